/*
 * Main menu screen that picks a layout by screen density and size, shows the coin balance, and
 * routes button taps to the instrument, playlist, tutorial, sharing and coin-purchase screens. On
 * the first creation in a process, the static flag times is false, so onCreate shows a progress
 * dialog and starts a monetization fetch; on later creations it calls start() directly, which
 * dismisses that dialog and wires the coin widgets. A shared-preferences key marks whether the app
 * has been opened before: onStop writes it, and onCreate reads it. The back key and the exit
 * dialog end the whole process, which clears the static state for the next launch.
 */
package com.elmerio.twistmusic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elmerio.fbshare.PostActivity;

import monetization.AdmobAdActivity;
import monetization.Monetization;
import monetization.Monetizationchoice;
import monetization.XMLParser;

public class MenuActivity extends AdmobAdActivity implements OnClickListener

{

	 /**
	  * Screen size in pixels, filled in onCreate and kept in static fields so they are shared by
	  * every instance; the layout and dialog pickers read them for the tablet check.
	  */
	 public static  int Measuredwidth = 0;
	    public static int Measuredheight = 0;
	    Point size = new Point();
	WindowManager windowManager;
	/**
	 * Stays true for the life of the process once the first monetization fetch has been started,
	 * so later menu creations skip the fetch and go straight to start().
	 */
	public static boolean times = false;
	/**
	 * Static so start() can dismiss the dialog that an earlier onCreate showed.
	 */
	public static ProgressDialog progressDialog = null;
	TextView txt_currency;
	public static final String PREFS_NAME = "MyPrefsFile";
	public static boolean appopenedFirst = false;
	ImageButton coinplus, coinicon, coinbar, clarinatecoinplus, guitarcoinplus;
	Monetization monetization;
	Button create,play;
	XMLParser xmp;
	String store_url ="https://play.google.com/store/apps/developer?id=Sample+Developer#?t=W251bGwsbnVsbCxudWxsLDEsImNvbS50d2lzdC5za2V0Y2hlZmZlY3QiXQ..";
	/**
	 * Screen density, set at the end of onCreate; setdialogview relies on it, so dialogs must be
	 * built after onCreate has finished.
	 */
	float level;

	@Override
	public void onCreate(Bundle savedInstanceState)

