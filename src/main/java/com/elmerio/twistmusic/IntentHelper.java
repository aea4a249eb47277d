package com.elmerio.twistmusic;

import java.util.Hashtable;

/**
 * One process-wide map that hands objects from one screen to another by key. Keys are read many
 * times, so getObjectForKey leaves the object in place.
 */
public class IntentHelper {

	private static final Hashtable<String, Object> objects = new Hashtable<String, Object>();

	public static void addObjectForKey(Object object, String key) {
		objects.put(key, object);
	}

	public static Object getObjectForKey(String key) {
		return objects.get(key);
	}
}
