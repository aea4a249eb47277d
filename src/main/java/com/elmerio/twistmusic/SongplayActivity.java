package com.elmerio.twistmusic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.JetPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;

/**
 * Plays the selected song's JET file. It mutes or unmutes that song's PAUSEINSTRUMENT tracks
 * depending on how strongly the device is shaken.
 */
public class SongplayActivity extends Activity implements Runnable,
		JetPlayer.OnJetEventListener, android.view.View.OnClickListener,
		SensorEventListener {

	public static final String TAG = "JetBoy";
	File sdCard = Environment.getExternalStorageDirectory();
	private JetPlayer mJet = null;// Jetplayer
	Button btt_play, btt_stop;
	TextView txtView;
	private SensorManager sensorManager;
	boolean stopViolin = false;
	boolean running = false;
	float[] gravity = new float[3];
	float[] linear_acceleration = new float[3];
	double avgR = 0;
	static int CONVEX = 5;
	double[] RR = new double[CONVEX];
	double maxR, minR = 100000;
	double maxAvg, minAvg = 100000;
	float xx, yy, zz, oldX, oldY, oldZ;
	int NODE_NO, OLDNODE_NO;

	// Thresholds for picking the sound index from the average movement
	 double[][] SOUND_FILE_DB={
			 {0,200,400,500,600,700,800}
	 };
	int finalSoundID = 0;
	int Max_degrees = 90;
	int NOTES = 40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this,  PlayerConstant.flurry_KEY);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(getApplication(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.song_play);
		stopViolin = false;
		running = false;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		btt_play = (Button) findViewById(R.id.butt_play);
		btt_stop = (Button) findViewById(R.id.butt_stop);
		txtView = (TextView) findViewById(R.id.mytextView);
		btt_play.setOnClickListener(this);
		btt_stop.setOnClickListener(this);

	}

	/** Handle click on the play button */
	public void onPlayClicked(View view) {
		initializeJetPlayer();
	}

	/**
	 * initialize the Jet Player
	 */
	private void initializeJetPlayer() {
		// get the JetPlayer instance
		mJet = JetPlayer.getJetPlayer();
		mJet.setEventListener(this);
		// make sure we start with a clean state, without the file a previous play opened
		mJet.clearQueue();
		mJet.closeJetFile();
		// set the JET event listener
		mJet.setEventListener(this);
		// open the sound bank of the selected song
		Log.d(TAG, "opening jet file");
		
		System.out.println("sound ind="+Instruments.getSONG() );
		 // The song index from Instruments must lie within PlayerConstant.SONGID.
		 // The player keeps its own copy of the descriptor, so this one is closed once loaded.
		 try (AssetFileDescriptor song = getResources().openRawResourceFd(PlayerConstant.SONGID[Instruments.getSONG()])) {
			 mJet.loadJetFile(song);
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		Log.d(TAG, "opening jet file DONE");
		// start queuing a segment
		byte sSegmentID = 0;
		sSegmentID = 1;
		Log.d(TAG, " start queuing jet file" + JetPlayer.getMaxTracks());
		// Arguments: segment 0, library -1 for no DLS, repeat 0, no transpose, mute flags 0 so
		// every track is audible, user ID 1.
		mJet.queueJetSegment(0, -1, 0, 0, 0, sSegmentID);

		Log.d(TAG, " start queuing jet file DONE");
		// play
		mJet.play();

	}

	@Override
	public void onJetEvent(JetPlayer player, short segment, byte track,
			byte channel, byte controller, byte value) {

	}

	@Override
	public void onJetNumQueuedSegmentUpdate(JetPlayer player, int nbSegments) {

	}

	@Override
	public void onJetPauseUpdate(JetPlayer player, int paused) {

	}

	@Override
	public void onJetUserIdUpdate(JetPlayer player, int userId, int repeatCount) {

	}

	@Override
	public void run() {
		while (running) {
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held key act once. The JetPlayer is fully released before
		// returning to ChoiceActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (mJet != null) {
				mJet.pause();
				running = false;
				// clear any existing content in the JET queue
				mJet.clearQueue();
				// close the sound bank
				mJet.closeJetFile();
				// release JetPlayer resources and reset mJet to null
				mJet.release();
				mJet = null;
			}
			
                        UISounds.playUIsound(getApplicationContext(), PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
			PlayerConstant.songPlay = false;
                        Intent backIntent = new Intent(this, ChoiceActivity.class);

			startActivity(backIntent);
			return true;
		} // End of if
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		sensorManager.unregisterListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
		finish();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
		sensorManager.unregisterListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION));
		// The screen finishes below, so the song stops and the player is released as Back does.
		if (mJet != null) {
			mJet.pause();
			mJet.closeJetFile();
			mJet.release();
			mJet = null;
		}
		super.onStop();
		FlurryAgent.onEndSession(this);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// register the sensor listener for the accelerometer and the
		// orientation sensor, using the callbacks defined in this class
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		// Orientation uses the fastest rate, while the accelerometer uses the normal rate.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btt_play)) {
			initializeJetPlayer();
		}
		if (v.equals(btt_stop)) {
			if (mJet != null) {
				mJet.pause();
			}
			running = false;
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (this) {
			// Readings flagged unreliable are ignored by both handlers.
			if (event.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE) {
				if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
					setNode(event);
				}
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					setBeats(event);
				}
			}
		}

	}

	private void setBeats(SensorEvent event) {
		// Isolating the gravity term with a low-pass filter
		final float alpha = 0.8f;
		// Low-pass filter with alpha 0.8: each reading moves gravity 20% toward the new value.
		// Subtracting gravity leaves only the quick movement.
		gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
		gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
		gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

		linear_acceleration[0] = event.values[0] - gravity[0];
		linear_acceleration[1] = event.values[1] - gravity[1];
		linear_acceleration[2] = event.values[2] - gravity[2];

		// calculate r for beat/Sec: scaled magnitude of the acceleration
		// components
		double r = 100 * Math.sqrt(linear_acceleration[0]
				* linear_acceleration[0] + linear_acceleration[1]
				* linear_acceleration[1] + linear_acceleration[2]
				* linear_acceleration[2]);

		// calculating average r
		if (avgR == 0) {
			avgR = r;
		}
		if (minR > r) {
			minR = r;
		}
		if (maxR < r) {
			maxR = r;
		}
		for (int i = 0; i < CONVEX - 1; i++) {
			RR[i] = RR[i + 1];
		}
		RR[CONVEX - 1] = r;

		avgR = 0;
		for (int i = 0; i < CONVEX; i++) {
			// The average of the last CONVEX readings: samples totalling 40 give 8.
			avgR += RR[i];
		}
		avgR = avgR / CONVEX;
		if (minAvg > avgR) {
			minAvg = avgR;
		}
		if (maxAvg < avgR) {
			maxAvg = avgR;

		}
		// look up the sound index in the thresholds
		for (int i = 0; i < SOUND_FILE_DB[0].length; i++) {

			// The thresholds divided by CONVEX are 0,40,80,100,120,140,160. The result is the
			// index just before the first threshold above avgR; for example, avgR 90 gives 2. At
			// 160 or more no break happens and finalSoundID keeps its previous value.
			if (SOUND_FILE_DB[0][i] / CONVEX > avgR) {
				finalSoundID = i - 1;

				break;
			}
		}
		txtView.setText("Node=" + finalSoundID);
		// Only IDs above 0 unmute the tracks; 0, meaning avgR below 40, mutes them.
		if (finalSoundID > 0) {
			stopViolin = false;
			if (mJet != null) {
			for (int i = 0; i < PlayerConstant.PAUSEINSTRUMENT[Instruments
					.getSONG()].length; i++) {
				mJet.setMuteFlag(
						PlayerConstant.PAUSEINSTRUMENT[Instruments.getSONG()][i],
						stopViolin, false);
			}
			}

		} else {
			stopViolin = true;
			if (mJet != null) {
			for (int i = 0; i < PlayerConstant.PAUSEINSTRUMENT[Instruments
					.getSONG()].length; i++) {
				mJet.setMuteFlag(
						PlayerConstant.PAUSEINSTRUMENT[Instruments.getSONG()][i],
						stopViolin, false);

			}
		}
		}

	}

	private void setNode(SensorEvent event) {
		oldX = xx;
		oldY = yy;
		oldZ = zz;

		// Axes are taken in reverse order: xx comes from values[2] and zz from values[0].
		xx = event.values[2];
		yy = event.values[1];
		zz = event.values[0];

		if (xx < 0)
			xx *= -1;
		if (yy < 0)
			yy *= -1;
		if (zz < 0)
			zz *= -1;

		// This is integer division, 90/40 = 2, so NODE_NO is the absolute angle halved and
		// truncated. For example, 45.7 gives 22.
		int chg0 = Max_degrees / NOTES;

		OLDNODE_NO = NODE_NO;
		NODE_NO = (int) (xx / chg0);

	}

}
