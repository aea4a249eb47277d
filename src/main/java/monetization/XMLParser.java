/*
 * Copies the monetization settings from the stored config into static fields: Monetization's
 * switch and coin rates, and this class's two unlock costs. getDataFromXml walks the start tags in
 * one pass and acts only on the five known names, so their order and any other tags make no
 * difference.
 */
package monetization;

import android.content.Context;
import android.util.Xml;

import com.elmerio.twistmusic.TextFileReader;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the config, file.xml in the app folder:
 * <monetization><monetization_on>true</monetization_on><deduct_withsave>2</deduct_withsave>
 * <deduct_withoutsave>1</deduct_withoutsave><cost_clarinate>300</cost_clarinate>
 * <cost_guitar>300</cost_guitar></monetization>. A field that is missing keeps its value.
 */
public class XMLParser {

	/**
	 * These are the defaults until a config with these tags is read; values are kept as trimmed
	 * element text and are never parsed as numbers.
	 */
	private static String cost_clarinate = "300";
	private static String cost_guitar = "300";

	public static String getCost_clarinate() {
		return cost_clarinate;
	}

	public static String getCost_guitar() {
		return cost_guitar;
	}

	/**
	 * Sets Monetization's switch and rates and the unlock costs. An unreadable file leaves them
	 * as they were.
	 */
	public static void getDataFromXml(Context ctx) {
		String data = new TextFileReader().readSDTextFile(ctx, "file.xml");
		if (data == null) {
			return;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(data));
			// nextText leaves the parser on the element's end tag, so the following next() resumes
			// after that element.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equals("monetization_on")) {
					Monetization.MONETIZATION_ON = Boolean.parseBoolean(parser.nextText().trim());
				} else if (name.equals("deduct_withsave")) {
					Monetization.deduct_withSave = Integer.parseInt(parser.nextText().trim());
				} else if (name.equals("deduct_withoutsave")) {
					Monetization.deduct_withoutSave = Integer.parseInt(parser.nextText().trim());
				} else if (name.equals("cost_clarinate")) {
					cost_clarinate = parser.nextText().trim();
				} else if (name.equals("cost_guitar")) {
					cost_guitar = parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			// A malformed number or document stops the walk, and any fields already set before the
			// error keep their new values.
			System.out.println("config not read: " + e);
		}
	}
}
