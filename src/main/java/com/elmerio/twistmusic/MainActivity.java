/*
 * Turns device motion into notes: orientation readings pick which note of the current mood's
 * melody sounds, and accelerometer readings, averaged over a short window, set how soon the next
 * note may follow. Sensor callbacks only write shared fields (note indices, the playprimary flag,
 * primary_delay), while a worker thread in run() polls them without sleeping and plays a note
 * through a SoundPool once primary_delay has passed since the last one, recording it when
 * recording is on. onCreate must fetch the system services, the monetization object and the
 * RecordingThread before it starts that worker, because run() reads all of them. onPause and
 * onStop end the worker by setting stopThread, and onResume registers the sensors again and starts
 * a fresh worker.
 */
package com.elmerio.twistmusic;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Random;

import monetization.AdmobAdActivity;
import monetization.Monetization;
import monetization.Monetizationchoice;

/**
 * Listens to the orientation and accelerometer sensors and, as a Runnable, supplies the body of
 * the note-playing worker thread started in onCreate and again in onResume.
 */
public class MainActivity extends AdmobAdActivity implements SensorEventListener, Runnable {
    private SensorManager sensorManager;

    /**
     * Static, so every instance shares it; resetData sets it to null and onCreate assigns it
     * afterwards, and playPrimarySound reads the music stream volume from it.
     */
    private static AudioManager primaryaudioManager;

    private static AudioManager secondaryaudioManager;

    /**
     * Shared source for GenerateRandomNumber, which picks random melody phrases.
     */
    public static Random rand = new Random();

    // Volatile, like playprimary and PlayerConstant.currentState: run()'s worker loop polls them
    // while the UI thread sets them.
    volatile boolean stopThread = false;

    private SoundPool dronsoundPool;
    /**
     * Maps a sound resource key to the id returned when that sound was loaded into dronsoundPool.
     */
    private HashMap dronsoundPoolMap;
    /**
     * Keys are the resource values in PlayerConstant.soundfiles for the primary instrument, and
     * values are SoundPool sound ids, so playPrimarySound takes a resource value rather than a
     * position.
     */
    private HashMap primarysoundPoolMap;
    private HashMap secondarysoundPoolMap;
    /**
     * Built lazily by initPrimarySounds, from the worker loop or from the first playPrimarySound
     * call, and released in onDestroy.
     */
    private SoundPool primarysoundPool;
    private SoundPool secondarysoundPool;
    /**
     * Notes per beat for the primary part: primary_delay is mTickDuration divided by it, so at 120
     * bpm a value of 4 gives 500 / 4 = 125 ms between notes.
     */
    public double Primary_DEFAULT_INTERVAL = 1.0d;
    public double Secondary_DEFAULT_INTERVAL = 1.0d;
    /**
     * Time of the last primary note; a new note is due only when the current time exceeds this by
     * more than primary_delay.
     */
    private long primary_tick_time = System.currentTimeMillis();
    private long secondary_tick_time = System.currentTimeMillis();

    /**
     * Time of the last currency step taken by monetize().
     */
    private long deduct_time = System.currentTimeMillis();
    /**
     * Copy of the currency read once at the start of run(); monetize() lowers only this copy,
     * never below zero.
     */
    long oldcurrency;

    private int primaysoundID;
    boolean loadingprimary = false;
    float primary_streamVolume;
    boolean loadingsecondary = false;
    float secondary_streamVolume;
    /**
     * Milliseconds per beat, 60000 / tempo, so 500 at the default 120 bpm.
     */
    int mTickDuration;
    private int tempo = 120;
    private int DEFAULT_TEMPO = 120;

    /**
     * Minimum gap in milliseconds between primary notes, recomputed by setPrimaryBeats on every
     * accelerometer reading.
     */
    double primary_delay, secondary_delay;
    double time = 41.6;
    double time1 = 125.0;

    /**
     * Rows are instruments and columns the motion level from setBeats; each entry becomes the
     * notes-per-beat value, so level 0 gives 1 (500 ms at 120 bpm), level 1 gives 4 (125 ms) and
     * levels 2 to 6 give 8 (62.5 ms).
     */
    double[][] speed = new double[][]{new double[]{1, 4, 8, 8, 8, 8, 8},
            new double[]{1, 4, 8, 8, 8, 8, 8},
            new double[]{1, 4, 8, 8, 8, 8, 8},
            new double[]{1, 4, 8, 8, 8, 8, 8}};

    /**
     * A paused part plays no sound, but its notes are still handed to the recorder along with the
     * pause flag.
     */
    boolean pausePrimary = false, pauseSecondary = false;
    int NOTES = 8;
    /**
     * Number of divisions of the roll angle in random mode; setBeats sets it to 36 when the device
     * moves strongly and 8 otherwise.
     */
    int NOTES1 = 36;
    /**
     * Roll span in degrees that setNode divides into note steps, matching the 0 to 90 range of the
     * absolute roll.
     */
    int Max_degrees = 90;
    Monetization monetization;


    /**
     * CONVEX is the length of the averaging window RR and also divides the SOUND_FILE_DB
     * thresholds before they are compared with the average.
     */
    static int CONVEX = 5, CONVEX1 = 10;

