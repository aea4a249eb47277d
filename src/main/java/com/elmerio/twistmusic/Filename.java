/*
 * Wraps a single file name string, set once in the constructor and read back through its getter.
 */
package com.elmerio.twistmusic;

/**
 * One entry of filenames.txt.
 */
public class Filename {

	private String filename;

	public Filename(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}
}
