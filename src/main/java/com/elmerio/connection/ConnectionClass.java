/*
 * Downloads text from a URL on a background thread and hands the result to a Monetization object
 * through a Handler. downloadText clears noconnection; the worker then opens the connection with
 * openHttpConnection, reads the body into a Bundle under "text" and posts a Message whose what is
 * the caller's screenType. Any failure along the way sets noconnection, and the handler uses that
 * flag to choose between m.downloadXML and m.readLocaldata. Only what code 1 is acted on; messages
 * with other codes are delivered and dropped.
 */
package com.elmerio.connection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import monetization.Monetization;

/**
 * @purpose class is used to retrieve text data over an HTTP connection and
 *          hand it to {@link Monetization}.
 * @input URL to download
 * @output downloaded text.
 * 
 */
public class ConnectionClass {
	/**
	 * Written by the worker thread before it posts its message and read by the handler when that
	 * message arrives, so the handler sees the outcome of the download that sent it.
	 */
	boolean noconnection = false;

	/**
	 * Built with the no-argument constructor, so messages are handled on the thread that created
	 * this object.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (noconnection == false) {
					System.out.println("Data connectipon present ");
					m.downloadXML(msg);

				} else {
					System.out.println("Data connectipon absent Reading local file");
					m.readLocaldata();

				}
				break;
			}
		}
	};

	Monetization m;

	public ConnectionClass(Monetization monetization) {
		this.m = monetization;
	}

	/**
	 * @purpose This method used make HTTP request
	 * @param url
	 *            URL to download
	 * @param screenType
	 *            code of the message sent to the handler
	 */
	public void downloadText(String url, int screenType) {
		System.out.println(screenType + "url=" + url);
		final int what = screenType;
		final String urlStr = url;

		// Cleared for each request so that an earlier failure does not send this one to the local
		// file.
		noconnection = false;
		Thread thread = new Thread() {
			public void run() {
				Message msg = Message.obtain();

				InputStream iStr = null;
				msg.what = what;
				try {
					iStr = openHttpConnection(urlStr);
					InputStreamReader isr;
					try {
						// openHttpConnection returns null for a non-200 response or a failed
						// connect, and the reader constructor then throws, which lands here and
						// takes the local-data path.
						isr = new InputStreamReader(iStr);
					} catch (Exception e) {
						noconnection = true;

						messageHandler.sendMessage(msg);

						return;
					}

					String text = "";

					int BUFFER_SIZE = 2000;
					char[] inputBuffer = new char[BUFFER_SIZE];

					while (true) {
						int charRead = isr.read(inputBuffer);
						// read returns -1 at the end of the stream, which ends the loop.
						if (charRead <= 0) {
							break;
						}

						String readString = String.copyValueOf(inputBuffer, 0,
								charRead);
						text += readString;
						inputBuffer = new char[BUFFER_SIZE];
					}

					Bundle b = new Bundle();
					b.putString("text", text);
					msg.setData(b);
					iStr.close();
				} catch (IOException e) {
					// A read that fails midway leaves no config: the local copy is read instead.
					noconnection = true;
					System.out.println("IOEXP");
					e.printStackTrace();
					try {
						iStr.close();
					} catch (IOException closing) {
					}
				}

				System.out.println("data received=" + msg.getData().getString("text"));

				messageHandler.sendMessage(msg);
			}

		};

		thread.start();

	}

	private InputStream openHttpConnection(String urlStr) {
		InputStream in = null;
		int resCode = -1;

		try {
			urlStr = urlStr.replace(" ", "%20");
			urlStr = urlStr.trim();
			URL url = new URL(urlStr);
			URLConnection urlConn = url.openConnection();

			if (!(urlConn instanceof HttpURLConnection)) {
				throw new IOException("URL is not an Http URL");
			}

			HttpURLConnection httpConn;
			try {
				httpConn = (HttpURLConnection) urlConn;

				httpConn.setAllowUserInteraction(false);
				httpConn.setInstanceFollowRedirects(true);
				httpConn.setRequestMethod("GET");
				httpConn.connect();
			} catch (Exception e) {
				noconnection = true;

				System.out.println("malformed");
				e.printStackTrace();
				return in;
			}

			// Only a 200 response yields a stream; any other code leaves in null, which the
			// caller's reader step turns into the no-connection path.
			resCode = httpConn.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}
		} catch (MalformedURLException e) {
			noconnection = true;

			System.out.println("malformed");
			e.printStackTrace();
		} catch (IOException e) {
			noconnection = true;

			System.out.println("Io exp");
			e.printStackTrace();
		}

		return in;
	}

}
