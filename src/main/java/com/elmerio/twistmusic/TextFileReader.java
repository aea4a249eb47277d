/*
 * Keeps text and asset files in the app's folder on external storage, sdCard/Android/data/<package
 * name>, and each file method rebuilds that path from the instance's sdCard and the given context.
 * Copying assets is the shared fallback: copyFileOrDir with "" copies the top-level assets into
 * that folder, and readSDTextFile and createNewFile call it when their target is missing or cannot
 * be created. Remote XML is saved as file.xml in the same folder, and downloadXML then calls
 * XMLParser.getDataFromXml. If that download fails, it calls readLocaldata on the object
 * IntentHelper holds under "monetization". Separately, setData and getString pull '#'-terminated
 * values out of a stored key/value string.
 */
package com.elmerio.twistmusic;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

import monetization.Monetization;
import monetization.XMLParser;

public class TextFileReader {
	static File sdcardpath;
	File sdCard;
	/**
	 * Source string for getString. It must be set through setData before getString runs, because
	 * parseString trims it and a null would throw NullPointerException.
	 */
	String data;
	
	public TextFileReader(){
		sdCard = Environment.getExternalStorageDirectory();
	}
	
	static{
		sdcardpath =Environment.getExternalStorageDirectory();
	}
	
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	public String getString(String parse){
		return(parseString(getData(), parse));
	}
	
	/**
	 * Returns the text between the first occurrence of str and the next '#', skipping one
	 * separator character after the key, and trims both inputs first. Example: for serverString
	 * "a=1#b=2#" and str "b", indexOf gives 4, the start becomes 4+1+1 = 6 and the next '#' is at
	 * 7, so the result is "2". The search is for plain text, so a key that also appears inside an
	 * earlier key or value matches there first. If no '#' follows the start, substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public String parseString(String serverString, String str) {

		serverString = serverString.trim();
		str = str.trim();
		int initialLocation = serverString.indexOf(str);
		// skip the key and the separator that follows it
		initialLocation = initialLocation + str.length() + 1;
		int endLocation = serverString.indexOf("#", initialLocation);
		return serverString.substring(initialLocation, endLocation);
	}
	
	
	/**
	 * Reports whether the app folder exists, and checkfileexistance below does the same for one
	 * file inside it.
	 */
	public boolean checkdirectoryexistance(Context ctx){
		File dir = new File(sdCard.getAbsolutePath() + "/" + "Android/data" +
				"/"
				+ ctx.getPackageName());
		return dir.exists();
	}
	public boolean checkfileexistance(Context ctx , String filename){
		File file = new File(sdCard.getAbsolutePath() + "/" + "Android/data" +
				"/"
				+ ctx.getPackageName()+"/"+filename);
		return file.exists();
	}
	

	/**
	 * Lists path in the APK assets. An empty listing makes path be treated as a single file and
	 * copied alone. Otherwise the app folder is created and each entry is copied by its bare name,
	 * so entries resolve against the asset root and land directly in the app folder. mkdir creates
	 * only the last folder level, so Android/data must already exist. An IOException from listing
	 * is swallowed and callers get no signal.
	 */
	public void copyFileOrDir(Context ctx,String path) {
	    AssetManager assetManager = ctx.getAssets();
	    String assets[] = null;
	    try {
	        assets = assetManager.list(path);
	        if (assets.length == 0) {
	            copyFile(ctx,path);
	        } else {

	            File dir = new File(sdCard.getAbsolutePath() + "/" + "Android/data" +
	    				"/"
	    				+ ctx.getPackageName());
	    		if (!dir.exists())
	    		dir.mkdir();
	            for (int i = 0; i < assets.length; ++i) {
	                copyFile(ctx,assets[i]);
	            }
	        }
	    } catch (IOException ex) {
	    }
	}

