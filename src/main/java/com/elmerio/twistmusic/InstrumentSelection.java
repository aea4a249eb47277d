/*
 * Lets the user pick one instrument, either free or unlocked with in-app notes, and then starts
 * MainActivity with that instrument. onCreate picks a layout by screen density, reads the shared
 * Monetization object and wires every button and checkbox to the single onClick handler. onClick
 * keeps checked_no and selectedIndex in step with the checkboxes. Once exactly one instrument is
 * counted, startcreation hands it to Instruments and opens MainActivity. Locked clarinet and
 * guitar go through dialogs that either send the user to buy notes or spend notes and record the
 * unlock in locked.txt. The other buttons open the buy and back screens.
 */
package com.elmerio.twistmusic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import monetization.AdmobAdActivity;
import monetization.BuyScreen;
import monetization.Monetization;
import monetization.Monetizationchoice;
import monetization.XMLParser;

public class InstrumentSelection extends AdmobAdActivity implements
		OnClickListener {
	private CheckBox chkPiono;
	private CheckBox chkFlute;
	private CheckBox chkViolin;
	private CheckBox chkGuitar;
	ImageView img1, img2;
	Button bttndone, backbutton;
	/**
	 * checked_no counts the instrument checkboxes this screen has accepted. selectedIndex holds
	 * the PlayerConstant code of the instrument shown in img1, or -1 when none. secondIndex is
	 * never set to anything but -1 here.
	 */
	int checked_no = 0, primary = 0, secondary = 0, selectedIndex = -1,
			secondIndex = -1;

	/**
	 * The two plus buttons beside the clarinet and guitar open their unlock dialogs; they are
	 * hidden once that instrument is unlocked.
	 */
	ImageButton coinplus, coinbar, coinicon, clarinatecoinplus, guitarcoinplus;
	Monetization objMonetization;
	TextView txt_currency;
	/**
	 * Filled at the end of onCreate and read by setdialogview and setdialogview1, which only run
	 * from click handlers after onCreate has returned.
	 */
	float density;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// super.onCreate and setCustomizedcontentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// Paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
		setCustomizedcontentView();
		// The Monetization instance is shared through IntentHelper under "monetization";
		// everything below that reads currency or locks depends on it being there.
		objMonetization = (Monetization) IntentHelper
				.getObjectForKey("monetization");
		txt_currency = (TextView) findViewById(R.id.textView_currency2);
		Typeface tf = Typeface.createFromAsset(getAssets(), // Current Activity
															// //
															// Context
				"font/TAHOMA.TTF");
		txt_currency.setTypeface(tf);
		txt_currency.setText(objMonetization.getCurrentCurrency() + "");

		TextView txt_instruments = (TextView) findViewById(R.id.textView1);
		txt_instruments.setTypeface(tf);

		coinplus = (ImageButton) findViewById(R.id.imagecoinplus);
		coinplus.setOnClickListener(this);
		coinbar = (ImageButton) findViewById(R.id.image_coinbar);
		coinbar.setOnClickListener(this);
		coinicon = (ImageButton) findViewById(R.id.imagecoinicon);
		coinicon.setOnClickListener(this);
		backbutton = (Button) findViewById(R.id.buttback);
		backbutton.setOnClickListener(this);
		clarinatecoinplus = (ImageButton) findViewById(R.id.imageplus1);
		clarinatecoinplus.setOnClickListener(this);
		guitarcoinplus = (ImageButton) findViewById(R.id.imageplus2);
		guitarcoinplus.setOnClickListener(this);
		// hide the unlock buttons of instruments that are already unlocked
		if (!objMonetization.checkDevicelock(2) && objMonetization.MONETIZATION_ON) {
			clarinatecoinplus.setVisibility(View.INVISIBLE);
		}
		if (!objMonetization.checkDevicelock(3) && objMonetization.MONETIZATION_ON) {
			guitarcoinplus.setVisibility(View.INVISIBLE);
		}
		System.out.println("jlkjlcurrent cu" + objMonetization.getCurrentCurrency());

		getIntent().getIntExtra("mood", 0);
		// Registers this activity in IntentHelper under "istr" so other code can look it up.
		IntentHelper.addObjectForKey(this, "istr");
		initializeCheckBox();
		img1 = (ImageButton) findViewById(R.id.imageView1);
		img2 = (ImageButton) findViewById(R.id.imageView2);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		// Only img1 shows a selection; img2 stays hidden and is only ever reset to the empty icon.
		img2.setVisibility(View.INVISIBLE);
		// -1 marks no instrument; the same value is used by the reset paths in onClick and
		// startcreation.
		checked_no = 0;
		primary = -1;
		secondary = -1;
		
		density = getApplicationContext().getResources().getDisplayMetrics().density;


	}
	
	private void setCustomizedcontentView()
	{
		
		// Uses a local density because the field is not filled until the end of onCreate.
		float density = getApplicationContext().getResources().getDisplayMetrics().density;
		
		/**********************For Density ldpi*******************************/
		
		if(density == ScreenManager.LOW_LEVEL)
		{
			setContentView(R.layout.instrumentlistldpi);
		}
		/**********************For Density mdpi*******************************/
		else if(density == ScreenManager.MEDIUM_LEVEL)
		{
			// An mdpi screen at least 600 wide and 900 high, as measured by MenuActivity, is
			// treated as a tablet and gets its own layout.
			if(MenuActivity.Measuredwidth>=600 && MenuActivity.Measuredheight>=900)
			{
				setContentView(R.layout.instrumentlistmdpitab);
			}
			else
			{
				setContentView(R.layout.instrumentlistmdpi);
			}
		}
		/**********************For Density hdpi*******************************/
		else if(density == ScreenManager.HIGH_LEVEL)
		{
			setContentView(R.layout.instrumentlist);
		}
		/**********************For Density xdpi*******************************/
		else
		{
			setContentView(R.layout.instrumentlistxdpi);
		}
	}
	
	
	/**
	 * Sets the layout for the unlock-confirmation dialogs (openGOPENDialog, openCOPENDialog). It
	 * uses the same density and tablet rules as setCustomizedcontentView, but mdpi tablets, ldpi
	 * and hdpi share one layout.
	 */
	public void setdialogview1(Dialog dialog)
	{
		
		if(density == ScreenManager.LOW_LEVEL)
		{
			System.out.println(MenuActivity.Measuredwidth+"ldpi"+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.customdialog); 
		}
		
		/**********************For Density mdpi*******************************/
		else if(density == ScreenManager.MEDIUM_LEVEL)
		{
			System.out.println(MenuActivity.Measuredwidth+"mdpi"+ MenuActivity.Measuredheight);
			if(MenuActivity.Measuredwidth>=600 && MenuActivity.Measuredheight>=900)
			{
				System.out.println(MenuActivity.Measuredwidth+"mainmdpi"+ MenuActivity.Measuredheight);
				dialog.setContentView(R.layout.customdialog); 
			}
			else
			{
				
			dialog.setContentView(R.layout.customdialogmdpi); 
			}
		}
		/**********************For Density hdpi*******************************/
		else if(density == ScreenManager.HIGH_LEVEL)
		{
			System.out.println(MenuActivity.Measuredwidth+"hdpi"+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.customdialog); 
		}
		/**********************For Density xdpi*******************************/
		else
		{
			System.out.println(MenuActivity.Measuredwidth+"xhdpi"+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.customdialogxdpi); 
		}
		
	}
	
	
	
	/**
	 * Sets the layout for the insufficient-funds dialogs (openGDialog, openCDialog) with the same
	 * branching as setdialogview1. Both layouts must provide buttonyes, buttonno and textView1,
	 * which the callers look up.
	 */
	public void setdialogview(Dialog dialog)
	{
		
		
		if(density == ScreenManager.LOW_LEVEL)
		{
			System.out.println(MenuActivity.Measuredwidth+"ldpi"+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.buydialog); 
		}
		
		/**********************For Density mdpi*******************************/
		else if(density == ScreenManager.MEDIUM_LEVEL)
		{
			System.out.println(MenuActivity.Measuredwidth+"mdpi"+ MenuActivity.Measuredheight);
			if(MenuActivity.Measuredwidth>=600 && MenuActivity.Measuredheight>=900)
			{
				System.out.println(MenuActivity.Measuredwidth+"mainmdpi"+ MenuActivity.Measuredheight);
				dialog.setContentView(R.layout.buydialog); 
			}
			else
			{
				
			dialog.setContentView(R.layout.buydialogmdpi); 
			}
		}
		/**********************For Density hdpi*******************************/
		else if(density == ScreenManager.HIGH_LEVEL)
		{
			System.out.println(MenuActivity.Measuredwidth+"hdpi"+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.buydialog); 
		}
		/**********************For Density xdpi*******************************/
		else
		{
			System.out.println(MenuActivity.Measuredwidth+"xhdpi"+ MenuActivity.Measuredheight);
			dialog.setContentView(R.layout.buydialogxdpi); 
		}
		
	}
	/**
	 * Gives each instrument checkbox its drawable and routes every checkbox and the done button to
	 * onClick.
	 */
	private void initializeCheckBox() {
		chkPiono = (CheckBox) findViewById(R.id.checkBoxPiono);
		chkViolin = (CheckBox) findViewById(R.id.checkBoxViolin);
		chkFlute = (CheckBox) findViewById(R.id.checkBoxFlute);
		chkGuitar = (CheckBox) findViewById(R.id.checkBoxGuitar);
		chkFlute.setBackgroundResource(R.drawable.flutecheckbox);
		chkPiono.setBackgroundResource(R.drawable.pianocheckbox);
		chkViolin.setBackgroundResource(R.drawable.violincheckbox);
		chkGuitar.setBackgroundResource(R.drawable.guitarcheckbox);

		bttndone = (Button) findViewById(R.id.button_done);
		bttndone.setBackgroundResource(R.drawable.donebutton_properties);

		chkPiono.setOnClickListener(this);
		chkViolin.setOnClickListener(this);
		chkFlute.setOnClickListener(this);
		chkGuitar.setOnClickListener(this);
		bttndone.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Calls finish from onDestroy.
		finish();
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Every break inside this switch, including those in nested ifs, only leaves the switch.
		// The click sound and the clickable/done-button update after it still run on every path.
		switch (v.getId()) {

		case R.id.button_done:
			// True only when checked_no is exactly 1.
			if (checked_no <= 1 && checked_no >= 1) {
				primary = selectedIndex;
				// secondIndex is only ever -1 in this class: one instrument leaves the second none.
				secondary = secondIndex;

				Instruments.setPrimary(primary);
				Instruments.setSecondary(secondary);

				// With secondary at -1 no pair in setMOOD matches, so the mood is left as it was.
				setMOOD(primary, secondary);
				// Both playback flags are cleared before MainActivity starts.
				PlayerConstant.dronPlay = false;
				PlayerConstant.songPlay = false;

				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} else {
				// Any count other than one resets every
				// selection to empty.
				Toast toast = Toast.makeText(this, "Select one Instrument", Toast.LENGTH_SHORT);
				toast.show();
				primary = -1;
				secondary = -1;
				selectedIndex = -1;
				secondIndex = -1;
				checked_no = 0;
				img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
				img2.setImageResource(R.drawable.menu_sub_menu_icon_empty);
				chkPiono.setChecked(false);
				chkViolin.setChecked(false);
				chkFlute.setChecked(false);
				chkGuitar.setChecked(false);

			}
			break;
		
		case R.id.image_coinbar:
			FlurryAgent.logEvent("Buy opened");
			startbuying();
			break;

		case R.id.imagecoinplus:
			FlurryAgent.logEvent("Buy opened");
			startbuying();
			break;
		case R.id.imagecoinicon:
			FlurryAgent.logEvent("Buy opened");
			startbuying();
			break;
		// Tapping the selected-instrument icon clears it. Only the checkbox matching selectedIndex
		// is unchecked and counted down; with nothing selected, checked_no is left alone.
		case R.id.imageView1:
			Toast toast1 = Toast.makeText(this, "Select any Instruments", Toast.LENGTH_SHORT);
			toast1.show();
			img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
			if (selectedIndex == PlayerConstant.PIANO) {
				chkPiono.setChecked(false);
				checked_no--;
			}
			if (selectedIndex == PlayerConstant.VIOLIN) {
				chkViolin.setChecked(false);
				checked_no--;
			}
			if (selectedIndex == PlayerConstant.GUITAR) {
				chkGuitar.setChecked(false);
				checked_no--;
			}
			if (selectedIndex == PlayerConstant.CLARINET) {
				chkFlute.setChecked(false);
				checked_no--;
			}
			selectedIndex = -1;
			break;
		case R.id.checkBoxPiono:

			// A currency of zero or less sends every checkbox tap straight to the buy screen,
			// whether the box became checked or unchecked.
			if (objMonetization.getCurrentCurrency() > 0) {
				if (chkPiono.isChecked()) {
					// Piano and violin have no in-place unlock: while locked they open BuyScreen
					// and break before checked_no is raised.
					if(objMonetization.checkDevicelock(0) && objMonetization.MONETIZATION_ON)
					{	FlurryAgent.logEvent("Piano opened");
						Intent intent = new Intent(this,
							BuyScreen.class);
					
						startActivity(intent);
					break;
					}
					checked_no = checked_no + 1;
						// The icon and selectedIndex change only when nothing is selected, so a
						// second checked box is counted but not shown.
						if(selectedIndex==-1)
						{
							img1.setImageResource(R.drawable.icon_sub_menu_piano_selected);
							selectedIndex = PlayerConstant.PIANO;
						}			
					startAds();
					// With this box making the count exactly 1, startcreation opens MainActivity
					// at once. A count above 1 resets every selection instead.
					startcreation();
				}
				else {
					// Unchecking always lowers checked_no, but it clears the icon only if this
					// instrument is the one shown.
					if(selectedIndex==PlayerConstant.PIANO) {
						img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
						selectedIndex = -1;

					} checked_no = checked_no - 1;
				}
			} else {
				startbuying();
			}
			break;
		case R.id.checkBoxViolin:

			if (objMonetization.getCurrentCurrency() > 0) {
				if (chkViolin.isChecked()) {
					if(objMonetization.checkDevicelock(1) && objMonetization.MONETIZATION_ON)
					{	FlurryAgent.logEvent("Violin opened");
					Intent intent = new Intent(this,
							BuyScreen.class);
						startActivity(intent);
					break;}

					checked_no = checked_no + 1;
					if(selectedIndex==-1)
					{
						img1.setImageResource(R.drawable.sub_menu_icon_violin_selected);
						selectedIndex = PlayerConstant.VIOLIN;
					}			
				startAds();
			startcreation();
				} else {
					if(selectedIndex==PlayerConstant.VIOLIN){
						img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
						selectedIndex = -1;
					}checked_no = checked_no - 1;
				}
			} else {
				startbuying();
			}
			break;

		case R.id.checkBoxFlute:

			if (objMonetization.getCurrentCurrency() > 0) {
				if (chkFlute.isChecked()) {
					// For the locked clarinet, the currency is compared with the cost from
					// XMLParser. Below the cost, openCDialog offers to buy notes; otherwise
					// openCOPENDialog offers the unlock. Both dialogs uncheck the box first, so a
					// locked instrument never stays checked.
					if(objMonetization.checkDevicelock(2) && objMonetization.MONETIZATION_ON)
					{    FlurryAgent.logEvent("Flute opened");
					// Integer.parseInt throws NumberFormatException if the cost string is not a
					// plain integer.
					if (objMonetization.getCurrentCurrency() < Integer
							.parseInt(XMLParser
									.getCost_clarinate())) {
						openCDialog();

					} else {
						openCOPENDialog();
					}
					break;}

					checked_no = checked_no + 1;
					if(selectedIndex==-1)
					{
						img1.setImageResource(R.drawable.icon_sub_menu_clarinate_selected);
						selectedIndex = PlayerConstant.CLARINET;
					}			
				startAds();
				startcreation();
			}
				else {
					if(selectedIndex==PlayerConstant.CLARINET){
						img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
						selectedIndex = -1;
					}checked_no = checked_no - 1;
				}
			} else {
				startbuying();
			}
			break;
		case R.id.checkBoxGuitar:

			if (objMonetization.getCurrentCurrency() > 0) {
				if (chkGuitar.isChecked()) {
					if(objMonetization.checkDevicelock(3) && objMonetization.MONETIZATION_ON)
					{ 	
						
						// Same flow as the clarinet branch, using the guitar cost and dialogs.
						if (objMonetization.getCurrentCurrency() < Integer
								.parseInt(XMLParser
										.getCost_guitar())) {
							openGDialog();

						} else {
							openGOPENDialog();
						}
					FlurryAgent.logEvent("Guitar opened");
					break;}

					checked_no = checked_no + 1;
					if(selectedIndex==-1)
					{
						img1.setImageResource(R.drawable.icon_sub_menu_guitar_selected);
						selectedIndex = PlayerConstant.GUITAR;
					}			
				startAds();
			startcreation();
					
				} else {
					if(selectedIndex==PlayerConstant.GUITAR){
						img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
						selectedIndex = -1;
					}checked_no = checked_no - 1;
				}
			} else {
				startbuying();
			}
			break;
		// The clarinet plus button checks the box itself and then runs the checkbox logic. Unlike
		// the checkbox case, there is no currency > 0 check and no startAds call.
		case R.id.imageplus1:
			{
				chkFlute.setChecked(true);
				if (chkFlute.isChecked()) {
					if(objMonetization.checkDevicelock(2)&& objMonetization.MONETIZATION_ON)
					{		FlurryAgent.logEvent("Flute opened");
						if (objMonetization.getCurrentCurrency() < Integer.parseInt(XMLParser.getCost_clarinate())) {
							openCDialog();
					} else {
							openCOPENDialog();						}
						break;}

					checked_no = checked_no + 1;
					if(selectedIndex==-1)
					{
						img1.setImageResource(R.drawable.icon_sub_menu_clarinate_selected);
						selectedIndex = PlayerConstant.CLARINET;
					}			
					startcreation();
					
				} else {
					if(selectedIndex==PlayerConstant.CLARINET){
						img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
						selectedIndex = -1;
					}	checked_no = checked_no - 1;
				}
				}						
		break;	
			
			
		case R.id.buttback:
			{
			// Index 4 of PlayerConstant.soundfiles is the row used for every UI sound on this
			// screen.
			UISounds.playUIsound(getApplicationContext(),PlayerConstant.soundfiles [4][UISounds.BACK_SOUND]);
			Intent intent = new Intent(this, MenuActivity.class);
			startActivity(intent);
			}
	break;
		// Guitar counterpart of the clarinet plus button, with the same differences from the
		// checkbox case.
		case R.id.imageplus2:
			{
				chkGuitar.setChecked(true);
				if (chkGuitar.isChecked()) {
					if(objMonetization.checkDevicelock(3) && objMonetization.MONETIZATION_ON)
					{ 	
						
						if (objMonetization.getCurrentCurrency() < Integer
								.parseInt(XMLParser
										.getCost_guitar())) {
							openGDialog();

						} else {
							openGOPENDialog();
						}
					FlurryAgent.logEvent("Guitar opened");
				
						break;}

					checked_no = checked_no + 1;
					if(selectedIndex==-1)
					{
						img1.setImageResource(R.drawable.icon_sub_menu_guitar_selected);
						selectedIndex = PlayerConstant.GUITAR;
					}			
					startcreation();
					
				} else {
					if(selectedIndex==PlayerConstant.GUITAR){
						img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
						selectedIndex = -1;
					}checked_no = checked_no - 1;
				}
			
			}
	break;
		}

		UISounds.playUIsound(getApplicationContext(),PlayerConstant.soundfiles [4][UISounds.CLICK_SOUND]);
		// While one or more instruments are counted, only checked boxes stay clickable, so the
		// user can uncheck but not add. At zero, all four become clickable again and the done
		// button returns to its normal image.
		if (checked_no >= 1) {
			if(chkPiono.isChecked()==false)
			chkPiono.setClickable(false);
			else
			chkPiono.setClickable(true);
			if(chkViolin.isChecked()==false)
				chkViolin.setClickable(false);
				else
				chkViolin.setClickable(true);
			if(chkFlute.isChecked()==false)
				chkFlute.setClickable(false);
				else
				chkFlute.setClickable(true);
			if(chkGuitar.isChecked()==false)
				chkGuitar.setClickable(false);
				else
				chkGuitar.setClickable(true);
			
			bttndone.setBackgroundResource(R.drawable.submenu_done_icon_selected);

		} else {
			chkGuitar.setClickable(true);
			chkFlute.setClickable(true);
			chkPiono.setClickable(true);
			chkViolin.setClickable(true);
			bttndone.setBackgroundResource(R.drawable.submenu_done_icon_normal);
		}
	}

	/**
	 * Shown when the guitar is locked and the currency is below its cost. The box is unchecked
	 * first, and yes dismisses the dialog and opens the buy screen.
	 */
	private void openGDialog() {
		chkGuitar.setChecked(false);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setdialogview(dialog);
		final Button yes = (Button) dialog.findViewById(R.id.buttonyes);
		TextView alertText = (TextView) dialog.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(), // Current Activity
				// Context
				"font/TAHOMA.TTF");
		alertText.setTypeface(tf);
		alertText.setText("Insufficient fund! Would you like to buy some musical notes?");
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				startbuying();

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

	private void openGOPENDialog() {

		chkGuitar.setChecked(false);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setdialogview1(dialog);
		final Button yes = (Button) dialog.findViewById(R.id.buttonyes);
		TextView alertText = (TextView) dialog.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(), // Current Activity
				// Context
				"font/TAHOMA.TTF");
		alertText.setTypeface(tf);
		alertText.setText("Unloack Guitar with "
				+ XMLParser.getCost_guitar()
				+ " notes.");
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The currency is checked again on yes because the dialog can stay open while the
				// balance changes. If it has dropped below the cost, the user is sent to buy
				// instead.
				if (objMonetization.getCurrentCurrency() < Integer
						.parseInt(XMLParser
								.getCost_guitar())) {
					dialog.dismiss();

					startbuying();

				} else {

					dialog.dismiss();

					guitarcoinplus.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(),
							PlayerConstant.GuitarUnlocked, Toast.LENGTH_SHORT).show();
					// The guitar cost is passed to updateCurrency, and the label is refreshed from
					// getCurrentCurrency afterwards, so it shows the new balance.
					objMonetization.updateCurrency(
							Integer.parseInt(XMLParser
									.getCost_guitar()), 0);

					// locked.txt holds entries like "id1:0#id2:0#". The guitar unlock keeps id1
					// and writes id2 as 1, so that example becomes "id1:0#id2:1#". The file is
					// read through the TextFileReader shared under "tr".
					TextFileReader tr = (TextFileReader) IntentHelper
							.getObjectForKey("tr");
					String filenamedata = tr.readSDTextFile(
							getApplicationContext(), "locked.txt");
					int lock1 = Integer.parseInt(tr.parseString(
							filenamedata, "id1"));
					// The id2 value is parsed but not kept, since it is overwritten with 1.
					Integer.parseInt(tr.parseString(
							filenamedata, "id2"));
					filenamedata = "id1:" + lock1 + "#" + "id2:"
							+ 1 + "#";
					tr.writedatatoFile(getApplicationContext(),
							filenamedata, "locked.txt");

					txt_currency.setText(objMonetization
							.getCurrentCurrency() + "");

				}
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

	/**
	 * Clarinet counterpart of openGDialog: it unchecks the clarinet box and offers the buy screen.
	 */
	private void openCDialog() {
		chkFlute.setChecked(false);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setdialogview(dialog);
		final Button yes = (Button) dialog.findViewById(R.id.buttonyes);
		TextView alertText = (TextView) dialog.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(), // Current Activity
				// Context
				"font/TAHOMA.TTF");
		alertText.setTypeface(tf);
		alertText.setText("Insufficient fund! Would you like to buy some musical notes?");
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				startbuying();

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

	/**
	 * Clarinet counterpart of openGOPENDialog, using the clarinet cost and the id1 entry of
	 * locked.txt.
	 */
	private void openCOPENDialog() {
		chkFlute.setChecked(false);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setdialogview1(dialog);
		final Button yes = (Button) dialog.findViewById(R.id.buttonyes);
		TextView alertText = (TextView) dialog.findViewById(R.id.textView1);
		Typeface tf = Typeface.createFromAsset(getAssets(), // Current Activity
																// Context
				"font/TAHOMA.TTF");
		alertText.setTypeface(tf);
		alertText.setText("Unloack Clarinate with "
				+ XMLParser.getCost_clarinate()
				+ " notes.");
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (objMonetization.getCurrentCurrency() < Integer
						.parseInt(XMLParser
								.getCost_clarinate())) {
					dialog.dismiss();

					startbuying();

				} else {

					dialog.dismiss();

					clarinatecoinplus.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(),
							PlayerConstant.ClarinateUnlocked, Toast.LENGTH_SHORT).show();
					objMonetization.updateCurrency(
							Integer.parseInt(XMLParser
									.getCost_clarinate()), 0);

					TextFileReader tr = (TextFileReader) IntentHelper
							.getObjectForKey("tr");
					String filenamedata = tr.readSDTextFile(
							getApplicationContext(), "locked.txt");
					// The id1 value is parsed but not kept, since the clarinet unlock overwrites
					// it with 1.
					Integer.parseInt(tr.parseString(
							filenamedata, "id1"));

					int lock2 = Integer.parseInt(tr.parseString(
							filenamedata, "id2"));
					// Keeps id2 and sets id1 to 1; for example, "id1:0#id2:1#" becomes
					// "id1:1#id2:1#".
					filenamedata = "id1:" + 1 + "#" + "id2:" + lock2
							+ "#";
					tr.writedatatoFile(getApplicationContext(),
							filenamedata, "locked.txt");

					txt_currency.setText(objMonetization
							.getCurrentCurrency() + "");

				}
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

	private void startbuying() {
		Intent intent = new Intent(this, Monetizationchoice.class);
		// The "from" extra tells Monetizationchoice that it was opened from this screen.
		intent.putExtra("from",PlayerConstant.INSTRSCREEN);
		startActivity(intent);

	}

	/**
	 * Maps an unordered pair of instruments to a mood number from 0 to 5. For example, piano with
	 * guitar, in either order, gives 1. A pair that matches no branch, such as one with -1, leaves
	 * the mood unchanged.
	 */
	private void setMOOD(int primary, int secondary) {

		if ((primary == PlayerConstant.PIANO && secondary == PlayerConstant.CLARINET)
				|| (primary == PlayerConstant.CLARINET && secondary == PlayerConstant.PIANO)) {
			Instruments.setMOOD(0);
		}

		else if ((primary == PlayerConstant.PIANO && secondary == PlayerConstant.GUITAR)
				|| (primary == PlayerConstant.GUITAR && secondary == PlayerConstant.PIANO)) {
			Instruments.setMOOD(1);
		} else if ((primary == PlayerConstant.PIANO && secondary == PlayerConstant.VIOLIN)
				|| (primary == PlayerConstant.VIOLIN && secondary == PlayerConstant.PIANO)) {
			Instruments.setMOOD(2);
		}

		else if ((primary == PlayerConstant.GUITAR && secondary == PlayerConstant.VIOLIN)
				|| (primary == PlayerConstant.VIOLIN && secondary == PlayerConstant.GUITAR)) {
			Instruments.setMOOD(3);
		}

		else if ((primary == PlayerConstant.VIOLIN && secondary == PlayerConstant.CLARINET)
				|| (primary == PlayerConstant.CLARINET && secondary == PlayerConstant.VIOLIN)) {
			Instruments.setMOOD(4);
		}

		else if ((primary == PlayerConstant.GUITAR && secondary == PlayerConstant.CLARINET)
				|| (primary == PlayerConstant.CLARINET && secondary == PlayerConstant.GUITAR)) {
			Instruments.setMOOD(5);
		}

	}

	/**
	 * Same logic as the done button: an exact count of 1 commits selectedIndex and opens
	 * MainActivity. Any other count shows a toast and clears the count, index, icons and all four
	 * checkboxes. It is called right after a box is accepted, so one valid pick leaves the screen
	 * without pressing done.
	 */
	private void startcreation() {
		if (checked_no <= 1 && checked_no >= 1) {
			primary = selectedIndex;
			secondary = secondIndex;

			Instruments.setPrimary(primary);
			Instruments.setSecondary(secondary);

			setMOOD(primary, secondary);

			PlayerConstant.dronPlay = false;
			PlayerConstant.songPlay = false;

			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		} else {
			Toast toast = Toast.makeText(this, "Select one Instrument", Toast.LENGTH_SHORT);
			toast.show();
			primary = -1;
			secondary = -1;
			selectedIndex = -1;
			secondIndex = -1;
			checked_no = 0;
			img1.setImageResource(R.drawable.menu_sub_menu_icon_empty);
			img2.setImageResource(R.drawable.menu_sub_menu_icon_empty);
			chkPiono.setChecked(false);
			chkViolin.setChecked(false);
			chkFlute.setChecked(false);
			chkGuitar.setChecked(false);

		}
	}
	/************************return to the menu on back pressed************************/


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event goes to MenuActivity and is consumed; repeats from a held
		// key and all other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(this, MenuActivity.class);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
