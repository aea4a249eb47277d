/*
 * Shows the saved recordings listed in filenames.txt and, for a chosen entry, plays it back,
 * renames it or deletes it. Playing parses the recording's key/value text into parallel arrays for
 * a primary and a secondary track, then starts a thread whose run loop calls play over and over
 * while the shared running flag is true. play moves each track's own index forward by comparing
 * the clock against the stored delays, and plays notes through SoundPools built on the first note
 * for each instrument, with an optional looping drone on a MediaPlayer. The pause box, replay
 * button, back dialog and lifecycle callbacks steer playback only by setting running and by
 * rewinding or starting the loop. The needed order is play_Selected, then initArrray and filling
 * the arrays, then startplay.
 */
package com.elmerio.twistmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * The activity is its own list-click, seek-bar and button listener, and its own Runnable, so each
 * new Thread(this) runs the playback loop in run.
 */
public class Playlist extends Activity implements OnItemClickListener, Runnable, OnSeekBarChangeListener, OnClickListener {

	/**
	 * delete rebuilds this from filenames.txt, one Filename per stored entry, in file order, so a
	 * position here matches the file's key number.
	 */
	private Vector<Filename> fileVector;
	TextFileReader tr;
	/**
	 * Raw names stored under the keys file0, file1 and so on; the list row at index k plays,
	 * renames or deletes playlist[k].
	 */
	String[] playlist;
	/**
	 * Names shown in the list, derived from playlist at the same index.
	 */
	String[] playlistname;

	CheckBox pausebutton;
	Button replaybutton;
	MediaPlayer mediapianoPlayer;
	SeekBar seek_bar;
	TextView time;
	FrameLayout frame;

	/**
	 * Parallel per-note arrays sized by initArrray: entry k of a track holds its sound index, its
	 * delay and hold delay in milliseconds, and whether it is a silent pause.
	 */
	boolean[] arrpauseprimary;
	boolean[] arrpausesecondary;
	int[] arrprimarnode;
	int[] arrsecondarynode;
	double[] arrprimarydelay;
	double[] arrsecondarydelay;
	double[] arrprimaryholddelay;
	double[] arrsecondaryholddelay;

	int primaryInstrument;
	int secondaryInstrument;
	int mood;
	int primarylength;
	int secondarylength;
	/**
	 * len and length both hold the entry count; len gates the item dialog and length gates
	 * play_Selected.
	 */
	int len;
	int length;

	boolean running = false;
	boolean playdron = false;
	/**
	 * Set by delete and cleared only when createplayList rebuilds the list; while it is true, list
	 * taps open no dialog.
	 */
	boolean deleting=false;

	TextView name;
	ListView listView;
	MainActivity m;

	double totalTime = 0;

