/*
 * Holds the app's shared static tables and flags for playing notes, drones and songs. The note
 * constants C through C3 are column indexes into each instrument row of soundfiles. MELODY_CODE,
 * CONTROLLED_MELODY_CODE, THIRD_HARMONY_CODE, MOODS, MELODY_CODE1, dronsoundfiles and
 * dronsoundfilestime each have six entries, one for each mood, so one mood index can pick a row
 * from each of them. The instrument constants PIANO to GUITAR likewise index instruments, the
 * per-instrument limit arrays and the first four rows of soundfiles. Several fields are mutable
 * statics shared by whatever code reads or sets them.
 */
package com.elmerio.twistmusic;

/**
 * Every member is static, so all callers read and change one shared copy of this state.
 */
public class PlayerConstant {
	/**
	 * The two state codes must stay different from each other and from the starting value -1 of
	 * currentState.
	 */
	static final int STATE_LOADING = 0;
	static final int STATE_PLAY = 1;
	/**
	 * Starts at -1, which is neither STATE_LOADING nor STATE_PLAY, so it means no state has been
	 * set yet. Volatile: MainActivity's worker thread polls it while the UI thread changes it.
	 */
	static volatile int currentState = -1;

	/**
	 * Screen identifiers; they are plain non-final statics, so any code can reassign them.
	 */
	public static int MENUSCREEN = 0;
	public static int INSTRSCREEN = 1;
	public static int COMPOSESCREEN = 2;

	public static String flurry_KEY = "YOUR_FLURRY_KEY";
    public static String ADMOB_KEY = "YOUR_ADMOB_KEY";

	// Internet connection status.
	static boolean ONLINE = true;

	// ////////////////////////////
	// /////// MUSIC MAKING///////
	// //////////////////////////

	// The Names of Instruments available.
	public static final int PIANO = 0;
	/**
	 * Each instrument value is a row index into soundfiles and a slot index into instruments,
	 * str_instrument, NO_OF_OCTAVES, NO_OF_NODES_PER_OCTAVES, MAX_NODES and MAX_SPEED. Adding an
	 * instrument means extending all of these in the same order.
	 */
	public static final int VIOLIN = 1;
	public static final int CLARINET = 2;
	public static final int GUITAR = 3;
	static String[] instruments = { "Piano", "Violin", "Clarinate", "Guitar" };

	// The no.of octaves available in instruments.
	static int NO_OF_OCTAVES[] = { 3, 3, 3, 3 };

	// The no.of nodes available in each octaves of an instrument.
	static int NO_OF_NODES_PER_OCTAVES[] = { 10, 10, 10, 10 };

	// The max no.that can be pressed simultaneously of each instrument
	// (Polyphony)
	static int MAX_NODES[] = { 3, 1, 1, 3 };

	// The notes that an instrument can play at a moment
	static int MAX_SPEED[] = { 7, 2, 4, 5 };

	/**
	 * Play flags shared as mutable statics; unlike currentState they are not volatile.
	 */
	static boolean dronPlay = false;
	static boolean songPlay = false;

	/**
	 * Naturals C to B take 0 to 6 and the sharps take 7 to 9. The next octave repeats that layout
	 * with 10 added, so D2 = D + 10 = 11 and Dsh2 = Dsh + 10 = 17. C3 = 20 is the last column of
	 * each instrument row in soundfiles.
	 */
	final static int C = 0, D = 1, E = 2, F = 3, G = 4, A = 5, B = 6, Dsh = 7,
			Gsh = 8, Ash = 9, C2 = 10, D2 = 11, E2 = 12, F2 = 13, G2 = 14,
			A2 = 15, B2 = 16, Dsh2 = 17, Gsh2 = 18, Ash2 = 19, C3 = 20;

