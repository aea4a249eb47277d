package com.elmerio.twistmusic;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
