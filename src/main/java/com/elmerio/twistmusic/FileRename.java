/*
 * Renames one entry of the playlist file list. The entry position comes from the "ind" extra and
 * the new name from the text box. savefilename checks the name against every entry in
 * filenames.txt and rewrites that file, and only if no clash was found does changefilename rename
 * the stored file from oldFilename to the new name before returning to Playlist. The screen is
 * finished on both pause and stop.
 */
package com.elmerio.twistmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

public class FileRename extends Activity implements View.OnClickListener {

	Button bttndone;
	EditText editbox;
	int index;
	String oldFilename;
	TextFileReader tr;
	boolean cantRename = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (tr == null)
			tr = new TextFileReader();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(this.getApplicationContext(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filerename);

		bttndone = (Button) findViewById(R.id.button_done);
		bttndone.setOnClickListener(this);
		editbox = (EditText) findViewById(R.id.editText1);
		// start a Flurry session
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
		// Defaults to entry 0 when the caller passes no index.
		index = getIntent().getIntExtra("ind", 0);
		cantRename = false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean res;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
			// Hardware back is pressed.
			Intent playlistsub = new Intent(FileRename.this, Playlist.class);
			startActivity(playlistsub);

			res = true;
		}

		else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Finishing on pause means leaving this screen in any way discards it along with any typed
		// text.
		finish();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		String name = editbox.getText().toString();
		// '#' ends an entry of filenames.txt, so a name holding one is not valid either.
		if (name.length() > 0 && name.indexOf('#') < 0) {
			// Must run before changefilename: it sets cantRename and records oldFilename, which
			// the rename uses.
			savefilename(name);
			if (cantRename != true) {
				changefilename(name);

				UISounds.playUIsound(getApplicationContext(),
						PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
				Intent playlistsub = new Intent(FileRename.this, Playlist.class);
				startActivity(playlistsub);
			}
		} else {
			Toast toast = Toast.makeText(this, PlayerConstant.STR_VALID,
					Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	private void changefilename(String name) {
		Toast toast = Toast.makeText(this, PlayerConstant.STR_RENAME_SUCCESS,
				Toast.LENGTH_SHORT);
		toast.show();

		tr.renameFile(getApplicationContext(), oldFilename, (name));
	}

	private void savefilename(String filename) {
		String OLD_data, updated_Data = "";
		cantRename = false;
		OLD_data = tr.readSDTextFile(getApplicationContext(),
				"filenames.txt");

		// filenames.txt holds '#'-terminated key=value pairs, file0 to fileN-1 plus length=N.
		int filelength = Integer.parseInt(tr.parseString(OLD_data,
				"length"));

		if (filelength > 0) {
			String[] newdata = new String[filelength];

			for (int i = 0; i < filelength; i++) {

				newdata[i] = tr.parseString(OLD_data,
						"file" + i);

				// The clash test comes before the index test, so renaming an entry to its current
				// name is also rejected; the loop keeps going after a clash, so one toast is shown
				// per matching entry.
				if (newdata[i].compareTo(filename) == 0) {
					Toast toast = Toast.makeText(this, PlayerConstant.STR_INVALID,
							Toast.LENGTH_SHORT);
					toast.show();
					cantRename = true;

				} else
					// remember the name being replaced
					if (i == index) {
						oldFilename = newdata[i];

					}

			}

			if (cantRename != true) {

				// Every entry is written back, with the new name at index. Example:
				// "file0=a#file1=b#length=2#" with index 1 and name "c" becomes
				// "file0=a#file1=c#length=2#", and oldFilename is "b".
				for (int i = 0; i < filelength; i++) {
					if (i == index) {
						updated_Data = updated_Data + "file" + i
								+ "=" + filename + "#";
					} else {
						updated_Data = updated_Data + "file" + i
								+ "=" + newdata[i] + "#";
					}
				}

				updated_Data = updated_Data + "length" + "="
						+ filelength + "#";

				tr.writedatatoFile(getApplicationContext(), updated_Data,
						"filenames.txt");

			}
		} else {
			// With no existing entries, a one-entry list holding just the new name is written.
			System.out.println("filename=" + filename);
			tr.writedatatoFile(getApplicationContext(),
					"file" + 0 + "=" + filename + "#"
							+ "length" + "=" + 1 + "#",
					"filenames.txt");
		}

	}

}