	/**
	 * Clock readings in milliseconds: pdelay and sdelay mark each track's last note advance, and
	 * the hold fields mark the last time that track's hold check passed.
	 */
	double pdelay = System.currentTimeMillis();
	double sdelay = System.currentTimeMillis();
	double drondelay = System.currentTimeMillis();
	double primaryholddelay = System.currentTimeMillis();
	double secondaryholddelay = System.currentTimeMillis();
	/**
	 * Set by onPause so that onResume can tick the pause box, leaving playback stopped until the
	 * user unticks it.
	 */
	boolean paused=false;
	private SoundPool primarysoundPool;
	private SoundPool secondarysoundPool;
	private HashMap primarysoundPoolMap;
	private HashMap secondarysoundPoolMap;
	float primary_streamVolume;
	float secondary_streamVolume;
	private AudioManager primaryaudioManager;
	private AudioManager secondaryaudioManager;
	/**
	 * Current entry of the primary (i) and secondary (j) track, read and written by both the
	 * playback thread and the UI handlers.
	 */
	int i, j;
	/**
	 * Screen density, stored here so that setdialogview can choose dialog layouts.
	 */
	float level;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// tr is kept if already set and is reused by every read and write of the list and
		// recording files.
		if (tr == null) {
			tr = new TextFileReader();
		}
		fileVector = new Vector<Filename>();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		UISounds.playUIsound(getApplicationContext(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		// Registers this activity and a new MainActivity under keys in IntentHelper, then reads m
		// back through the same key.
		IntentHelper.addObjectForKey(this, "playlist");
		IntentHelper.addObjectForKey(new MainActivity(), "m");
		m = (MainActivity) IntentHelper.getObjectForKey("m");

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// The layout has to be set before any of the findViewById lookups below, or they find
		// nothing.
		setCustomizedcontentView();
		level = getApplicationContext().getResources().getDisplayMetrics().density;

		pausebutton = (CheckBox) findViewById(R.id.chkbutton);
		pausebutton.setOnClickListener(this);

		replaybutton = (Button) findViewById(R.id.replybutton);
		replaybutton.setOnClickListener(this);

		seek_bar = (SeekBar) findViewById(R.id.seekBar1);
		// The bar only shows progress: run sets it from the note indices.
		seek_bar.setClickable(false);

		time = (TextView) findViewById(R.id.time);

		name = (TextView) findViewById(R.id.filename);

		frame = (FrameLayout) findViewById(R.id.frame);

		// The player controls stay hidden until startplay shows them and hides the list.
		frame.setVisibility(View.INVISIBLE);

		createplayList();
	}

	/**
	 * Picks the layout by exact density: 0.75 gives the ldpi layout; 1.0 gives the large layout
	 * when MenuActivity measured at least 600 by 900, otherwise the mdpi one; 1.5 gives the
	 * default; any other value, such as 2.0, gives the xdpi layout.
	 */
	private void setCustomizedcontentView() {


		float level = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		if (level == .75) {
			System.out.println(MenuActivity.Measuredwidth + "ldpi"
					+ MenuActivity.Measuredheight);
			setContentView(R.layout.playlistlayoutldpi);
		} else if (level == 1.0) {
			System.out.println(MenuActivity.Measuredwidth + "mdpi"
					+ MenuActivity.Measuredheight);

			if (MenuActivity.Measuredwidth >= 600 && MenuActivity.Measuredheight >= 900) {
				System.out.println(MenuActivity.Measuredwidth + "mainmdpi"
						+ MenuActivity.Measuredheight);
				setContentView(R.layout.playlistlayout);
			} else {

				setContentView(R.layout.playlistlayoutmdpi);

			}
		} else if (level == 1.5) {
			System.out.println(MenuActivity.Measuredwidth + "hdpi"
					+ MenuActivity.Measuredheight);
			setContentView(R.layout.playlistlayout);
		} else {
			System.out.println(MenuActivity.Measuredwidth + "xhdpi"
					+ MenuActivity.Measuredheight);
			setContentView(R.layout.playlistlayoutxdpi);
		}

	}

	/**
	 * Fills the list from filenames.txt, whose "length" key must parse as an integer and whose
	 * entries sit under "file0" up to "file(length-1)".
	 */
	private void createplayList() {

		listView = (ListView) findViewById(R.id.playlist);

		// When the data directory is missing, the asset files are copied out first, so the read
		// below has a file to read.
		if (tr.checkdirectoryexistance(getApplicationContext()) == false) {
			tr.copyFileOrDir(getApplicationContext(), ""); // copy the asset files
		}
		String filenamedata = tr.readSDTextFile(this,
				"filenames.txt");
		len = Integer.parseInt(tr.parseString(filenamedata, "length"));

		length = len;
		playlist = new String[len];
		playlistname = new String[len];

		if (len > 0) {

			for (int i = 0; i < len; i++) {
				playlist[i] = tr.parseString(filenamedata, "file" + i);

				// A stored ".txt" name is shown as the text between the first comma and the first
				// dot. "3,song.txt" gives "song"; "song.txt" has no comma, so indexOf gives -1,
				// start + 1 is 0, and the result is still "song".
				if (playlist[i].endsWith(".txt")) {
					int start = playlist[i].indexOf(",");
					int end = playlist[i].indexOf(".");
					playlistname[i] = playlist[i].substring(start + 1, end);
				} else {
					playlistname[i] = playlist[i];
				}

			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.rowlayout, playlistname);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else {

			// With no entries, the list gets no adapter or click listener, and a dialog sends the
			// user back to the menu.
			playlistempty();

		}
		deleting=false;
	}

	/**
	 * Taps do nothing while playback runs, while a delete is pending, or when the list is empty.
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			final int ind, long id) {
		if(!running)
		{
			if(!deleting)
			{
				if(len>0)
				{
					CharSequence[] items = { "Play", "Rename","Delete","Cancel" };
					AlertDialog.Builder builder = new AlertDialog.Builder(this);

					builder.setCancelable(true);
					builder.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// The item number is the position in items; "Cancel" (3) matches no
							// case, so choosing it only closes the dialog.
							switch (item) {
							case 0:
								play_Selected(ind);
								break;
							case 1:
								rename(ind);
								break;
							case 2:
								
								confirmation(ind);										
								break;


							}

						}

					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	}

	private void share(int ind) {
		String recordeddata = tr.readSDTextFile(this, playlist[ind]);
		SendFile file = new SendFile();
		try {
			file.executeUrl(
					"http://203.0.113.10/Tm_Music/txttomidi.php",
					recordeddata);
		} catch (Exception e) {
			System.out.println("exception");
			e.printStackTrace();
		}

	}
	/**
	 * Same density rule as setCustomizedcontentView, but it reads the level field, so it relies on
	 * onCreate having set level. Callers must call it before looking up views in the dialog.
	 */
	public void setdialogview(Dialog dialog) 
	{
		if (level == .75) {
			System.out.println(MenuActivity.Measuredwidth + "ldpi"
					+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.customdialog);
		} else if (level == 1.0) {
			System.out.println(MenuActivity.Measuredwidth + "mdpi"
					+ MenuActivity.Measuredheight);
			if (MenuActivity.Measuredwidth >= 600 && MenuActivity.Measuredheight >= 900) {
				System.out.println(MenuActivity.Measuredwidth + "mainmdpi"
						+ MenuActivity.Measuredheight);
				dialog.setContentView(R.layout.customdialog);

			}else {
				dialog.setContentView(R.layout.customdialogmdpi);

			}
		} else if (level == 1.5) {
			System.out.println(MenuActivity.Measuredwidth + "hdpi"
					+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.customdialog);
		} else {
			System.out.println(MenuActivity.Measuredwidth + "xhdpi"
					+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.customdialogxdpi);
		}
	}


	/**
	 * The yes button is hidden, so only the no button is reachable, and it closes the dialog and
	 * returns to the menu.
	 */
	private void playlistempty() {

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setdialogview(dialog);

		Button yes = (Button) dialog
				.findViewById(R.id.buttonyes);
		yes.setVisibility(View.INVISIBLE);
		TextView alertText = (TextView) dialog
				.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"font/TAHOMA.TTF");
		alertText.setTypeface(tf);

		alertText.setText("Playlist empty.");

		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {


				dialog.dismiss();
				goback();
			}
		});

