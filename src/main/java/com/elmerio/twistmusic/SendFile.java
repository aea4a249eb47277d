/*
 * Sends text as a UTF-8 plain-text POST body. Any status other than 200 becomes an IOException
 * naming the code and URL, raised after the connection is closed.
 */
package com.elmerio.twistmusic;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a recording's text to a URL.
 */
public class SendFile {

	public void executeUrl(String url, String data) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(data.getBytes("UTF-8"));
		out.close();
		int code = connection.getResponseCode();
		connection.disconnect();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " from " + url);
		}
	}
}