    //for accelerometer
    float[] gravity=new float[3];
    /**
     * Accelerometer reading minus the low-pass gravity estimate; gravity starts at zero, so the
     * first readings count almost fully as motion.
     */
    float[] linear_acceleration=new float[3];
    /**
     * Current raw accelerometer values in dataReceived; pSx, pSy and pSz keep the previous ones,
     * so their difference is the change per reading.
     */
    float sx, sy, sz;
    float pSx, pSy, pSz;

    /**
     * setNode sets playprimary when the roll moves to a different note index and clears it when
     * the index is unchanged; the player clears it after it plays a note, so each step plays at
     * most one note.
     */
    volatile boolean playprimary = false, playsecondary = false;
    /**
     * The NODE_NO fields are roll-derived note indices and the OLDNODE_NO fields their previous
     * values, compared to detect a step; the OCTAVE_NO fields are used only in random mode.
     */
    int PRIMARY_NODE_NO, SECONDARY_NODE_NO, PRIMARY_OLDNODE_NO,
            SECONDARY_OLDNODE_NO, PRIMARY_OLDOCTAVE_NO, SECONDARY_OLDOCTAVE_NO,
            PRIMARY_OCTAVE_NO, SECONDARY_OCTAVE_NO;
    /**
     * Set to the count of sounds queued so far while a pool is being built.
     */
    int primary_prog;
    int secondary_prog;

    /**
     * PrimaryfinalSoundID and SecondaryfinalSoundID are motion levels that index the speed table;
     * SoundStopID, taken from row 2 of SOUND_FILE_DB, decides NOTES1.
     */
    int PrimaryfinalSoundID = 0, SecondaryfinalSoundID = 0, SoundStopID = 0,
            preFinalSoundID = 0;

    /**
     * avgR is the mean of the last CONVEX motion magnitudes held in RR, which shifts left by one
     * slot per reading.
     */
    double avgR = 0, RR[] = new double[CONVEX];
    double minR = 100000, minAvg = 100000, minR1 = 100000,
            minAvg1 = 100000;
    double avgR1 = 0, RR1[] = new double[CONVEX1];
    double maxR1;
    double maxR;
    double maxAvg1;
    double maxAvg;

    /**
     * Index of the instrument into soundfiles, speed, SOUND_FILE_DB, MAX_NODES and MAX_SPEED.
     */
    int primaryInstrument, secondaryInstrument;
    /**
     * Motion thresholds per instrument, divided by CONVEX before use: row 0 becomes 0, 40, 80,
     * 100, 120, 140, 160, so an average of 50 first falls below 80 at column 2 and gives level 1.
     */
    double[][] SOUND_FILE_DB = {{0, 200, 400, 500, 600, 700, 800},
            {0, 400, 800, 1100, 1200, 1500, 1800},
            {0, 200, 400, 500, 600, 700, 800},
            {0, 200, 400, 500, 600, 700, 800},
            {0, 50, 100, 200, 300, 400, 500},};

    /**
     * block is the phrase of MELODY_CODE chosen at random for the mood, and blockNode the position
     * within it.
     */
    int node = 0, blockNode = 0, block = 0;

    double tt = System.currentTimeMillis();
    int number = 0, number1 = 0;
    /**
     * Start times used for recording; each recorded primary note resets Pstarttime, and setNode
     * measures Ptime_diff from it while the note index stays the same.
     */
    double Pstarttime = System.currentTimeMillis(),
            Sstarttime = System.currentTimeMillis();
    RecordingThread r;
    double Ptime_diff,Stime_diff;
    boolean thirdharmony = false;
    boolean fitfthharmony = false;
    double dronstop = System.currentTimeMillis();
    int DORONSTOP_TIME = 10000;
    /**
     * Index into the primary instrument's soundfiles row of the note last chosen.
     */
    int currentPrimarynode = 0, currentSecondarynode = 0;
    /**
     * Looping player for the drone track of the current mood.
     */
    MediaPlayer mediapianoPlayer;
    public boolean lockbutton = false;
    /**
     * In drone mode, selects the random melody over the roll-controlled one and changes how
     * setNode divides the roll.
     */
    public boolean randomPlay = false;

    /**
     * Plays the given resource key through the drone pool at half volume on both channels, first
     * trying to build the pool when it or its map is missing; the second null check keeps play
     * from running while either is still unset.
     */
    public void playDRONSound(Context context, int soundID) {
        if (dronsoundPool == null || dronsoundPoolMap == null) {
            initDRONSounds(context);
        }
        float volume = primaryaudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolume = 0.5f;
        if (dronsoundPool != null && dronsoundPoolMap != null) {
            dronsoundPool.play((Integer) dronsoundPoolMap.get(soundID),
                    streamVolume, streamVolume, 1, 0, 1f);
        }
    }

    private void initDRONSounds(Context context) {
    }