		Button no = (Button) dialog.findViewById(R.id.buttonno);
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				goback();
			}
		});

		// Finally, show the generated alert dialog
		dialog.show();

	}

	/**
	 * Finishes this screen and opens MenuActivity.
	 */
	public void goback() {
		finish();
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);}

	private void confirmation(final int ind) {

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setdialogview(dialog);

		Button yes = (Button) dialog
				.findViewById(R.id.buttonyes);

		TextView alertText = (TextView) dialog
				.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"font/TAHOMA.TTF");
		alertText.setTypeface(tf);

		alertText.setText(PlayerConstant.STR_DELETE);

		// Deletes the entry first, then closes the dialog.
		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				delete(ind);
				dialog.dismiss();

			}
		});

		Button no = (Button) dialog.findViewById(R.id.buttonno);
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		// Finally, show the generated alert dialog
		dialog.show();

	}

	/**
	 * Rewrites filenames.txt without entry ind and renumbers the rest from zero. For a, b, c with
	 * ind 1, it deletes b's file and writes "file0=a#file1=c#length=2#". It assumes the list order
	 * and the file order agree.
	 */
	private void delete(int ind) {

		deleting=true;
		String updated_Data = "";
		String OLD_data = tr.readSDTextFile(getApplicationContext(),
				"filenames.txt");
		int filelength = Integer.parseInt(tr
				.parseString(OLD_data, "length"));

		if (filelength > 0) {

			String[] olddata = new String[filelength];
			fileVector.removeAllElements();
			for (int i = 0; i < filelength; i++) {
				olddata[i] = tr.parseString(OLD_data, "file" + i);
				Filename f = new Filename(olddata[i]);
				fileVector.addElement(f);
			}
			System.out.println("file to be removed=" + olddata[ind]);
			tr.deletefile(getApplicationContext(), olddata[ind]);
			// remove
			fileVector.remove(ind);
			// update
			for (int i = 0; i < fileVector.size(); i++) {
				updated_Data += "file" + i + "="
						+ fileVector.elementAt(i).getFilename() + "#";
			}
			System.out.println("size=" + fileVector.size());
			updated_Data += "length=" + fileVector.size() + "#";
			System.out.println("after deletion=" + updated_Data);
			tr.writedatatoFile(getApplicationContext(), updated_Data,
					"filenames.txt");

			// A fresh Playlist is started and this one finished, so the new instance builds its
			// list from the rewritten file.
			Intent intent = new Intent(this, Playlist.class);
			startActivity(intent);
			finish();
			Toast toast = Toast.makeText(this, PlayerConstant.STR_DELETE_SUCCESS, Toast.LENGTH_SHORT);
			toast.show();

		}
	}

	/**
	 * FileRename receives the row index as "ind"; when this screen resumes, onResume rebuilds the
	 * list from the file, so the new name shows.
	 */
	private void rename(final int ind) {
		Intent intent = new Intent(this, FileRename.class);
		intent.putExtra("ind", ind);
		startActivity(intent);
	}
	private void play_Selected(int index) 
	{
		// The pause box is unticked so that it matches the playback that is about to start.
		pausebutton.setChecked(false);
		if (length > 0) 
		{
			totalTime=0;
			seek_bar.setProgress(0);
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"font/TAHOMA.TTF");
			name.setTypeface(tf);
			name.setText(playlistname[index]);
			System.out.println("Play file=" + playlist[index]);
			String recordeddata = tr.readSDTextFile(this, playlist[index]);
			// The reader returns "nodata" when the recording cannot be read; in that case nothing
			// is parsed and a toast is shown.
			if(recordeddata.compareTo("nodata")!=0)
			{

				primarylength = Integer.parseInt(tr.parseString(recordeddata,
						"primarylength"));
				secondarylength = Integer.parseInt(tr.parseString(recordeddata,
						"secondarylength"));



				// The bar's maximum is the total note count of both tracks, matching the i + j
				// progress that run sets.
				seek_bar.setMax(primarylength+secondarylength);
				seek_bar.setOnSeekBarChangeListener(this);


				// The arrays must be allocated for the new lengths before the loops below fill
				// them.
				initArrray(primarylength, secondarylength);
				primaryInstrument = Integer.parseInt(tr.parseString(recordeddata,
						"primaryinstrument"));
				secondaryInstrument = Integer.parseInt(tr.parseString(recordeddata,
						"secondaryinstrument"));
				playdron = Boolean.parseBoolean(tr.parseString(recordeddata,
						"playdron"));
				mood = Integer.parseInt(tr.parseString(recordeddata, "mood"));

				for (int i = 0; i < primarylength; i++) {
					arrprimarnode[i] = Integer.parseInt(tr.parseString(
							recordeddata, "primaryNode" + i));
					arrprimarydelay[i] = Double.parseDouble(tr.parseString(
							recordeddata, "primaryDelay" + i));
					arrprimaryholddelay[i] = Double.parseDouble(tr.parseString(
							recordeddata, "primaryholddelay" + i));
					arrpauseprimary[i] = Boolean.parseBoolean(tr.parseString(
							recordeddata, "pausePrimary" + i));
					// totalTime sums every delay and hold delay in milliseconds; for example,
					// primary entries (500, 0) and (300, 200) give 1000.
					totalTime = totalTime + arrprimarydelay[i]
							+ arrprimaryholddelay[i];
				}

				for (int i = 0; i < secondarylength; i++) {
					arrsecondarynode[i] = Integer.parseInt(tr.parseString(
							recordeddata, "secondaryNode" + i));
					arrsecondarydelay[i] = Double.parseDouble(tr.parseString(
							recordeddata, "secondaryDelay" + i));
					arrsecondaryholddelay[i] = Double.parseDouble(tr.parseString(
							recordeddata, "secondaryholddelay" + i));
					arrpausesecondary[i] = Boolean.parseBoolean(tr.parseString(
							recordeddata, "pauseSecondary" + i));
					totalTime = totalTime + arrsecondarydelay[i]
							+ arrsecondaryholddelay[i];
				}
				 
				startplay();

			}
			else
			{
				Toast.makeText(getApplicationContext(),"File Corrupted",Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	/**
	 * Formats milliseconds as hours:minutes:seconds without padding, with hours wrapping at 24.
	 * For example, 3725000 ms is 3725 s, which gives "1:2:5".
	 */
	public String convertTimesec(long millis) 
	{
		int seconds = (int) (millis / 1000) % 60;
		int minutes = (int) ((millis / (1000 * 60)) % 60);
		int hours = (int) ((millis / (1000 * 60 * 60)) % 24);

		return hours + ":" + minutes + ":" + seconds;

	}

	public void setRunning(boolean running) {
		this.running = running;
	}
	
	/**
	 * The loop has no sleep: it calls play as fast as it can under a lock on the application
	 * context, and timing comes only from the clock comparisons in play. It ends when play or a UI
	 * handler clears running. Progress is i+1+j+1, so at i = 3 and j = 2 the bar shows 7.
	 */
	public void run() 
	{
		while (running) 
		{
			synchronized (getApplicationContext()) 
			{
				play();
				seek_bar.setProgress(i+1+j+1);
			}
		}
	}
	public void startplay() 
	{
		i=0;
		j=0;
		// The pools are released and dropped so the next note rebuilds them lazily for the
		// instruments of the file just loaded.
		if (primarysoundPool != null) primarysoundPool.release();
		if (secondarysoundPool != null) secondarysoundPool.release();
		primarysoundPool = null;
		primarysoundPoolMap = null;
		secondarysoundPool = null;
		secondarysoundPoolMap = null;
		primaryaudioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
		secondaryaudioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
		// The drone starts before the loop so that it runs under the notes.
		if (playdron) {
			playDron();
		}
		// After initArrray this array is never null, even for zero length, so running is set
		// whenever a file was loaded.
		if (arrpausesecondary != null) {
			setRunning(true);
		}

		MyCanvas.recordpressed = false;
		Thread t1 = new Thread(this);
		t1.start();
		// Total length is shown once, at the start.
		time.setText("Time : "+convertTimesec((long) totalTime));
		frame.setVisibility(View.VISIBLE);
		listView.setVisibility(View.INVISIBLE);
	}
	/**
	 * The mood value selects which drone asset plays.
	 */
	private void playDron() 
	{
		createplayerPiano(PlayerConstant.dronsoundfiles[mood]);
	}
	/**
	 * Opens the asset and prepares it without blocking; the listener starts the player once it is
	 * ready. If opening the asset throws IOException, the stack trace is printed and the player is
	 * left without a source.
	 */
	private void createplayerPiano(String id) 
	{
		mediapianoPlayer=null;
		if (mediapianoPlayer == null) {
			mediapianoPlayer = new MediaPlayer();
		} else {
			mediapianoPlayer.reset();
		}
		try {
			AssetFileDescriptor afd = getAssets().openFd(id);
			mediapianoPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			mediapianoPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) 
				{
					mp.start();
				}
			});
			mediapianoPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediapianoPlayer.setLooping(true);
		mediapianoPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				mp.release();

			}
		});
	}
	/**
	 * Only rewinds both tracks and the bar; the caller restarts the loop.
	 */
	private void replay()
	{
		i=0;
		j=0;
		seek_bar.setProgress(0);
	}

	/**
	 * One pass of the schedule; run calls it repeatedly. For each track, the hold check passes
	 * when more than the current entry's hold delay has passed since the track's last hold pass,
	 * and it then resets that stamp. Only on such a pass is the delay check made against the time
	 * since the last note advance. With hold 200 and delay 500, the checks fall at about 200, 400
	 * and 600 ms, so the note sounds at about 600 ms.
	 */
	public void play() 
	{
		if (i < primarylength) 
		{
			if ((System.currentTimeMillis() - primaryholddelay) > arrprimaryholddelay[i]) 
			{
				if ((System.currentTimeMillis() - pdelay) > arrprimarydelay[i])
				{
					// A pause entry uses its time slot but plays no sound.
					if(arrpauseprimary[i]==false)
					{
						playPrimarySound(getApplicationContext(),PlayerConstant.soundfiles[primaryInstrument][arrprimarnode[i]]);
					}
					// totalTime counts down the remaining milliseconds as entries pass.
					totalTime =  totalTime - (arrprimarydelay[i] + arrprimaryholddelay[i]);

					i++;
					pdelay = System.currentTimeMillis();
				}

				primaryholddelay = System.currentTimeMillis();
			}
		}
		// The secondary track keeps its own index and stamps, so it runs independently of the
		// primary track.
		if (j < secondarylength)
		{
			if (System.currentTimeMillis() - secondaryholddelay > arrsecondaryholddelay[j]) 
			{
				if ((System.currentTimeMillis() - sdelay) > arrsecondarydelay[j])
				{
					if(arrpausesecondary[j]==false)
					{

						playSecondarySound(getApplicationContext(),PlayerConstant.soundfiles[secondaryInstrument][arrsecondarynode[j]]);
					}
					totalTime =  totalTime - (arrsecondarydelay[j] + arrsecondaryholddelay[j]);
					j++;
					sdelay = System.currentTimeMillis();
				}

				secondaryholddelay = System.currentTimeMillis();
			}
		}

		// Playback ends once both indices are past their last entry. An empty track never holds
		// the loop open.
		if (i >= primarylength && j >= secondarylength) 
		{
			// The drone is released here so that it stops together with the notes.
			if (playdron) 
			{
				if (mediapianoPlayer != null) 
				{
					mediapianoPlayer.release();
					mediapianoPlayer = null;
				}
			}
			// Clearing the flag ends the run loop after this pass.
			setRunning(false);


		}

	}

	/**
	 * Allocates all eight arrays for the given lengths; their entries start as zero or false until
	 * play_Selected fills them.
	 */
	private void initArrray(int primarylength, int secondarylength) 
	{
		arrpauseprimary = new boolean[primarylength];
		arrpausesecondary = new boolean[secondarylength];
		arrprimarnode = new int[primarylength];
		arrsecondarynode = new int[secondarylength];
		arrprimarydelay = new double[primarylength];
		arrsecondarydelay = new double[secondarylength];
		arrprimaryholddelay = new double[primarylength];
		arrsecondaryholddelay = new double[secondarylength];
	}

	private void reset() 
	{
		arrpauseprimary = null;
		arrpausesecondary = null;
		arrprimarnode = null;
		arrsecondarynode = null;
		arrprimarydelay = null;
		arrsecondarydelay = null;
		arrprimaryholddelay = null;
		arrsecondaryholddelay = null;
		totalTime=0;
		i=0;
		j=0;
	}

	/**
	 * The pool is built on the first note after startplay or the back dialog dropped it. The
	 * volume starts from the integer music-stream index and is then scaled per instrument; for
	 * piano, index 10 gives 8.5, and clarinet always uses 0.7.
	 */
	public void playPrimarySound(Context context, int soundID) {
		if (primarysoundPool == null || primarysoundPoolMap == null) {
			initPrimarySounds(context);
		}

		primary_streamVolume = primaryaudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// For instrument 1, an index of 15 gives 0.45 when the entry is flagged as a pause and 0.3
		// otherwise. The flag is the primary entry's own, at i.
		if (primaryInstrument == PlayerConstant.VIOLIN) {
			if (arrpauseprimary[i]) 
			{
				primary_streamVolume = primary_streamVolume * 3 / 100;
			} 
			else  
			{
				primary_streamVolume = primary_streamVolume * 2 / 100;
			}
		}
		if (primaryInstrument == PlayerConstant.PIANO) {
			primary_streamVolume = primary_streamVolume * 85 / 100;
		}
		if (primaryInstrument == PlayerConstant.CLARINET) {
			primary_streamVolume = 0.7f;
		}
		// The map turns the resource id into the pool's sample id; the note plays at priority 1,
		// with no loop and at normal rate.
		if (primarysoundPool != null && primarysoundPoolMap!=null) {
			primarysoundPool.play((Integer) primarysoundPoolMap.get(soundID),
					primary_streamVolume, primary_streamVolume, 1, 0, 1f);
		}
	}

	/**
	 * Same volume rules as playPrimarySound, applied with the secondary instrument and index j.
	 */
	public void playSecondarySound(Context context, int soundID) {

		if (secondarysoundPool == null || secondarysoundPoolMap == null) {
			initSecondarySound(context);
		}

		secondary_streamVolume = secondaryaudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (secondaryInstrument == PlayerConstant.VIOLIN) {
			// The flag is the secondary entry's own, at j.
			if (arrpausesecondary[j]) {
				secondary_streamVolume = secondary_streamVolume * 3 / 100;
			} else {
				secondary_streamVolume = secondary_streamVolume * 2 / 100;
			}
		}
		if (secondaryInstrument == PlayerConstant.PIANO) {
			secondary_streamVolume = secondary_streamVolume * 85 / 100;
		}
		if (secondaryInstrument == PlayerConstant.CLARINET) {
			secondary_streamVolume = 0.7f;
		}
		{
			if (secondarysoundPool != null && secondarysoundPoolMap!=null) {
				secondarysoundPool.play(
						(Integer) secondarysoundPoolMap.get(soundID),
						secondary_streamVolume, secondary_streamVolume, 1, 0,
						1f);
			}
		}
	}

	/**
	 * Creates a pool with at most MAX_NODES streams for the instrument and starts loading every
	 * sound resource of that instrument, mapping each resource id to its sample id. SoundPool
	 * loads in the background, so a note played right after this call may still be decoding.
	 */
	public void initPrimarySounds(Context context) {
		primarysoundPool = new SoundPool(
				PlayerConstant.MAX_NODES[primaryInstrument],
				AudioManager.STREAM_MUSIC, 0);
		primarysoundPoolMap = new HashMap(
				PlayerConstant.soundfiles[primaryInstrument].length);
		for (int i = 0; i < PlayerConstant.soundfiles[primaryInstrument].length; i++) {
			if (primarysoundPool != null || primarysoundPoolMap != null) {
				primarysoundPoolMap.put(
						PlayerConstant.soundfiles[primaryInstrument][i],
						primarysoundPool.load(context,
								PlayerConstant.soundfiles[primaryInstrument][i],
								i + 1));
			}
		}
	}

	/**
	 * Secondary counterpart of initPrimarySounds, keyed by secondaryInstrument.
	 */
	public void initSecondarySound(Context context) {

		secondarysoundPool = new SoundPool(
				PlayerConstant.MAX_NODES[secondaryInstrument],
				AudioManager.STREAM_MUSIC, 0);
		secondarysoundPoolMap = new HashMap(
				PlayerConstant.soundfiles[secondaryInstrument].length);
		for (int i = 0; i < PlayerConstant.soundfiles[secondaryInstrument].length; i++) {

			secondarysoundPoolMap.put(
					PlayerConstant.soundfiles[secondaryInstrument][i],
					secondarysoundPool.load(context,
							PlayerConstant.soundfiles[secondaryInstrument][i],
							i + 1));
		}

	}
	/**
	 * A first Back press stops the loop. During playback it asks whether to leave the player;
	 * otherwise it opens the menu without finishing this screen. The press is consumed either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
			setRunning(false);
			if (frame.getVisibility() == View.VISIBLE) {
				back();
			} else {
				Intent intent = new Intent(this, MenuActivity.class);
				startActivity(intent);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The pause box is ticked while the dialog is open, since onKeyDown has already stopped the
	 * loop.
	 */
	public void back() {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setdialogview(dialog);
		Button  yes= (Button) dialog
				.findViewById(R.id.buttonyes);

		TextView alertText = (TextView) dialog
				.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"font/TAHOMA.TTF");
		alertText.setTypeface(tf);

		alertText.setText(PlayerConstant.STR_GOBACK);
		pausebutton.setChecked(true);
		yes.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Yes returns to the list and stops and releases the drone.
				dialog.dismiss();
				listView.setVisibility(View.VISIBLE);
				frame.setVisibility(View.INVISIBLE);
				// Only the primary pool is released and dropped here. The secondary pool is released
				// by the next startplay.
				if (primarysoundPool != null) primarysoundPool.release();
				primarysoundPool = null;
				primarysoundPoolMap = null;
				if (mediapianoPlayer != null) {
					mediapianoPlayer.stop();
					mediapianoPlayer.release();
					mediapianoPlayer = null;

				}

			}
		});

		Button no = (Button) dialog.findViewById(R.id.buttonno);
		no.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pausebutton.setChecked(false);
				dialog.dismiss();
				// Playback goes on from where Back stopped it, as unticking the pause box does.
				setRunning(true);
				new Thread(Playlist.this).start();
			}
		});

		// Finally, show the generated alert dialog
		dialog.show();

	}
	/**
	 * Stops the loop so that the thread ends with the activity.
	 */
	@Override
	protected void onDestroy() {
		setRunning(false);
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		running=false;
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	/**
	 * createplayList runs on every resume, so renames and deletes made elsewhere show in the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(paused)
		{
			pausebutton.setChecked(true);
		}
		paused=false;
		createplayList();

	}

	/**
	 * Clearing running stops the playback thread while the screen is away; i and j keep their
	 * values for resuming.
	 */
	@Override
	protected void onPause() 
	{
		paused=true;
		running=false;
		super.onPause();

	}
	/**
	 * The seek bar callbacks do nothing, since the bar is not clickable and only shows progress.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chkbutton: 
		{
			// Ticking stops the loop; unticking starts a new thread that continues from the
			// current i and j.
			if (pausebutton.isChecked()) 
			{
				setRunning(false);
			} 
			else 
			{
				setRunning(true);
				Thread t = new Thread(this);
				t.start();
			}
		}
		break;
		case R.id.replybutton:
		{
			// Replay rewinds both tracks and starts a new loop thread.
			replay();
			setRunning(true);
			Thread t = new Thread(this);
			t.start();
		}
		break;

		}
	}
}
