/*
 * Records two parallel event streams, primary and secondary, into fixed-size static arrays, then
 * turns them into "key:value#" text and writes it to a new date-named file, adding that file's
 * name to an index file, "filenames.txt". initialize must run before any recordPrimary or
 * recordsecondary call, because it allocates the arrays those methods write into. startplay resets
 * the timers, starts the thread and calls save. save builds the text and passes it to
 * saveOnsdCard, which picks a file name. savefilename then rewrites the index and calls
 * initialize, so every save starts a fresh recording.
 */
package com.elmerio.twistmusic;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RecordingThread extends Thread {
	boolean running=false;
	/**
	 * Capacity of each per-event array. Once an index reaches MAX_SIZE-1 (999) it stops advancing,
	 * and every later call overwrites slot 999.
	 */
	static final int MAX_SIZE=1000;
double pdelay=System.currentTimeMillis();
double sdelay=System.currentTimeMillis();
double drondelay=System.currentTimeMillis();
double primaryholddelay=System.currentTimeMillis();
double secondaryholddelay=System.currentTimeMillis();
   static String pdata=null;
 static String sdata=null;
	 boolean playrecorded=false;
	MainActivity m;
	Context c;
	static int primaryinstrument=-1;
	static int secondaryinstrument=-1;
	int droninstrument;
	static int primaryindex=0;
	static int secondaryindex=0;
int i,j;
TextFileReader tr;
static double arrpausetime[]=new double[MAX_SIZE];
/**
 * These parallel arrays are indexed by primaryindex or secondaryindex and stay null until
 * initialize allocates them.
 */
static double arrprimaryholddelay[];
static double arrsecondaryholddelay[];
static double arrprimarydelay[];
static double arrsecondarydelay[];
static boolean autosave=false;
static int arrprimarnode[];
static int arrsecondarynode[];
static boolean arrpauseprimary[];
static boolean arrpausesecondary[];

	public RecordingThread(Context c,MainActivity m) {
		this.m=m;
		this.c=c;
		tr=new TextFileReader();
		
	}

	public void run() {
		
		while (running) {
			synchronized (c) {
			}
		}
	}

	public void setRunning(boolean run) {
		running = run;
	}

	/**
	 * Clears the saved text, the counters and the autosave flag, and allocates fresh zeroed
	 * buffers, so anything not yet saved is dropped.
	 */
	public static void initialize(){
		pdata=null;
		sdata=null;
		autosave=false;
        primaryindex=0;
        secondaryindex=0;
        
        arrpauseprimary=new boolean[MAX_SIZE];
        arrpausesecondary=new boolean[MAX_SIZE];
        arrprimarnode=new int[MAX_SIZE];
        arrsecondarynode=new int[MAX_SIZE];
        arrprimarydelay=new double[MAX_SIZE];
        arrsecondarydelay=new double[MAX_SIZE];
        arrprimaryholddelay=new double[MAX_SIZE];
        arrsecondaryholddelay=new double[MAX_SIZE];
	}
    
	/**
	 * Writes one event into slot primaryindex of the four primary arrays, then advances the index.
	 */
	public static void recordPrimary(boolean pause_Primary,double primary_delay,int currentPrimarynode,double holdtime){
		arrprimarnode[primaryindex]=currentPrimarynode;
		arrpauseprimary[primaryindex]=pause_Primary;
		arrprimarydelay[primaryindex]=primary_delay;
		
	arrprimaryholddelay[primaryindex]=holdtime;
		System.out.println("pindex="+primaryindex);
		// When the buffer is full, the index stays put and MyCanvas.recordpressed is cleared.
		if(primaryindex<MAX_SIZE-1){
		primaryindex=primaryindex+1;
		}
		else{MyCanvas.recordpressed=false;}
		
			
		}
	
	
	public static void recordsecondary(boolean pause_Secondary,double secondary_delay,int currentSecondarynode,double holdtime){
   	 arrsecondarynode[secondaryindex]=currentSecondarynode;
   	 arrpausesecondary[secondaryindex]=pause_Secondary;
   	
   	arrsecondarydelay[secondaryindex]=secondary_delay;
   	
   	arrsecondaryholddelay[secondaryindex]=holdtime;
   
   			if(secondaryindex<MAX_SIZE-1){
           		secondaryindex=secondaryindex+1;
           	}
           	else{MyCanvas.recordpressed=false;}
   	 }
	
	 
	 
	public void startplay(){
		 i=0;
		 j=0;
		pdelay=System.currentTimeMillis();
	sdelay=System.currentTimeMillis();
	primaryholddelay=System.currentTimeMillis();
	secondaryholddelay=System.currentTimeMillis();
	drondelay=System.currentTimeMillis();
	// Sets running only when initialize has allocated the buffers.
	if(arrpausesecondary!=null){
		setRunning(true);
	
	}
	MyCanvas.recordpressed=false;
		Thread t1=new Thread(this);
		t1.start();
		// save sets running back to false straight away.
		save();
	}
	public void pause() {
		
		setRunning(false);
	
	}


	public void save() {
		setRunning(false);
		// If nothing was recorded, pdata and sdata keep their earlier values (null after
		// initialize), so the check below skips the write.
		if(primaryindex>0||secondaryindex>0){
		pdata="";
		sdata="";
		
		// The loop runs one step past the last event. Example: primaryindex 2 writes entries for
		// k=0 and k=1, then a trailer holding "primarylength:2", so the length field equals the
		// event count.
		for(int k=0;k<=primaryindex;k++){
			if(k==primaryindex){
				pdata=pdata+"primaryinstrument:"+m.primaryInstrument+"#"+"primarylength:"+k+"#"+"playdron:"+PlayerConstant.dronPlay+"#"+
						"mood:"+Instruments.getMOOD()+"#";
				
			}
			
				else{
			pdata=pdata+"primaryNode"+k+":"+arrprimarnode[k]+"#"+"pausePrimary"+k+":"+arrpauseprimary[k]+"#"
			+"primaryDelay"+k+":"+arrprimarydelay[k]+"#"+"primaryholddelay"+k+":"+arrprimaryholddelay[k]+"#";
			}
				
				}
		
		for(int k=0;k<=secondaryindex;k++){
			if(k==secondaryindex){
				sdata=sdata+"secondaryinstrument:"+m.secondaryInstrument+"#"+"secondarylength:"+k+"#"+"playdron:"+PlayerConstant.dronPlay+"#"+
						"mood:"+Instruments.getMOOD()+"#";
				
			}
			else{
				sdata=sdata+"secondaryNode"+k+":"+arrsecondarynode[k]+"#"+"pauseSecondary"+k+":"+arrpausesecondary[k]+"#"+"secondaryDelay"+k+":"+arrsecondarydelay[k]+'#'
				+"secondaryholddelay"+k+":"+arrsecondaryholddelay[k]+"#";
			}
				}
				
		}
		 
		 if(pdata!=null||sdata!=null){
		saveOnsdCard((pdata+sdata).trim());
		 }
	
	
	}
	private void saveOnsdCard(String data) {
		String dd=giveDate();
		
		
        String OLD_data=tr.readSDTextFile(m.getApplicationContext(),"filenames.txt");
        
        // Integer.parseInt throws NumberFormatException if the parsed "length" value is not a
        // number.
        int filelength=Integer.parseInt(tr.parseString(OLD_data,"length"));
        
        if(filelength>0){
        
        String newdata[]=new String[filelength+1];
        
        for(int i=0;i<(filelength);i++){
      
        newdata[i]=tr.parseString(OLD_data,"file"+i);
        // A clash appends "1". Later entries are compared against the changed name, so "X.txt"
        // followed by "X1.txt" yields "X11"; entries already passed are not checked again.
        if(newdata[i].compareTo(dd+".txt")==0){
        	dd=dd+"1";
        }
        }
        }
        System.out.println("dd"+dd);
        // The index entry is written before the data file itself is created.
        savefilename(dd+".txt");
        
        tr.createNewFile(m.getApplicationContext(), dd+".txt");
        System.out.println("Data="+data);
        tr.writedatatoFile(m.getApplicationContext(), data, dd+".txt");
	
	}
	private void savefilename(String filename) {
	
		String updated_Data="";
		
		 String OLD_data=tr.readSDTextFile(m.getApplicationContext(),"filenames.txt");
		
		 int filelength=Integer.parseInt(tr.parseString(OLD_data,"length"));
    
		  
         if(filelength>0){
         
         String newdata[]=new String[filelength+1];
         
         for(int i=0;i<(filelength);i++){
         newdata[i]=tr.parseString(OLD_data,"file"+i);
         
         
         }
         // Rebuilds the whole index with the new name last. Example: "file0=a#file1=b#length=2#"
         // becomes "file0=a#file1=b#file2=new#length=3#".
         int newlength=filelength+1;
         for(int i=0;i<newlength;i++){
        	 if(i==newlength-1){
        	 updated_Data=updated_Data+"file"+i+"="+filename+"#";
        	 }
        	 else{
        		 updated_Data=updated_Data+"file"+i+"="+newdata[i]+"#";
        		 
        	 }
         }
         updated_Data=updated_Data+"length="+newlength+"#";
         tr.writedatatoFile(m.getApplicationContext(),updated_Data,"filenames.txt");
        	
         }
         else{
        	 updated_Data=updated_Data+"file"+0+"="+filename+"#"+"length="+1+"#";
         tr.writedatatoFile(m.getApplicationContext(),updated_Data,"filenames.txt");
         
         } 
         // The toast shows the text between the first comma and the first dot, which drops the
         // weekday prefix and ".txt".
         int indexofcomma=filename.indexOf(",");
         int indexofdot=filename.indexOf(".");
         if(!autosave){
         Toast.makeText(m.getApplicationContext(), "File has been saved as :"+filename.substring(indexofcomma+1,indexofdot), Toast.LENGTH_LONG).show();
         }
        	
        	 
         initialize();
        
		
	}


	private String changefilename( String filename){
		String name=filename;
		String dd=giveDate();
		String d="";
		 d=d+1;
		dd=dd+d;
		return name;
	}
	public String giveDate(){	
		Calendar cal = Calendar.getInstance();
		// Hyphens separate the time fields, so the result holds no colons; it does hold spaces and
		// commas.
		SimpleDateFormat sdf = new SimpleDateFormat( "EEE , MMMd,yyyy,HH-mm-ss" );
		Date now = new Date();
		return sdf.format(now);
		}

}
