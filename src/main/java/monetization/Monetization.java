package monetization;

import android.content.Context;
import android.os.Message;

import com.elmerio.connection.ConnectionClass;
import com.elmerio.twistmusic.IntentHelper;
import com.elmerio.twistmusic.MenuActivity;
import com.elmerio.twistmusic.R;
import com.elmerio.twistmusic.TextFileReader;

/**
 * Keeps the coins and the instrument locks, and reads the config that sets what playing costs.
 * The balance lives in currency.txt ("currency:500#") and the locks in locked.txt
 * ("id1:0#id2:0#", id1 the clarinet, id2 the guitar, 1 = unlocked), both in the app folder.
 */
public class Monetization {

	/** Set by the config; while true, playing costs coins and the clarinet and guitar are locked. */
	public static boolean MONETIZATION_ON = true;
	/** Coins spent per second while recording. */
	public static int deduct_withSave = 2;
	/** Coins spent per second while playing without recording. */
	public static int deduct_withoutSave = 1;

	private Context context;
	private TextFileReader tr = new TextFileReader();

	public void setcontext(Context context) {
		this.context = context;
	}

	/**
	 * Fetches the config from the URL of the string resource config_url. ConnectionClass hands the
	 * text to downloadXML, or calls readLocaldata when there is no connection.
	 */
	public void callurl() {
		new ConnectionClass(this).downloadText(context.getString(R.string.config_url), 1);
	}

	/**
	 * Stores the downloaded config as file.xml, then reads it as readLocaldata does.
	 */
	public void downloadXML(Message msg) {
		String text = msg.getData().getString("text");
		if (text != null) {
			tr.writedatatoFile(context, text, "file.xml");
		}
		readLocaldata();
	}

	/**
	 * Parses the local file.xml, then lets the menu registered under "menu" start on the UI
	 * thread.
	 */
	public void readLocaldata() {
		XMLParser.getDataFromXml(context);
		final MenuActivity menu = (MenuActivity) IntentHelper.getObjectForKey("menu");
		menu.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				menu.start();
			}
		});
	}

	public long getCurrentCurrency() {
		String data = tr.readSDTextFile(context, "currency.txt");
		return Long.parseLong(tr.parseString(data, "currency"));
	}

	public void setCurrentCurrency(long currency) {
		tr.writedatatoFile(context, "currency:" + currency + "#", "currency.txt");
	}

	/**
	 * Type 0 spends amount. Coins are only ever added by a purchase, which the store answers.
	 */
	public void updateCurrency(int amount, int type) {
		if (type == 0) {
			setCurrentCurrency(getCurrentCurrency() - amount);
		}
	}

	/**
	 * True while instrument i is locked: the clarinet (2) by id1, the guitar (3) by id2. The piano
	 * and the violin are never locked.
	 */
	public boolean checkDevicelock(int i) {
		String key;
		if (i == 2) {
			key = "id1";
		} else if (i == 3) {
			key = "id2";
		} else {
			return false;
		}
		String data = tr.readSDTextFile(context, "locked.txt");
		return Integer.parseInt(tr.parseString(data, key)) == 0;
	}
}
