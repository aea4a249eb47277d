/*
 * Keeps the chosen primary and secondary instruments and the mood and song codes in static fields,
 * so any class in the process can read or change them through the static accessors without an
 * Instruments instance.
 */
package com.elmerio.twistmusic;

import android.app.Activity;
import android.os.Bundle;

public class Instruments extends Activity {

	static int primary = PlayerConstant.PIANO;
	static int secondary = PlayerConstant.VIOLIN;

	/**
	 * Not initialized, so both start at 0 until they are set.
	 */
	static int MOOD, SONG;

	// The window exists only once the activity is attached, so the flag is set in onCreate.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static int getPrimary() {
		return primary;
	}

	public static void setPrimary(int primary) {
		Instruments.primary = primary;
	}

	public static int getSecondary() {
		return secondary;
	}

	public static void setSecondary(int secondary) {
		Instruments.secondary = secondary;
	}

	public static int getMOOD() {
		return MOOD;
	}

	public static void setMOOD(int mOOD) {
		MOOD = mOOD;
	}

	public static int getSONG() {
		return SONG;
	}

	public static void setSONG(int sONG) {
		SONG = sONG;
	}

}