	/**
	 * Streams one asset in 1 KB chunks to the same relative name in the app folder, replacing any
	 * file already there. Any exception, such as a missing asset or folder, ends the copy silently
	 * and may leave a partial file.
	 */
	private void copyFile(Context ctx,String filename) {
	    AssetManager assetManager = ctx.getAssets();
	    InputStream in = null;
	    OutputStream out = null;
	    
	    try {
	      in = assetManager.open(filename);
	      String newFileName = sdCard.getAbsolutePath() + "/Android/data/"+ ctx.getPackageName() +"/"+ filename;
	        
	      out = new FileOutputStream(newFileName);
	      byte[] buffer = new byte[1024];
	      int read;
	      while ((read = in.read(buffer)) != -1) {
	          out.write(buffer, 0, read);
	      }
	      in.close();
	      out.flush();
	      out.close();
	    }catch(Exception e){
	    	return;
	    }
	}
		/**
		 * Deletes the named file in the app folder only if it exists, and the boolean result of
		 * delete is not checked.
		 */
		public  void deletefile(Context ctx ,String filename){
			File file = new File(sdCard.getAbsolutePath() + "/" + "Android/data" +
    				"/"
    				+ ctx.getPackageName()+"/"+filename);
    		if(file.exists()){
    			System.out.println("delete" + filename);
    			file.delete();
    		}}
		
		
		
	public void writedatatoFile(Context ctx ,String data,String filename){
		File file = new File(sdCard.getAbsolutePath() + "/" + "Android/data" +
				"/"
				+ ctx.getPackageName()+"/"+filename);
		try {
			// FileWriter without the append flag truncates, so append here writes the whole
			// content from the start of the file rather than adding to existing text.
			FileWriter writer = new FileWriter(file);
			writer.append(data);
			writer.flush();
			writer.close();
			System.out.println(data+"---"+filename+"filewritten");
		} catch (IOException e) {
			System.out.println("filename....=" + filename);
			e.printStackTrace();
		}}
	
