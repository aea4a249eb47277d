package com.elmerio.twistmusic;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * UI click sounds.
 */
public class UISounds {
	public static SoundPool soundPool;
	private static HashMap soundPoolMap;
	private static AudioManager audioManager;

	public static int BACK_SOUND =  0;
	public static int CLICK_SOUND =1;
	public static int SCREENCHANGE_SOUND = 2;

	/**
	 * Plays one of the UI samples of PlayerConstant.soundfiles[4], loading the pool on first use.
	 */
	public static void playUIsound(Context context, int uisound) {
		if (soundPool == null || soundPoolMap == null) {
			initSounds(context);
		}
		soundPool.play((Integer) soundPoolMap.get(uisound), 1f, 1f, 1, 0, 1f);
	}
	
	/**
	 * @param context
	 * 
	 * Loads all the sounds into Memory
	 */
	static void initSounds(Context context) {
		// SoundPool(int maxStreams, int streamType, int srcQuality)
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		// group 4 of PlayerConstant.soundfiles holds the UI sounds
		soundPoolMap = new HashMap<>(PlayerConstant.soundfiles[4].length);
		for (int i = 0; i < PlayerConstant.soundfiles[4].length; i++) {
			// Keys are sound resource ids and values are SoundPool sound ids. The third argument
			// is priority, starting at 1.
			soundPoolMap.put(PlayerConstant.soundfiles[4][i], soundPool.load(context, PlayerConstant.soundfiles[4][i], i + 1));
		}
	}

}