    int currentnode = 0, currentnode1 = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so both window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        UISounds.playUIsound(getApplication(),
                PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Runs before the services are fetched, because it sets sensorManager and
        // primaryaudioManager to null.
        resetData();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        primaryaudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Registers this activity under the key "my" and fetches the monetization object, which
        // run() needs as soon as the worker starts.
        IntentHelper.addObjectForKey(this, "my");
        monetization = (Monetization) IntentHelper
                .getObjectForKey("monetization");
        primaryInstrument = Instruments.getPrimary();
        // The drone track is started only in drone mode, and only once, here.
        if (PlayerConstant.dronPlay) {
            playDron();
        }
        super.onCreate(savedInstanceState);
        // Paired with onEndSession in onStop.
        FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
        setContentView(R.layout.canvaslayout);

        
        // setBpm must come before setPrimaryBeats because the delay divides mTickDuration: 60000 /
        // 120 = 500, then 500 / 1.0 = 500 ms until the accelerometer changes it.
        setBpm();
        setPrimaryBeats();
        // Created before the worker starts, since run() tests r.playrecorded in its loop
        // condition.
        r = new RecordingThread(getApplicationContext(),MainActivity.this);
        Thread t = new Thread(this);
        t.start();

    }

    /**
     * Builds a MediaPlayer for the given asset path, prepares it asynchronously and starts it from
     * the prepared callback, looping the track.
     */
    private void createplayerPiano(String id) {
        mediapianoPlayer = null;

        if (mediapianoPlayer == null) {
            mediapianoPlayer = new MediaPlayer();
        } else {
            mediapianoPlayer.reset();
        }

        try {
            // The descriptor is closed after setDataSource has taken its offset and length; an
            // IOException is only printed, leaving the player without a source.
            AssetFileDescriptor descriptor = getAssets().openFd(id);
            mediapianoPlayer.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            mediapianoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediapianoPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediapianoPlayer.setLooping(true);
        mediapianoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }

    /**
     * Returns the playback fields to their defaults so a new instance starts at 120 bpm with no
     * pending note and all timers at the current time.
     */
    private void resetData() {
        sensorManager = null;
        primaryaudioManager = null;
        secondaryaudioManager = null;
        stopThread = false;

        primarysoundPool = null;
        primarysoundPoolMap = null;
        Primary_DEFAULT_INTERVAL = 1.0d;
        loadingprimary = false;
        primary_streamVolume = 0;
        primary_tick_time = System.currentTimeMillis();

        secondarysoundPool = null;
        secondarysoundPoolMap = null;
        Secondary_DEFAULT_INTERVAL = 1.0d;
        loadingsecondary = false;
        secondary_streamVolume = 0;
        secondary_tick_time = System.currentTimeMillis();

        deduct_time = System.currentTimeMillis();

        primaysoundID = 0;
        tempo = 120;
        DEFAULT_TEMPO = 120;

        pausePrimary = false;
        playprimary = false;
        pauseSecondary = false;
        playsecondary = false;

        node = 0;
        blockNode = 0;
        block = 0;

        tt = System.currentTimeMillis();

        Pstarttime = System.currentTimeMillis();
        Sstarttime = System.currentTimeMillis();
        lockbutton = false;
        randomPlay = false;

        dronstop = System.currentTimeMillis();

    }

    /**
     * The accelerometer is registered at game rate and orientation at the fastest rate, so the
     * note index tracks the roll closely.
     */
    protected void onResume() {

        super.onResume();
        sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);

        sensorManager.registerListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_FASTEST);
        // stopThread is true only after onPause or onStop, so on the first resume after onCreate
        // no second worker is started.
        if (stopThread) {
            Thread t2 = new Thread(this);
            t2.start();
        }
        stopThread = false;
        MyCanvas.pause = false;
        System.out.println("onresume" + stopThread);
    }

    /**
     * Moves every timer to the current time so that all waits start afresh.
     */
    private void calculatetime() {

        primary_tick_time = System.currentTimeMillis();

        deduct_time = System.currentTimeMillis();

        tt = System.currentTimeMillis();

        Pstarttime = System.currentTimeMillis();
        Sstarttime = System.currentTimeMillis();

        dronstop = System.currentTimeMillis();
    }

    protected void onPause() {
        System.out.println("onpause");
        // Stops the worker loop and the sensors; onResume registers them again.
        stopThread = true;
        sensorManager.unregisterListener(this);

        super.onPause();

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Setting stopThread ends the worker loop; the Flurry session opened in onCreate is closed
     * here.
     */
    protected void onStop() {
        System.out.println("onstop");

        stopThread = true;

        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Unregisters both sensors one by one, then releases the drone player and the primary pool.
     */
    @Override
    protected void onDestroy() {
        System.out.println("onfinish");
        sensorManager.unregisterListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER));

        sensorManager.unregisterListener(this, sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION));
        stopThread = true;

        if (mediapianoPlayer != null) {
            mediapianoPlayer.release();
        }

        mediapianoPlayer = null;
        if (primarysoundPool != null)
            primarysoundPool.release();

        super.onDestroy();

    }

    /**
     * Integer division: at 120 bpm each beat lasts 500 ms.
     */
    public void setBpm() {

        tempo = DEFAULT_TEMPO;
        mTickDuration = 60000 / tempo;
    }

    /**
     * The int tick divided by a double gives a fractional delay, for example 500 / 8 = 62.5 ms.
     */
    public void setPrimaryBeats() {
        primary_delay = mTickDuration / Primary_DEFAULT_INTERVAL;

    }

    public void setSecondaryBeats() {
        secondary_delay = mTickDuration / Secondary_DEFAULT_INTERVAL;
    }

    /**
     * The worker loop: it never sleeps and keeps polling until stopThread is set or recorded
     * playback begins, while each play method decides by elapsed time whether a note is due.
     */
    public void run() {
        oldcurrency=monetization.getCurrentCurrency();
        while (!stopThread && !r.playrecorded) {
            // The primary pool is built on this worker thread if it does not exist yet.
            if (primarysoundPool == null || primarysoundPoolMap == null) {
                initPrimarySounds(getApplicationContext());
            }

            if (secondarysoundPool == null || secondarysoundPoolMap == null) {

            }

            // Notes play only in state 1. When dronPlay is on, randomPlay chooses the random
            // melody over the roll-controlled one. Song play produces nothing here.
            if (PlayerConstant.currentState == PlayerConstant.STATE_PLAY) {
                if (!PlayerConstant.dronPlay) {
                    if (PlayerConstant.songPlay) {
                    } else {
                        playUserControlled();
                    }
                } else {
                    if (PlayerConstant.songPlay) {
                    } else if (randomPlay)
                        playRandomcode();
                    else {
                        playUserControlled();
                    }

                }
            }
        }
    }

    /**
     * Plays currentnode at most once every 250 ms, recording it when recording is on.
     */
    private void playTwinkle() {
        if (System.currentTimeMillis() - primary_tick_time > 250) {
            if (pausePrimary == false)
                playPrimarySound(getApplicationContext(),
                        PlayerConstant.soundfiles[primaryInstrument][currentnode]);
            if (MyCanvas.recordpressed) {
                Pstarttime = System.currentTimeMillis();
                RecordingThread.recordPrimary(pausePrimary, primary_delay,
                        currentnode, Ptime_diff);
            }

            primary_tick_time = System.currentTimeMillis();
            number = number + 1;

            number = 0;
        }
    }

    /**
     * Adds 5 per motion level to the melody code at the roll index, so code 3 at level 2 gives 13,
     * and an index past the instrument's last file is lowered to the last one.
     */
    private void playallFixedcode() {
        if (playprimary) {
            currentPrimarynode = PlayerConstant.CONTROLLED_MELODY_CODE[primaryInstrument][PRIMARY_NODE_NO]
                    + PrimaryfinalSoundID * 5;
            if (System.currentTimeMillis() - primary_tick_time > primary_delay) {
                if (currentPrimarynode > PlayerConstant.soundfiles[primaryInstrument].length - 1)
                    currentPrimarynode = PlayerConstant.soundfiles[primaryInstrument].length - 1;
                if (pausePrimary == false)
                    playPrimarySound(getApplicationContext(),
                            PlayerConstant.soundfiles[primaryInstrument][currentPrimarynode]);
                if (MyCanvas.recordpressed)
                {
                    Pstarttime = System.currentTimeMillis();

                    RecordingThread.recordPrimary(pausePrimary, primary_delay,
                            currentPrimarynode, Ptime_diff);
                }
                playprimary = false;
                primary_tick_time = System.currentTimeMillis();
            }
        }
    }

    /**
     * Aligns the recording timers to now, so the first recorded gap is measured from the start of
     * recording.
     */
    public void recodingStarted() {
        tt = System.currentTimeMillis();
        Pstarttime = System.currentTimeMillis();
        Sstarttime = System.currentTimeMillis();

    }

    /**
     * Logs native heap use in MB with two decimals; the Runtime figures are integer-divided by
     * 1048576 first, so they print as whole numbers such as 12.00.
     */
    public static void logHeap() {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
                / new Double(1024*1024);
        Double available = new Double(Debug.getNativeHeapSize())
                / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())
                / 1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        Log.d("tag", "debug. =================================");
        Log.d("tag", "debug.heap native: allocated "
                + df.format(allocated) + "MB of "
                + df.format(available) + "MB (" + df.format(free)
                + "MB free)");
        Log.d("tag",
                "debug.memory: allocated: "
                        + df.format(new Double(Runtime.getRuntime().totalMemory()
                        / 1048576))
                        + "MB of "
                        + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576))
                        + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");
    }

    /**
     * Plays the mood's controlled melody at the index chosen by the roll; monetize runs on each
     * pass while a note is pending.
     */
    private void playUserControlled() {
        if (playprimary) {
            monetize();

            // An index past the melody is lowered to its last entry without playing; playprimary
            // stays set, so the next pass of the loop plays that entry.
            if (PRIMARY_NODE_NO > PlayerConstant.CONTROLLED_MELODYLENGTH[Instruments
                    .getMOOD()] - 1)
                PRIMARY_NODE_NO = PlayerConstant.CONTROLLED_MELODYLENGTH[Instruments
                        .getMOOD()] - 1;
            else {
                // The melody is chosen by mood, while the sound files are chosen by instrument.
                currentPrimarynode = PlayerConstant.CONTROLLED_MELODY_CODE[Instruments
                        .getMOOD()][PRIMARY_NODE_NO];

                if (System.currentTimeMillis() - primary_tick_time > primary_delay) {
                    // A code past the instrument's last file is clamped to it, as in playallFixedcode.
                    if (currentPrimarynode > PlayerConstant.soundfiles[primaryInstrument].length - 1) {
                        currentPrimarynode = PlayerConstant.soundfiles[primaryInstrument].length - 1;
                    }

                    if (pausePrimary == false)
                        playPrimarySound(getApplicationContext(),
                                PlayerConstant.soundfiles[primaryInstrument][currentPrimarynode]);

                    if (MyCanvas.recordpressed) {
                        Pstarttime = System.currentTimeMillis();
                        RecordingThread.recordPrimary(pausePrimary,
                                primary_delay, currentPrimarynode,
                                Ptime_diff);
                        // After 999 recorded notes, recording stops and the take is saved
                        // automatically.
                        if (RecordingThread.primaryindex >= 999) {
                            MyCanvas.recordpressed = false;
                            RecordingThread.autosave = true;
                            r.save();
                        }
                    }
                    playprimary = false;
                    primary_tick_time = System.currentTimeMillis();
                }

            }

        }
    }

    private void playRandomcode() {
        // The phrase position moves on only when a note is due, so no note of it is skipped.
        if (playprimary && System.currentTimeMillis() - primary_tick_time > primary_delay) {
            // A new random phrase is chosen whenever the position is back at 0; the position then
            // advances before it is read, so a phrase plays from index 1 to its end, wraps to its
            // own index 0, and only then is a new phrase picked.
            if (blockNode == 0)
                block = GenerateRandomNumber(0,
                        PlayerConstant.MELODY_CODE[Instruments
                                .getMOOD()].length - 1);

            if (blockNode < PlayerConstant.MELODY_CODE[Instruments.getMOOD()][block].length - 1)
                blockNode++;
            else
                blockNode = 0;

            // The note is shifted by whole octaves from the roll, for example code 4 with 12 notes
            // per octave at octave 2 gives 28; if that passes the last file, the unshifted code 4
            // is used instead.
            currentPrimarynode = PlayerConstant.MELODY_CODE[Instruments
                    .getMOOD()][block][blockNode]
                    + PlayerConstant.NO_OF_NODES_PER_OCTAVES[primaryInstrument]
                    * PRIMARY_OCTAVE_NO;
            if (System.currentTimeMillis() - primary_tick_time > primary_delay) {
                if (currentPrimarynode > PlayerConstant.soundfiles[primaryInstrument].length - 1)
                    currentPrimarynode = PlayerConstant.MELODY_CODE[Instruments
                            .getMOOD()][block][blockNode];
                if (pausePrimary == false)
                    playPrimarySound(getApplicationContext(),
                            PlayerConstant.soundfiles[primaryInstrument][currentPrimarynode]);
                System.out.println("RecordingThread.primaryindex="
                        + RecordingThread.primaryindex);
                if (MyCanvas.recordpressed)
                {
                    Pstarttime = System.currentTimeMillis();
                    RecordingThread
                            .recordPrimary(pausePrimary, primary_delay,
                                    currentPrimarynode, Ptime_diff);
                }

                playprimary = false;
                primary_tick_time = System.currentTimeMillis();
            }
        }
    }

    /**
     * Plays the drone asset that belongs to the current mood.
     */
    private void playDron() {
        createplayerPiano(PlayerConstant.dronsoundfiles[Instruments.getMOOD()]);
    }

    /**
     * Starts from the music stream volume index; violin scales it to 3% when the secondary part is
     * paused and to 2% otherwise (index 10 gives 0.3 or 0.2), piano to 85%, and clarinet uses a
     * fixed 0.7.
     */
    public void playPrimarySound(Context context, int soundID) {
        if (primarysoundPool == null || primarysoundPoolMap == null) {
            initPrimarySounds(context);
        }

        primary_streamVolume = primaryaudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        if (primaryInstrument == PlayerConstant.VIOLIN) {
            if (pauseSecondary)
                primary_streamVolume = primary_streamVolume * 3 / 100;
            else
                primary_streamVolume = primary_streamVolume * 2 / 100;
        }if (primaryInstrument == PlayerConstant.PIANO)
            primary_streamVolume = primary_streamVolume * 85 / 100;

        if (primaryInstrument == PlayerConstant.CLARINET)
            primary_streamVolume = 0.7f;

        // Play a sound with basic params (sound, left volume, right
        // volume, priority, loop (0=no 1=forever), rate).
        primarysoundPool.play((Integer) primarysoundPoolMap.get(soundID),
                primary_streamVolume, primary_streamVolume, 1, 0, 1f);

    }

    /**
     * The pool allows as many streams as MAX_NODES gives for the instrument; each sound is queued
     * for loading with priority i + 1, and since SoundPool loads asynchronously, loadingprimary
     * marks only that the last load was queued.
     */
    public void initPrimarySounds(Context context) {
        primarysoundPool = new SoundPool(PlayerConstant.MAX_NODES[primaryInstrument], AudioManager.STREAM_MUSIC, 0);

        // Set up and create our mapping of keys to sound IDs.
        primarysoundPoolMap = new HashMap(PlayerConstant.soundfiles[primaryInstrument].length);

        for (int i = 0; i < PlayerConstant.soundfiles[primaryInstrument].length; i++) {
            primary_prog = (i + 1);
            primarysoundPoolMap.put(PlayerConstant.soundfiles[primaryInstrument][i],
                    primarysoundPool.load(context, PlayerConstant.soundfiles[primaryInstrument][i], i + 1));
            if (i == PlayerConstant.soundfiles[primaryInstrument].length - 1) {
                loadingprimary = true;
            }
        }

    }

    /**
     * Same volume rules as playPrimarySound, with the violin level depending on whether the
     * primary part is paused.
     */
    public void playSecondarySound(Context context, int soundID) {
        if (secondarysoundPool == null || secondarysoundPoolMap == null) {
        }

        secondary_streamVolume = secondaryaudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        if (secondaryInstrument == PlayerConstant.VIOLIN) {
            if (pausePrimary)
                secondary_streamVolume = secondary_streamVolume * 3 / 100;
            else
                secondary_streamVolume = secondary_streamVolume * 2 / 100;
        }
        if (secondaryInstrument == PlayerConstant.PIANO)
            secondary_streamVolume = secondary_streamVolume * 85 / 100;
        if (secondaryInstrument == PlayerConstant.CLARINET)
            secondary_streamVolume = 0.7f;
        secondarysoundPool.play((Integer) secondarysoundPoolMap.get(soundID),
                secondary_streamVolume, secondary_streamVolume, 1, 0, 1f);
    }

    /**
     * Builds the secondary pool the same way as initPrimarySounds, for the secondary instrument.
     */
    public void initSecondarySound(Context context) {

        secondarysoundPool = new SoundPool(
                PlayerConstant.MAX_NODES[secondaryInstrument],
                AudioManager.STREAM_MUSIC, 0);
        secondarysoundPoolMap = new HashMap(
                PlayerConstant.soundfiles[secondaryInstrument].length);

        for (int i = 0; i < PlayerConstant.soundfiles[secondaryInstrument].length; i++) {
            secondary_prog = (i + 1);
            secondarysoundPoolMap.put(
                    PlayerConstant.soundfiles[secondaryInstrument][i],
                    secondarysoundPool.load(context,
                            PlayerConstant.soundfiles[secondaryInstrument][i],
                            i + 1));
            if (i == PlayerConstant.soundfiles[secondaryInstrument].length - 1) {
                loadingsecondary = true;
            }
        }

    }

    /**
     * Returns a value from min to max inclusive: with min 0 and max 3 it takes the remainder by 4;
     * if max is min - 1, as for an empty phrase list, the divisor is zero and ArithmeticException
     * is thrown.
     */
    public static int GenerateRandomNumber(int min, int max) {

        int ra = Math.abs(rand.nextInt());
        if (ra < 0) {
            ra = -ra;
        }
        return ra % (max - min + 1) + min;
    }

    /**
     * Synchronized on the activity; readings marked unreliable are dropped, orientation sets the
     * note and the accelerometer sets the tempo.
     */
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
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

    /**
     * Absolute angles of the previous orientation reading.
     */
    float oldX, oldY, oldZ;

    float xx, yy, zz;
    double diffX;
    double oldxx;
    boolean atlimit = false;

    /**
     * Reads roll, pitch and azimuth from the orientation values (roll is values[2]), keeps their
     * absolute values, and divides the 0 to 90 degree roll into note steps.
     */
    private void setNode(SensorEvent event) {

        oldX = xx;
        oldY = yy;
        oldZ = zz;
        xx = event.values[2];
        yy = event.values[1];
        zz = event.values[0];

        if (xx < 0) {
            xx = xx * -1;
        }
        if (yy < 0) {
            yy = yy * -1;
        }
        if (zz < 0) {
            zz = zz * -1;
        }

        if (!PlayerConstant.dronPlay) {
            // Seven notes make integer steps of 90 / 7 = 12 degrees, so a roll of 50 gives index 4
            // and a full 90 gives index 7, which playUserControlled lowers to the melody's last
            // entry.
            int P_NOTES = 7, S_NOTES = 7;
            int chg0 = Max_degrees / P_NOTES;
            int chg1 = Max_degrees / S_NOTES;

            PRIMARY_OLDNODE_NO = PRIMARY_NODE_NO;
            SECONDARY_OLDNODE_NO = SECONDARY_NODE_NO;

            PRIMARY_NODE_NO = (int) (xx / chg0);
            SECONDARY_NODE_NO = (int) (xx / chg1);

            if (xx % chg0 == 0)
                atlimit = true;

            else
                atlimit = false;

        } else if (randomPlay) {

            // In random mode the node index is used only to detect a step: with NOTES1 at 36 the
            // step is 2 degrees (roll 50 gives 25), at 8 it is 11 degrees, so strong motion makes
            // notes trigger more often, while the octave comes from dividing 90 by the number of
            // octaves.
            int P_OCTAVES = PlayerConstant.NO_OF_OCTAVES[primaryInstrument],
                    S_OCTAVES = PlayerConstant.NO_OF_OCTAVES[secondaryInstrument];
            int chg = Max_degrees / P_OCTAVES;
            int chg0 = Max_degrees / S_OCTAVES;
            int chg1 = Max_degrees / NOTES1;
            int chg2 = Max_degrees / NOTES1;

            PRIMARY_OLDOCTAVE_NO = PRIMARY_OCTAVE_NO;
            PRIMARY_OLDNODE_NO = PRIMARY_NODE_NO;
            SECONDARY_OLDOCTAVE_NO = SECONDARY_OCTAVE_NO;
            SECONDARY_OLDNODE_NO = SECONDARY_NODE_NO;

            PRIMARY_OCTAVE_NO = (int) (xx / chg);
            PRIMARY_NODE_NO = (int) (xx / chg2);
            SECONDARY_OCTAVE_NO = (int) (xx / chg0);
            SECONDARY_NODE_NO = (int) (xx / chg1);

            // Octaves are capped at 7 for both parts.
            if (PRIMARY_OCTAVE_NO >= 7)
                PRIMARY_OCTAVE_NO = 7;
            if (SECONDARY_OCTAVE_NO > 7)
                SECONDARY_OCTAVE_NO = 7;
        } else {
            // The roll is divided into as many steps as the mood's melody has entries, for example
            // 10 entries give 9-degree steps and a roll of 50 gives index 5, which is then capped
            // at the melody's last index.
            int P_NOTES = PlayerConstant.CONTROLLED_MELODY_CODE[Instruments
                    .getMOOD()].length, S_NOTES = P_NOTES;
            int chg0 = Max_degrees / P_NOTES;
            int chg1 = Max_degrees / S_NOTES;

            PRIMARY_OLDNODE_NO = PRIMARY_NODE_NO;
            SECONDARY_OLDNODE_NO = SECONDARY_NODE_NO;

            PRIMARY_NODE_NO = (int) (xx / chg0);
            SECONDARY_NODE_NO = (int) (xx / chg1);

            if (PRIMARY_NODE_NO > PlayerConstant.CONTROLLED_MELODYLENGTH[Instruments
                    .getMOOD()] - 1)
                PRIMARY_NODE_NO = PlayerConstant.CONTROLLED_MELODYLENGTH[Instruments
                        .getMOOD()] - 1;
            if (SECONDARY_NODE_NO > PlayerConstant.CONTROLLED_MELODYLENGTH[Instruments
                    .getMOOD()] - 1)
                SECONDARY_NODE_NO = PlayerConstant.CONTROLLED_MELODYLENGTH[Instruments
                        .getMOOD()] - 1;

        }

        // A change of index arms the next note; otherwise the time since the last recorded note is
        // kept in Ptime_diff for the recorder.
        if (PRIMARY_OLDNODE_NO != PRIMARY_NODE_NO) {
            playprimary = true;
        } else {
            Ptime_diff = System.currentTimeMillis() - Pstarttime;
            playprimary = false;
        }

        if (SECONDARY_OLDNODE_NO != SECONDARY_NODE_NO) {
            playsecondary = true;

        } else {
            Stime_diff = System.currentTimeMillis() - Sstarttime;
            playsecondary = false;
        }
    }

    /**
     * Steps the currency copy down once per interval: 1000 divided by the deduction rate, for
     * example a rate of 4 gives 250 ms; a rate of zero throws ArithmeticException.
     */
    private void monetize() {
        int timedelay = 0;

        if (MyCanvas.recordpressed) {
            timedelay = 1000 / monetization.deduct_withSave;
        } else {
            timedelay = 1000 / monetization.deduct_withoutSave;
        }

        if (monetization.MONETIZATION_ON) {
            if (System.currentTimeMillis() - deduct_time >= timedelay) {
                if (oldcurrency > 0)
                    oldcurrency--;
                deduct_time = System.currentTimeMillis();
            }
        }

    }

    private void setBeats(SensorEvent event) {
        // low-pass filter with alpha = 0.8, where alpha is t / (t + dT)
        // with t, the low-pass filter's time-constant
        // and dT, the event delivery rate

        gravity[0] = 0.8f * gravity[0] + (1 - 0.8f) * event.values[0];
        gravity[1] = 0.8f * gravity[1] + (1 - 0.8f) * event.values[1];
        gravity[2] = 0.8f * gravity[2] + (1 - 0.8f) * event.values[2];

        linear_acceleration[0] = event.values[0] - gravity[0];
        linear_acceleration[1] = event.values[1] - gravity[1];
        linear_acceleration[2] = event.values[2] - gravity[2];


        // Magnitude of the linear acceleration, scaled by 100 to match the SOUND_FILE_DB
        // thresholds.
        double r = Math.sqrt((linear_acceleration[0] * linear_acceleration[0])
                + (linear_acceleration[1] * linear_acceleration[1])
                + (linear_acceleration[2] * linear_acceleration[2])) * 100;

        int i;
        // The average is summed afresh from the window below, as in dataReceived.
        if (avgR == 0)
            avgR = r;

        if (minR > r)
            minR = r;

        if (maxR < r)
            maxR = r;

        for (i = 0; i < CONVEX - 1; i++)
            RR[i] = RR[i + 1];
        RR[CONVEX - 1] = r;
        avgR = 0;
        for (i = 0; i < CONVEX; i++)
            avgR += RR[i];
        avgR = avgR / CONVEX;

        if (minAvg > avgR)
            minAvg = avgR;

        if (maxAvg < avgR)
            maxAvg = avgR;


        // The first scaled threshold above the average gives level i - 1; if none is above it (an
        // average over 160 for row 0), the level keeps its previous value, and it is then capped
        // at MAX_SPEED.
        for (i = 0; i < SOUND_FILE_DB[primaryInstrument].length; i++) {
            if (SOUND_FILE_DB[primaryInstrument][i] / CONVEX > avgR) {
                PrimaryfinalSoundID = i - 1;
                break;
            }
        }

        if (PrimaryfinalSoundID > PlayerConstant.MAX_SPEED[primaryInstrument])
            PrimaryfinalSoundID = PlayerConstant.MAX_SPEED[primaryInstrument];

        for (i = 0; i < SOUND_FILE_DB[secondaryInstrument].length; i++) {
            if (SOUND_FILE_DB[secondaryInstrument][i] / CONVEX > avgR) {
                SecondaryfinalSoundID = i - 1;
                break;
            }
        }

        if (SecondaryfinalSoundID > PlayerConstant.MAX_SPEED[secondaryInstrument])
            SecondaryfinalSoundID = PlayerConstant.MAX_SPEED[secondaryInstrument];

        for (i = 0; i < SOUND_FILE_DB[2].length; i++) {
            if (SOUND_FILE_DB[2][i] / CONVEX > avgR) {
                SoundStopID = i - 1;
                break;
            }
        }

        // Row 2 thresholds scale to 0, 40, 80 and so on, so an average of 40 or more gives a level
        // above 0, 36 roll steps and a new dronstop time, while an average under 40 gives 8 steps.
        if (SoundStopID > 0) {
            NOTES1 = 36;
            dronstop = System.currentTimeMillis();
        } else
            NOTES1 = 8;



        // Converts each motion level into the notes-per-beat value and recomputes the delays at
        // once, so the worker sees the new tempo on its next pass.
        Primary_DEFAULT_INTERVAL = speed[primaryInstrument][PrimaryfinalSoundID];

        setPrimaryBeats();

        Secondary_DEFAULT_INTERVAL = speed[secondaryInstrument][SecondaryfinalSoundID];

        setSecondaryBeats();

    }

    /**
     * Measures motion as the change from the previous raw reading instead of against a gravity
     * estimate.
     */
    public void dataReceived(SensorEvent event) {
        sx = event.values[0];
        sy = event.values[1];
        sz = event.values[2];

        linear_acceleration[0] = sx - pSx;
        linear_acceleration[1] = sy - pSy;
        linear_acceleration[2] = sz - pSz;
        double r = Math.sqrt((linear_acceleration[0] * linear_acceleration[0])
                + (linear_acceleration[1] * linear_acceleration[1])
                + (linear_acceleration[2] * linear_acceleration[2])) * 100;
        int i;
        pSx = sx;
        pSy = sy;
        pSz = sz;

        if (avgR == 0)
            avgR = r;

        if (minR > r)
            minR = r;

        if (maxR < r)
            maxR = r;

        for (i = 0; i < CONVEX - 1; i++)
            RR[i] = RR[i + 1];
        // Adds the first four shifted entries to the new magnitude, divides by CONVEX + 6 = 11 and
        // stores the result, not the raw magnitude, in the window: four entries of 10 and a
        // magnitude of 70 give 110 / 11 = 10.
        avgR = 0;
        for (i = 0; i < CONVEX - 1; i++)
            avgR += RR[i];
        avgR = (avgR + r) / (CONVEX+ 6);
        RR[CONVEX - 1] = avgR;

        if (minAvg > avgR)
            minAvg = avgR;

        if (maxAvg < avgR)
            maxAvg = avgR;

        for (i = 0; i < SOUND_FILE_DB[primaryInstrument].length; i++) {
            if (SOUND_FILE_DB[primaryInstrument][i] / CONVEX > avgR) {
                PrimaryfinalSoundID = i - 1;
                break;
            }
        }

        if (PrimaryfinalSoundID > PlayerConstant.MAX_SPEED[primaryInstrument])
            PrimaryfinalSoundID = PlayerConstant.MAX_SPEED[primaryInstrument];

        for (i = 0; i < SOUND_FILE_DB[secondaryInstrument].length; i++) {
            if (SOUND_FILE_DB[secondaryInstrument][i] / CONVEX > avgR) {
                SecondaryfinalSoundID = i - 1;
                break;
            }
        }

        if (SecondaryfinalSoundID > PlayerConstant.MAX_SPEED[secondaryInstrument])
            SecondaryfinalSoundID = PlayerConstant.MAX_SPEED[secondaryInstrument];

        for (i = 0; i < SOUND_FILE_DB[2].length; i++) {
            if (SOUND_FILE_DB[2][i] / CONVEX > avgR) {
                SoundStopID = i - 1;
                break;
            }
        }

        if (SoundStopID > 0) {
            NOTES1 = 36;
            dronstop = System.currentTimeMillis();
        } else
            NOTES1 = 8;

        Primary_DEFAULT_INTERVAL = speed[primaryInstrument][PrimaryfinalSoundID];

        setPrimaryBeats();

        Secondary_DEFAULT_INTERVAL = speed[secondaryInstrument][SecondaryfinalSoundID];

        setSecondaryBeats();

    }

    /**
     * Logs the purchase event and opens Monetizationchoice, passing COMPOSESCREEN under "from" as
     * the screen it came from.
     */
    public void gotobuy() {
        FlurryAgent.logEvent("Buy opened");
        Intent intent = new Intent(this, Monetizationchoice.class);
        intent.putExtra("from", PlayerConstant.COMPOSESCREEN);
        startActivity(intent);
    }
}