	{
		System.out.println("oncreate"+times);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(getApplication(), PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
		monetization = (Monetization) IntentHelper
				.getObjectForKey("monetization");
		windowManager = getWindowManager();
		Display d = windowManager.getDefaultDisplay();
		Measuredwidth = d.getWidth();
		Measuredheight = d.getHeight();
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		// The key only exists after onStop has written it, so it is missing exactly on a launch
		// that has never reached onStop.
		boolean secondtime = settings.contains("firsttime");
		TextFileReader tr = (TextFileReader) IntentHelper
				.getObjectForKey("tr");
		System.out.println("times="+times);
		if (!secondtime) {
			// Inside this branch the key is absent, so getInt returns the default 0 and the copy
			// step below runs.
			int firsttime = settings.getInt("firsttime", 0);
			if (firsttime == 0) {
				System.out.println("app first time opened");
				appopenedFirst = true;
				tr.copyFileOrDir(getApplicationContext(), "");
			}

		} else {
			System.out.println("app second time opened");
			appopenedFirst = false;
		}

		setCustomizedcontentView();
		if (!times) {
			try {
				// The menu registers itself under "menu" before the fetch starts, so other code
				// can reach this instance through IntentHelper.
				IntentHelper.addObjectForKey(this, "menu");
				progressDialog =ProgressDialog.show(MenuActivity.this, "", "Please wait...");
				monetization.setcontext(getApplicationContext());
				monetization.callurl();
				times = true;
			}
			catch (Exception e) {
				monetization.readLocaldata();
				times = true;
			}
		}

		else {
			start();
		}
		

		// Assigned after setCustomizedcontentView, which reads the density itself, so this field
		// is only used by setdialogview.
		level = getApplicationContext().getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("start");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		System.out.println("restored");

		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

	}

	public void start()

	{

		// Assumes progressDialog has been shown by an earlier onCreate in this process; start() is
		// reached directly only when times is already true.
		progressDialog.dismiss();
		txt_currency = (TextView) findViewById(R.id.textView_currencymain);
		Typeface tf = Typeface.createFromAsset(getAssets(),"font/TAHOMA.TTF");
		txt_currency.setTypeface(tf);
		txt_currency.setText(monetization.getCurrentCurrency() + "");
		create=(Button)findViewById(R.id.button_create);
		create.setBackgroundResource(R.drawable.button_properties);	 
		 
		play=(Button)findViewById(R.id.button_play);
		play.setBackgroundResource(R.drawable.button2properties);
		
		
		coinplus = (ImageButton) findViewById(R.id.imagecoinplus);
		coinplus.setOnClickListener(this);
		coinbar = (ImageButton) findViewById(R.id.image_coinbar);
		coinbar.setOnClickListener(this);
		coinicon = (ImageButton) findViewById(R.id.imagecoinicon);
		coinicon.setOnClickListener(this);
		
	}
	/**
	 * Density is compared exactly against 0.75, 1.0 and 1.5, which are exact in binary, so only
	 * those exact densities pick their layouts. Any other value, such as 2.0 or 1.33, falls
	 * through to the xhdpi layout. At 1.0 a screen of at least 600x900, for example 800x1280, gets
	 * the tablet layout.
	 */
	private void setCustomizedcontentView() {
	    	
	    	float level = getApplicationContext().getResources().getDisplayMetrics().density;
	    	if (level == 0.75)
	    	{
	    		System.out.println(Measuredwidth+"ldpi"+Measuredheight);
	    		setContentView(R.layout.activity_mainldpi);
	    	}
	    	else if (level == 1.0)
	    	{
	    		System.out.println(Measuredwidth+"mdpi"+Measuredheight);
	    		if(Measuredwidth>=600 && Measuredheight>=900){
	    			System.out.println(Measuredwidth+"mainmdpi"+Measuredheight);
	    			setContentView(R.layout.activity_mdpitab);
	    		}else
	    		setContentView(R.layout.activity_mainmdpi);
	    	}
	    	else if (level == 1.5)
	    	{
	    		System.out.println(Measuredwidth+"hdpi"+Measuredheight);
	    		setContentView(R.layout.activity_main);
	    	}
	    	else
	    	{
	    		System.out.println(Measuredwidth+"xhdpi"+Measuredheight);
	    		setContentView(R.layout.activity_mainxdpi);
	    	}
		}

   

	@Override
	protected void onDestroy()

	{

		super.onDestroy();

		System.out.println("on destroy");
		// Only a menu that is finishing ends the process, which also clears static fields such as
		// times and progressDialog, so the next launch fetches monetization data again. A menu
		// that the system destroys to recreate it, or to reclaim it, leaves the process running.
		if (isFinishing())
			System.exit(0);
		finish();

	}

	@Override
	protected void onStop()

	{
		super.onStop();
		FlurryAgent.onEndSession(this);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Written on every stop, so from the first stop onward onCreate finds the key and takes
		// the returning-user branch.
		editor.putInt("firsttime", 2);
		editor.commit();
		System.out.println("on stop");
	}

	@Override
	protected void onResume()

	{
		super.onResume();
		System.out.println("on resume");
		// On a first creation the fetch path does not run start(), so txt_currency can still be
		// null here and is looked up directly.
		if(txt_currency==null){
			 txt_currency=(TextView)findViewById(R.id.textView_currencymain);
		}
		Typeface tf = Typeface.createFromAsset(getAssets(),"font/TAHOMA.TTF");
		txt_currency.setTypeface(tf);
		// Refreshed on every resume so the balance is updated after returning from the purchase
		// screen.
		txt_currency.setText(monetization.getCurrentCurrency() + "");

	}

	@Override
	protected void onPause()
	{

		super.onPause();
		System.out.println("pause");
	}

	public void appexit(View v) {

		exit();

	}

	public void showinstructions(View v)
	{
		UISounds.playUIsound(getApplicationContext(),PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
		Intent intent = new Intent(this, Instructions.class);

		startActivity(intent);
	}

	public void create(View v)
	{ 
		UISounds.playUIsound(getApplicationContext(),PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
		FlurryAgent.logEvent("Replay inside app");
		Intent intent = new Intent(this, InstrumentSelection.class);
		
		startActivity(intent);
	}
	public void play(View v)
	{ 
		UISounds.playUIsound(getApplicationContext(),PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
		Intent intent = new Intent(this, Playlist.class);
		
		startActivity(intent);
	}

	public void fbShare(View v) {


shareDialog();
	}
	/**
	 * Uses the same density rules as setCustomizedcontentView but chooses dialog layouts. If it is
	 * called before onCreate sets level, level is 0.0 and the xhdpi dialog is used.
	 */
	public void setdialogview(Dialog dialog){
		if(level ==0.75)
    	{System.out.println(Measuredwidth+"ldpi"+Measuredheight);
			dialog.setContentView(R.layout.customdialog);
    	}
    	else if(level ==1.0)
    	{
    		System.out.println(Measuredwidth+"mdpi"+Measuredheight);
    		if(Measuredwidth>=600 && Measuredheight>=900){
    			System.out.println(Measuredwidth+"mainmdpi"+Measuredheight);
    			dialog.setContentView(R.layout.customdialog);
    		}else
			dialog.setContentView(R.layout.customdialogmdpi);
    	}
    	else if(level ==1.5)
    	{
    		System.out.println(Measuredwidth+"hdpi"+Measuredheight);
			dialog.setContentView(R.layout.customdialog);
    	}else
    	{
    		
    		System.out.println(Measuredwidth+"xhdpi"+Measuredheight);
			dialog.setContentView(R.layout.customdialogxdpi);
    	}
	}
	public void shareDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Button yes;
		final TextView alertText;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setdialogview(dialog);
		yes = (Button) dialog.findViewById(R.id.buttonyes);
		alertText = (TextView) dialog.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(),"font/TAHOMA.TTF");
		alertText.setTypeface(tf);
		alertText.setText("Like this app to earn 1000 coins.Do you wish to continue?");
		yes.setOnClickListener(new OnClickListener()
		{ 
			@Override
			public void onClick(View v)
			{
				

				dialog.dismiss();
				facebookmethod();

			}

		});
		Button no = (Button) dialog.findViewById(R.id.buttonno);
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}

		});
		dialog.show();
	}

	

	public void open_tutorial(View v)
	{
		Intent intent = new Intent(this, TutorialActivity.class);

		startActivity(intent);
	}

	public void open_about(View v)
	{
		Intent intent = new Intent(MenuActivity.this, Instructions.class);

		startActivity(intent);

	}

	public void facebookmethod()

	{

		Intent intent = new Intent(MenuActivity.this, PostActivity.class);
		intent.putExtra("message", "hii");
		startActivity(intent);
		
		

	}

	public void exit() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Button yes;
		final TextView alertText;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setdialogview(dialog);
		yes = (Button) dialog.findViewById(R.id.buttonyes);
		alertText = (TextView) dialog.findViewById(R.id.textView1);
		final Button no = (Button) dialog.findViewById(R.id.buttonno);

		Typeface tf = Typeface.createFromAsset(getAssets(),"font/TAHOMA.TTF");
		alertText.setTypeface(tf);
		alertText.setText(PlayerConstant.STR_EXIT);

		// Ending the process resets the static fields, including times, so the next launch fetches
		// monetization data again.
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MenuActivity.this.finish();
				System.exit(0);

			}

		});
		no.setOnClickListener(new OnClickListener()

		{

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}

		});
		dialog.show();

	}

	public void exit1() {

		// Not called in this class; the back key and appexit both use exit() instead.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(PlayerConstant.STR_EXIT).
				setPositiveButton("Yes", new

				DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						{

							System.exit(0);
							finish();
						}
					}

				})
				.setNegativeButton("No", null).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press opens the exit dialog; returning true stops the
		// activity from closing by default.
		if ((keyCode == KeyEvent.KEYCODE_BACK)

				&& (event.getRepeatCount() == 0)) {

			
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void gotostore(View v) {
		FlurryAgent.logEvent("Buy opened");
		startbuying();
	}

	@Override
	public void onClick(View v) {

		// The coin-plus, coin-bar and coin-icon views all log the same event and open the purchase
		// screen.
		if (v.equals(coinplus)) {
			FlurryAgent.logEvent("Buy opened");
			startbuying();
		} else if (v.equals(coinbar)) {
			FlurryAgent.logEvent("Buy opened");
			startbuying();
		} else if (v.equals(coinicon)) {
			FlurryAgent.logEvent("Buy opened");
			startbuying();
		}

	}

	private void startbuying() {
		Intent intent = new Intent(this, Monetizationchoice.class);
		// Tags the purchase screen with the menu as its caller.
		intent.putExtra("from", PlayerConstant.MENUSCREEN);
		startActivity(intent);
	}

}