	// Nodes For Piano
	public static int soundfiles[][] = {
		{R.raw.pianonote_25_c3,
		R.raw.pianonote_27_d3,
		R.raw.pianonote_29_e3,
		R.raw.pianonote_30_f3,
		R.raw.pianonote_32_g3,
		R.raw.pianonote_34_a3,
		R.raw.pianonote_36_b3,
		R.raw.pianonote_28_dm3,
		R.raw.pianonote_33_gm3,
		R.raw.pianonote_35_am3,
		R.raw.pianonote_37_c4,
		R.raw.pianonote_39_d4,
		R.raw.pianonote_41_e4,
		R.raw.pianonote_42_f4,
		R.raw.pianonote_44_g4,
		R.raw.pianonote_46_a4,
		R.raw.pianonote_48_b4,
		R.raw.pianonote_40_dm4,
		R.raw.pianonote_45_gm4,
		R.raw.pianonote_47_am4,
		R.raw.pianonote_49_c5},
		//Nodes for Violin
		{
		  R.raw.violinnote_01_c3,//0
		  R.raw.violinnote_03_d3,
		  R.raw.violinnote_05_e3,
		  R.raw.violinnote_06_f3,
		  R.raw.violinnote_08_g3,
		  R.raw.violinnote_10_a3,
		  R.raw.violinnote_12_b3,
		  R.raw.violinnote_04_dsh3,//7
		  R.raw.violinnote_09_gsh3,//8
		  R.raw.violinnote_11_ash3,//9
		  R.raw.violinnote_13_c4,//10
		  R.raw.violinnote_15_d4,//11
		  R.raw.violinnote_17_e4,   
		  R.raw.violinnote_18_f4,
		  R.raw.violinnote_20_g4,
		  R.raw.violinnote_22_a4,
		  R.raw.violinnote_24_b4,
		  R.raw.violinnote_16_dsh4,//17
		  R.raw.violinnote_21_gsh4,//18
		  R.raw.violinnote_23_ash4,//19
		  R.raw.violinnote_25_c5
		},
		//Nodes for Clarinate
		{
		  R.raw.clarinetnote_01_c3,//0
		  R.raw.clarinetnote_03_d3,
		  R.raw.clarinetnote_05_e3,
		  R.raw.clarinetnote_06_f3,
		  R.raw.clarinetnote_08_g3,
		  R.raw.clarinetnote_10_a3,
		  R.raw.clarinetnote_12_b3,
		  R.raw.clarinetnote_04_dsh3,//7
		  R.raw.clarinetnote_09_gsh3,//8
		  R.raw.clarinetnote_11_ash3,//9
		  R.raw.clarinetnote_13_c4,//10
		  R.raw.clarinetnote_15_d4,//11
		  R.raw.clarinetnote_17_e4,   
		  R.raw.clarinetnote_18_f4,
		  R.raw.clarinetnote_20_g4,
		  R.raw.clarinetnote_22_a4,
		  R.raw.clarinetnote_24_b4,
		  R.raw.clarinetnote_16_dsh4,//17
		  R.raw.clarinetnote_21_gsh4,//18
		  R.raw.clarinetnote_23_ash4,//19
		  R.raw.clarinetnote_25_c5
		},
		//Nodes for Guitar
		{
		  R.raw.guitar_note9_c4,//0
		  R.raw.guitar_note11_d4,//1
		  R.raw.guitar_note13_e4,
		  R.raw.guitar_note14_f4,
		  R.raw.guitar_note16_g4,
		  R.raw.guitar_note18_a4,
		  R.raw.guitar_note20_b4,
		  R.raw.guitar_note12_dsh4,//7 
		  R.raw.guitar_note17_gsh4,//8
		  R.raw.guitar_note19_ash4,//9
		  R.raw.guitar_note21_c5,//10
		  R.raw.guitar_note23_d5,//11
		  R.raw.guitar_note25_e5,   
		  R.raw.guitar_note26_f5,
		  R.raw.guitar_note28_g5,
		  R.raw.guitar_note30_a5,
		  R.raw.guitar_note32_b5,
		  R.raw.guitar_note24_dsh5,//17
		  R.raw.guitar_note29_gsh5,//18
		  R.raw.guitar_note31_ash5,//19
		  R.raw.guitar_note33_c6
		},
		// Menu sound effects
		{R.raw.musicapp_sfx_backclick,R.raw.musicapp_sfx_menuclicks,R.raw.musicapp_sfx_screenchange}
		};