	/**
	 * Checks for the file by its trimmed name and copies the top-level assets first if it is
	 * missing, so a bundled default can be read. Returns "nodata" when the file still cannot be
	 * opened, null if reading fails partway, and "" for an empty file.
	 */
	public  String readSDTextFile(Context ctx , String filename ){
		File file = new File(sdCard.getAbsolutePath() + "/" + "Android/data" +
				"/"
				+ ctx.getPackageName()+"/"+filename.trim());
		
		if(!file.exists()){
			copyFileOrDir(ctx, "");
		}
	String	fullPath = sdCard.getAbsolutePath() + "/" + "Android/data" +
				"/"
				+ ctx.getPackageName()+"/"+filename;
		FileInputStream iStream;
		try {
			iStream = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "nodata";
		}
		InputStreamReader inputreader;
		try{
			inputreader = new InputStreamReader(iStream);
		}catch(Exception e){ return "nodata";}
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();
		try {
			while ((line = buffreader.readLine()) != null) 
			{
				text.append(line);
				// Every line gets '\n', so "a\r\nb" comes back as "a\nb\n": line endings are
				// normalised and a newline is added after the last line.
				text.append('\n');
			}
		} catch (IOException e) {
			return null;
		}
		return text.toString();
	}

	
	/**
	 * Creates an empty file in the app folder, but only while external storage is mounted and the
	 * file is absent.
	 */
	public void createNewFile(Context context ,String filename){
		String state = Environment.getExternalStorageState();
		String path =sdCard.getAbsolutePath() + "/"+"Android/data/"+context.getPackageName()+"/"+filename.trim();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File f = new File(path);
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					// On IOException the assets are copied, which creates the app folder when the
					// asset root has entries, and then the method calls itself again.
					copyFileOrDir(context, "");
					createNewFile(context, filename);
					e.printStackTrace();
				}
			}
		}
	}

	
	
	/**
	 * Both names resolve inside the app folder. The rename runs only if the old file exists, and
	 * its boolean result is ignored.
	 */
	public  void renameFile(Context ctx,String oldfilename,String newfilename){
		
		String fullPath = sdCard.getAbsolutePath() + "/Android/data/"+ ctx.getPackageName();
		File f = new File(fullPath, oldfilename);
		File newFile = new File(fullPath, newfilename);
		
		if(f.exists()){
			f.renameTo(newFile);
		}
	}
	
	
	/**
	 * Reads the whole response into memory, then writes it to file.xml in the app folder,
	 * replacing any earlier copy. Returns "created" on success and null on any IOException, which
	 * also covers a malformed URL because MalformedURLException is an IOException. The app folder
	 * is not created here.
	 */
	public String downloadFile(String url,Context ctx){
		String dest_file_path = "";
		String myVal = null;
		dest_file_path = sdCard.getAbsolutePath() + "/Android/data/"+ ctx.getPackageName()+"/file.xml";
	try{

			File dest_file = new File(dest_file_path);

			URL u = new URL(url);
			DataInputStream stream = new DataInputStream(u.openStream());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int read;
			while ((read = stream.read(chunk)) != -1) {
				bytes.write(chunk, 0, read);
			}
			stream.close();
			byte[] buffer = bytes.toByteArray();
			DataOutputStream fos = new DataOutputStream(new FileOutputStream(
					dest_file));
			fos.write(buffer);
			fos.flush();
			fos.close();

			myVal = "created";
			System.out.println("xml call fddfsdf"+ myVal);
		} catch (FileNotFoundException e) {
			return myVal;
		} catch (IOException e) {
			return myVal;
		}
		
		
		return myVal;
	}
	
	/**
	 * Fetches urlString with GET into file.xml in the app folder, then parses it with XMLParser. If the
	 * response stream cannot be opened, it falls back to readLocaldata on the object registered
	 * under "monetization" and returns.
	 */
	public void downloadXML(String urlString,Context ctx) {
		 URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e31) {
			System.out.println("e31");
			e31.printStackTrace();
		}
		
		 HttpURLConnection urlConnection = null ;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
		} catch (IOException e32) {
			System.out.println("e32");
			 e32.printStackTrace();
		} 
	
			try {
				urlConnection.setRequestMethod("GET");
			} catch (ProtocolException e33) {
				System.out.println("e33");
				e33.printStackTrace();
			}
		
		urlConnection.setDoOutput(true);
		 try {
			urlConnection.connect();
		} catch (IOException e34) {
			System.out.println("e34");
			e34.printStackTrace();
		}
	    File SDCardRoot;
	    FileOutputStream fileOutput = null; 
	    InputStream inputStream = null; 
	    // A failure here returns before file.xml is opened, so any earlier file.xml is left as it
	    // was.
	    try{  inputStream = urlConnection.getInputStream();
	    
	}catch(Exception e){try{
		System.out.println("exception here");
		((Monetization) IntentHelper.getObjectForKey("monetization")).readLocaldata();
		
		return;
	}catch(Exception ee){
		System.out.println("sdfkls;dkfl;ksdl;kflksd");
		((Monetization) IntentHelper.getObjectForKey("monetization")).readLocaldata();
		ee.printStackTrace();
		return;
	}}
		 try{ 
		
		
			 // Unlike downloadFile, this creates the app folder if it is missing, and a failure in
			 // this block also calls readLocaldata.
			 SDCardRoot  = new File(sdCard.getAbsolutePath() + "/" + "Android/data" +
					"/"
					+ ctx.getPackageName());
			 if(!SDCardRoot.exists()){
				 SDCardRoot.mkdir();}
	        System.out.println("sdcard="+SDCardRoot);
	        File file = new File(SDCardRoot, "file.xml");
	       
				try {
					// Opening the FileOutputStream replaces any earlier file.xml.
					fileOutput = new FileOutputStream(file);
				} catch (FileNotFoundException e1) {
					System.out.println("file not found="+e1.getMessage());
					e1.printStackTrace();
				}
	        } catch (Exception e) {
	    	System.out.println("sdfkls;dkfl;ksdl;kflksd");
	    	( (Monetization) IntentHelper.getObjectForKey("monetization")).readLocaldata();
	            e.printStackTrace();
	            return;
	        } 
	        
	        int totalSize = urlConnection.getContentLength();
	        int downloadedSize = 0;
	        byte[] buffer = new byte[1024];
	        int bufferLength = 0;
	        try {
	           // Copies in 1 KB chunks until read returns -1 at end of stream. A read error stops
	           // the copy, but the partial file is still closed and parsed.
	           while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
					fileOutput.write(buffer, 0, bufferLength);
	                   downloadedSize += bufferLength;
	                   if (totalSize > 0) {
	                	   int per = (int) ((downloadedSize * 100L) / totalSize);
	                   }
	                   
	           } 
	        } catch (IOException e) {
	        	System.out.println("fdskfjksdjfkljdskl");
	        	e.printStackTrace();
	        	
	        }
	    	     
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

	   // Parsing runs only after fileOutput is closed, so XMLParser sees everything that was
	   // written.
	   XMLParser xmp= new XMLParser();
	   xmp.getDataFromXml(ctx);
	}
}
