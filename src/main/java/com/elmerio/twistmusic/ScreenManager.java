package com.elmerio.twistmusic;

/**
 * Screen density scale factors, relative to medium density at 1.0.
 */
public class ScreenManager {
	   
	/** Low density screen. */
	public static final float LOW_LEVEL = 0.75f;
	    
	/** Medium density screen. */
	public static final float MEDIUM_LEVEL = 1.0f;
	    
	/** High density screen. */
	public static final float HIGH_LEVEL = 1.5f;
	   
}