	// The MELODY PLAY BUTTONS Stores details regarding the no.of applicable
	// buttons and their pitch.
	static int[][][] MELODY_CODE = {
			{ { C, E, G, C }, { G, B, D, E }, { F, A, C, E } },
			{ { D, F, A, C }, { G, B, D, F, A }, { C, E, G, Ash },
					{ G, B, F }, { C, Dsh, G, Ash, D } },
			{ { F, A, C, B }, { G, B, D, C }, { F, A, B, C },
					{ G, B, D, F }, { F, G, A, B }, { G, A, C, B } },
			{ { G, F, B, D }, { E, G, F, B }, { E, F, G, E },
					{ F, G, A, C }, { E, F, G, E }, { D, F, G, A } },
			{ { A, C, E, B }, { E, Gsh, B, D }, { A, C, B, D },
					{ F, F, Gsh, D } },
			{ { A, C, D, E }, { E, G, B, C }, { G, D, E, B },
					{ C, E, A, C } } };

	// The MELODY LEARN BUTTONS Stores details regarding the no.of applicable
	// buttons and their pitch.
	static int[] CONTROLLED_MELODYLENGTH = { 12, 21, 24, 24, 16, 16 };

	/**
	 * Each row lists the same notes as the matching MELODY_CODE row in the same order, flattened
	 * and with some notes raised by ten into the upper octave. For example, row 0 is C, E, G, C,
	 * then G, B, D, E, then F, A, C, E, with later notes written as C2, D2 and E2. Row i has
	 * CONTROLLED_MELODYLENGTH[i] entries: 12, 21, 24, 24, 16 and 16.
	 */
	static int[][] CONTROLLED_MELODY_CODE = {
			{ C, E, G, C2, G, B, D2, E2, F, A, C2, E2 },
			{ D, F, A, C2, G, B, D2, F2, A2, C, E, G, A, G, B, F, C, D,
					G, A, D2 },
			{ F, A, C2, B, G, B, D2, C2, F, A, B, C2, G, B, D2, F2, F, G,
					A, B, G, A, C2, B },
			{ G, F, B, D2, E2, G2, F2, B2, E2, F2, G2, E2, F2, G2, A2, C3,
					E2, F2, G2, E2, D2, F2, G2, A2 },
			{ A, C, E, B, E, Gsh, B, D, A, C, B, D, F, F, Gsh, D },
			{ A, C2, D2, E2, E, G, B, C2, G, D2, E2, B, C, E, A, C2 } };

	// Harmony notes played along with the controlled melodies.
	static int[][] THIRD_HARMONY_CODE = {
			{ E, G, B, E2, A, C, E2, A2, B, D, F2, B2 },
			{ F, A, C, E2, B, D, F2, A, E, G, B, D },
			{ A, C, E2, D, B, D, F2, E2, A, C, D, E2, B, D, F2, A2, A, B,
					C, D, B, C, E2, D },
			{ B, A, D, F2, G2, B2, A2, D2, G2, A2, B2, G2, A2, B2, C2, E2,
					G2, A2, B2, G2, F2, A2, B2, C2 },
			{ C, E, Gsh, D, Gsh, B, D, F, C, E, D, F, Gsh, A, B, F },
			{ C, E2, F2, G2, G, B, D, E2, B, F2, G2, D, E, G, C, E2 } };

	/**
	 * Six mood labels, one per mood index. A new mood needs a row or entry at the same index in
	 * every table that has six entries.
	 */
	static String[] MOODS = { "Happy", "Smooth Jazzy", "Dreamy/Cinematic",
			"Atmospheric/Happy", "Sad/Melancholic", "Heroic/Romantic" };

	/**
	 * All six rows are identical, so whatever the mood index, the same twelve notes come back.
	 */
	static int[][] MELODY_CODE1 = {
			{ G, B, Gsh, D2, Gsh, C2, A, B, Dsh, Ash, D2, G2 },
			{ G, B, Gsh, D2, Gsh, C2, A, B, Dsh, Ash, D2, G2 },
			{ G, B, Gsh, D2, Gsh, C2, A, B, Dsh, Ash, D2, G2 },
			{ G, B, Gsh, D2, Gsh, C2, A, B, Dsh, Ash, D2, G2 },
			{ G, B, Gsh, D2, Gsh, C2, A, B, Dsh, Ash, D2, G2 },
			{ G, B, Gsh, D2, Gsh, C2, A, B, Dsh, Ash, D2, G2 } };

	/**
	 * Button and status labels. They are public non-final statics, so code elsewhere can change
	 * them.
	 */
	public static String str_load = "Loading Sounds..";
	public static String str_startrecord = "START RECORD";
	public static String str_stoprecord = "STOP RECORD";
	public static String str_play = "PLAY";
	public static String str_random = "RandomPlay";
	public static String str_lock = "ScreenLock";
	public static String str_unlock = "Unlock";
	public static String str_save = "SAVE";

	// /////////////////////////////////////////////////
	// /////// PLAYER////////////////////////////////
	// //////////////////////////////////////////////

	static String[] SONGLIST = { "Symphony40", "bach_emajorViolin", "bach_gavotte" };

	/**
	 * Parallel to SONGLIST: SONGLIST[i] is the display name for the raw resource SONGID[i], so
	 * both arrays must keep the same order and length.
	 */
	static int[] SONGID = { R.raw.symphony40, R.raw.bach_emajor,R.raw.newbach };

	/**
	 * One row for each song index in SONGLIST and SONGID. The rows differ in length, with the last
	 * holding a single value, so code reading them must use each row's own length.
	 */
	static int[][] PAUSEINSTRUMENT = { { 7, 8 }, { 1, 2 },{1} };

	/**
	 * Drone loops are named by file name, not by R.raw id, one for each mood index.
	 * dronsoundfilestime holds the matching loop length at the same index.
	 */
	public static String[] dronsoundfiles = {
		"majordronecloop.ogg",
		"doriandronedm7loop.ogg",
		"lydiandronefmaj1.ogg",
		"mixolydiandroneg7.ogg",
		"aharmonicminordroneloop.ogg",
		"heroicloop.ogg"
	};

	// Length of each drone loop.
	public static int[] dronsoundfilestime = { 
		2293,
		2599, 
		2693, 
		2385, 
		2706, 
		2553};	 


	// ////////////////////////
	// ////////////////INSTRUCTION SCREEN//////////////////////////////////
	// /////////////////////////////////////////////////////
	public static String[] str_instrument = { "PIANO", "VIOLIN", "CLARINET", "GUITAR" };
	/**
	 * Dialog and toast texts. STR_GOBACK and STR_DELETE are separate fields with the same text, so
	 * either can change without affecting the other.
	 */
	public static String STR_EXIT = "Do you want to exit ?";
	public static String STR_GOBACK = "Are you sure ?";
	public static String STR_DELETE = "Are you sure ?";
	public static String STR_DELETE_SUCCESS = "Deleted!";
	public static String STR_SAVE_SUCCESS = "Saved!";
	public static String STR_RENAME_SUCCESS = "Renamed successfully!";

	/**
	 * STR_VALID is the text for a file name that is not valid, and STR_INVALID is the text for a
	 * name that is already taken.
	 */
	public static String STR_VALID = "Enter a valid File Name.";
	public static String STR_INVALID = "Duplicate Entry! Please choose some other name.";
	public static String ClarinateUnlocked = "Clarinate Unlocked.!";
	public static String GuitarUnlocked = "Guitar Unlocked.!";
	public static String Purchaseerror = "Error in purchasing! Please try again.";

	/**
	 * Pieces of the info and credits text. Each piece carries its own line breaks, so joining the
	 * pieces in order with nothing between them gives the finished text.
	 */
	public static String[] instruction_str = { "Info and Support:\n",
			"Version 1.1 \n", "2013 Sample Studio \n",
			"WWW.SAMPLESTUDIO.EXAMPLE \n", "support@samplestudio.example \n",
			"Developed and published by \n", "Sample Studio, Inc.\n\n",
			"Concept: \n", "Alex Carter \n\n", "Executive Producer: \n",
			"Jamie Brooks \n", "Morgan Hale \n\n", "Producer: \n",
					"Riley Stone \n\n", "Lead Programmer:\n", "Casey Ford\n\n",
					"Programmer: \n", "Taylor Reed \n\n", "Art Manager:\n", "Jordan Blake\n\n",
					"Art:\n", "Sam Porter\n", "Drew Collins\n\n", "QA:\n", "Avery Quinn\n", "Parker Lane\n", "Quinn Harper\n\n",
					"T&C:\n",
					"This software is provided without warranty of any kind. Sample Studio, Inc. will not be liable for ",
					"any consequential or incidental damages relating to your use of this software. All use of this software ",
					"is subject to the t&c at samplestudio.example\n" };


}
