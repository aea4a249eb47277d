/*
 * Loads a binary sprite description from the app's assets into parallel short arrays: modules
 * (rectangles cut from one atlas image), frames (a bounding box plus a run of frame-module
 * records) and animation tables. The constructor opens the asset and reads modules, frames and
 * animations in that fixed order from one DataInputStream, since each section begins where the
 * previous one ended. Module bitmaps come from a TMImage.png that sits in the same asset folder as
 * the data file. The Remove methods null the parsed arrays afterwards, and subclasses draw and
 * hit-test from the same fields.
 */
package net.elmerio.framework.system.engine.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class PSpriteReader 
{
	/**
	 * One bitmap per module slot, cut from the atlas; the slot is the order in which the module
	 * record was read, not its stored id.
	 */
	public Bitmap moduleImages [];
	
	public short admID = 0;
	
	protected short Modules_ID [];
	protected short Modules_X [];
	protected short Modules_Y [];
	public short Modules_W [];
	public short Modules_H [];

	/**
	 * Per frame, the number of frame-module records it owns; frame n's records start at the sum of
	 * Frame[0..n-1] in the FrameModules_ arrays.
	 */
	public short Frame [];
	public short Bound_Rect_X [];
	public short Bound_Rect_Y [];
	public short Bound_Rect_W [];
	public short Bound_Rect_H [];
	/**
	 * Per frame-module record: the module slot to draw, with its offset and transform type kept in
	 * the protected arrays below.
	 */
	public short FrameModules_ID [];
	protected short FrameModules_TX [];
	protected short FrameModules_TY [];
	protected short FrameModules_Trans [];
	
	public short AnimationGroup []; // for Animation
	public short AnimationGroup_FPS []; // for Animation
	public boolean AnimationGroup_Loop []; // for Animation
	public short AFrameCount []; // for Animation
	public short AFModuleIndex []; // for Animation
	protected short AFModuleTX[];	// for Animation
	protected short AFModuleTY[];	// for Animation
	protected short AFModule_Trans[]; // for Animation
	public short AFModuleCount []; // for Animation
	public short AFrameStart[]; // for Animation
	public short AFrameEnd[]; // for Animation
	
	public short AnimBoundRect_X []; // for Animation 
	public short AnimBoundRect_Y []; // for Animation
	public short AnimBoundRect_W []; // for Animation 
	public short AnimBoundRect_H []; // for Animation

	
	private String resource;
	/**
	 * Kept as a field so the finally block can close it whatever step failed.
	 */
	DataInputStream dis;
	
	/**
	 * An IOException is printed and swallowed, so a failed load leaves the sections not yet read
	 * as null arrays. If opening the asset throws, dis stays null and the close is skipped.
	 */
	public PSpriteReader(String res,Context ct)
	{
		try
		{
			// Stored before the open, so GetResource returns the path even when loading fails.
			resource = res;
			InputStream inputstream = ct.getResources().getAssets().open(res);
			
			if (inputstream != null) 
			{
				dis =new DataInputStream(inputstream);
				// The three readers share the stream position, so they must run in this order.
				ReadModulesData(dis,res,ct);
				ReadFramesData(dis);
				ReadAnimationData(dis);
			}
		}
		catch (IOException _ex) 
		{
			_ex.printStackTrace();
		}
		finally {
			try {
				if (dis != null) {
					dis.close();

				}
			} catch (IOException _ex) {
			}
		}
	}
	/**
	 * Layout is a short count followed by that many records of five shorts: id, x, y, w, h. res
	 * must contain a '/', since substring(0, -1) throws; for example "sprites/hero.bin" yields the
	 * atlas "sprites/TMImage.png".
	 */
	public void ReadModulesData(DataInputStream dis,String res,Context ct) throws IOException
	{
		short totNumOfModule;
			int j;
			totNumOfModule = dis.readShort();
			int modCount;
			modCount=0;
			moduleImages = new Bitmap[totNumOfModule];
			Modules_ID = new short[totNumOfModule];
			Modules_X = new short[totNumOfModule];
			Modules_Y = new short[totNumOfModule];
			Modules_W = new short[totNumOfModule];
			Modules_H = new short[totNumOfModule];
			
			
			
			String str = res.substring(0, res.lastIndexOf('/'));
			
			
			InputStream ios = ct.getAssets().open(str + "/TMImage.png");

			Bitmap SpriteImages =BitmapFactory.decodeStream(ios);
			ios.close();
			// modCount always equals j here, so module slot i holds the i-th record read.
			for (j = 0; j < totNumOfModule; j++) {
				Modules_ID[modCount] = dis.readShort();
				Modules_X[modCount] = dis.readShort();
				Modules_Y[modCount] = dis.readShort();
				Modules_W[modCount] = dis.readShort();
				Modules_H[modCount] = dis.readShort();
	
				// The rectangle must lie inside the atlas, or createBitmap throws
				// IllegalArgumentException, which the constructor's IOException handler does not
				// catch.
				moduleImages[modCount]=Bitmap.createBitmap(SpriteImages,Modules_X[modCount], Modules_Y[modCount],Modules_W[modCount], Modules_H[modCount]);
				// A module as large as the whole atlas comes back as the atlas itself, which is
				// recycled below, so it keeps a copy.
				if(moduleImages[modCount]==SpriteImages)
					moduleImages[modCount]=SpriteImages.copy(SpriteImages.getConfig(), false);
				
				modCount++;
			}
			// The atlas is freed once every module has been cut from it.
			if(!SpriteImages.isRecycled())
				SpriteImages.recycle();
	}

	/**
	 * Layout: a frame count; per frame an unused id, the bounding box x, y, w, h and a module
	 * count; then a record total and records of four shorts.
	 */
	public void ReadFramesData(DataInputStream dis) throws IOException
	{
		int i;
		short noOfFrames;
		noOfFrames = dis.readShort();
		// A count of zero or less returns before the frame-module section is read, leaving every
		// frame array null.
		if (noOfFrames <= 0)
			return;
		Frame = new short[noOfFrames];
		Bound_Rect_X = new short[noOfFrames];
		Bound_Rect_Y = new short[noOfFrames];
		Bound_Rect_W = new short[noOfFrames];
		Bound_Rect_H = new short[noOfFrames];
		
		for (i = 0; i < noOfFrames; i++)
		{
			short Bound_X, Bound_Y, Bound_W, Bound_H, fModuleCount;

			// frame id, not stored
			dis.readShort();

			Bound_X = dis.readShort();

			Bound_Y = dis.readShort();

			Bound_W = dis.readShort();

			Bound_H = dis.readShort();

			Bound_Rect_X[i] = Bound_X;
			Bound_Rect_Y[i] = Bound_Y;
			Bound_Rect_W[i] = Bound_W;
			Bound_Rect_H[i] = Bound_H;
			fModuleCount = dis.readShort();
			// For example, counts {2, 3} give frame 0 records 0 to 1 and frame 1 records 2 to 4.
			Frame[i] = fModuleCount;
		}

		// Frame-module record: module id, x offset, y offset, transform type as handled by
		// applyTransform in PSpriteReaderSub.
		short FModule_Size = dis.readShort();
		// For DrawFrame offsets to stay in range, FModule_Size must be at least the sum of all
		// Frame counts.
		FrameModules_ID = new short[FModule_Size];
		FrameModules_TX = new short[FModule_Size];
		FrameModules_TY = new short[FModule_Size];
		FrameModules_Trans = new short[FModule_Size];
		int FmoduleIndex = 0;

		for (int j = 0; j < FModule_Size; j++) {
			short fID, TX, TY, fModule_Trans;

			fID = dis.readShort();
			FrameModules_ID[FmoduleIndex] = fID;

			TX = dis.readShort();
			FrameModules_TX[FmoduleIndex] = TX;

			TY = dis.readShort();
			FrameModules_TY[FmoduleIndex] = TY;

			fModule_Trans = dis.readShort();
			FrameModules_Trans[FmoduleIndex] = fModule_Trans;

			FmoduleIndex++;
		}
	}

	/**
	 * Four sections, each preceded by its own short count: animation groups, per-animation frame
	 * counts, animation-frame records with a bounding box, and animation-frame-module records.
	 */
	public void ReadAnimationData(DataInputStream dis) throws IOException
	{
		int i;
		short noOfAnim;
		noOfAnim = dis.readShort();

		AnimationGroup = new short[noOfAnim];
		AnimationGroup_FPS = new short[noOfAnim];
		AnimationGroup_Loop = new boolean[noOfAnim];

		for (i = 0; i < noOfAnim; i++) {
			short fps;
			byte loop;
			short noOfAFrame;

			fps = dis.readShort();

			// Loop is a single byte, not a short, so the next field starts one byte later.
			loop = dis.readByte();

			noOfAFrame = dis.readShort();

			AnimationGroup[i] = noOfAFrame;
			// An fps of 0 becomes 10, while negative values are kept as read.
			if (fps == 0)
				fps = 10;
			AnimationGroup_FPS[i] = fps;
			// Any nonzero byte means the animation loops.
			if (loop == 0) {
				AnimationGroup_Loop[i] = false;
			} else {
				AnimationGroup_Loop[i] = true;
			}
		}

		short tot_Aframe_Size = dis.readShort();

		AFrameCount = new short[tot_Aframe_Size];

		for (i = 0; i < tot_Aframe_Size; i++) {
			short count;

			count = dis.readShort();
			AFrameCount[i] = count;
		}

		short AframeItemCount_obj = dis.readShort();
		AFModuleCount = new short[AframeItemCount_obj];
		AFrameStart = new short[AframeItemCount_obj];
		AFrameEnd = new short[AframeItemCount_obj];

		AnimBoundRect_X = new short[AframeItemCount_obj];
		AnimBoundRect_Y = new short[AframeItemCount_obj];
		AnimBoundRect_W = new short[AframeItemCount_obj];
		AnimBoundRect_H = new short[AframeItemCount_obj];
		
		for (i = 0; i < AframeItemCount_obj; i++) {
			short count, start, end;

			count = dis.readShort();
			AFModuleCount[i] = count;

			start = dis.readShort();
			AFrameStart[i] = start;

			end = dis.readShort();
			AFrameEnd[i] = end;
			
			short AnimBoundRect_x, AnimBoundRect_y, AnimBoundRect_w, AnimBoundRect_h;
			
			AnimBoundRect_x = dis.readShort();
			AnimBoundRect_X[i] = AnimBoundRect_x;


			AnimBoundRect_y = dis.readShort();
			AnimBoundRect_Y[i] = AnimBoundRect_y;


			AnimBoundRect_w = dis.readShort();
			AnimBoundRect_W[i] = AnimBoundRect_w;

			AnimBoundRect_h = dis.readShort();
			AnimBoundRect_H[i] = AnimBoundRect_h;
		}

		short AFModuleItemCount_obj = dis.readShort();
		AFModuleIndex = new short[AFModuleItemCount_obj];
		AFModuleTX = new short[AFModuleItemCount_obj];
		AFModuleTY = new short[AFModuleItemCount_obj];
		AFModule_Trans = new short[AFModuleItemCount_obj];
		for (i = 0; i < AFModuleItemCount_obj; i++) {
			short AFModIndex;
			short AFModTX;
			short AFModTY;
			short AFMod_Trans;

			AFModIndex = dis.readShort();
			AFModuleIndex[i] = AFModIndex;

			AFModTX = dis.readShort();
			AFModuleTX[i] = AFModTX;

			AFModTY = dis.readShort();
			AFModuleTY[i] = AFModTY;

			AFMod_Trans = dis.readShort();
			AFModule_Trans[i] = AFMod_Trans;
		}
		
	}
	public String GetResource()
	{
		return resource;
	}
	/**
	 * Does nothing when isRemove is false. It nulls the module geometry arrays but leaves
	 * moduleImages in place, and drawing afterwards fails on the null arrays.
	 */
	public void RemoveModulesData(boolean isRemove)
	{
		try
		{
			if (isRemove) {
				
				if (Modules_ID != null) {
					
					int i;
					
					try {
						for (i = 0; i < Modules_ID.length; i++) {
							
						}
					} catch (Exception e) {
					}

					Modules_ID = null;
					Modules_X = null;
					Modules_Y = null;
					Modules_W = null;
					Modules_H = null;
				}

			}
		}
		catch (Exception e2) 
		{}
	}

	/**
	 * The frame-module group and the frame group are cleared independently, each guarded by its
	 * own first array.
	 */
	public void RemoveFramesData(boolean isRemove) {
		try {
			if (isRemove) {
				if (FrameModules_ID != null) {
					
					int i;
					
					try {
						for (i = 0; i < FrameModules_ID.length; i++) {
						
						}
					} catch (Exception e) {
					}

					FrameModules_ID = null;
					FrameModules_TX = null;
					FrameModules_TY = null;
					FrameModules_Trans = null;
				}
				if (Frame != null) {
					int i;
					try {
						for (i = 0; i < Frame.length; i++)
						{
							
						}
					} catch (Exception e) {
					}

					Frame = null;
					Bound_Rect_X = null;
					Bound_Rect_Y = null;
					Bound_Rect_W = null;
					Bound_Rect_H = null;
				}

			}
		} catch (Exception e2) 
		{
		}
	}

	/**
	 * Clears four groups independently, each keyed on whether its first array is non-null:
	 * animation-frame modules, animation frames, frame counts and animation groups.
	 */
	public void RemoveAnimationData(boolean isRemove) {
		try {
			if (isRemove) {
				if (AFModuleIndex != null) {
					
					int i;
					
					try {
						for (i = 0; i < AFModuleIndex.length; i++)
						{
							
						}
					} catch (Exception e) {
					}

					AFModuleIndex = null;
					AFModuleTX = null;
					AFModuleTY = null;
					AFModule_Trans = null;
				}
				if (AFModuleCount != null) {
					int i;
					try {
						for (i = 0; i < AFModuleCount.length; i++)
						{
							
						}
					} catch (Exception e) {
					}

					AFModuleCount = null;
					AFrameStart = null;
					AFrameEnd = null;
				}
				if (AFrameCount != null) {
					int i;
					try {
						for (i = 0; i < AFrameCount.length; i++) {
							
						}
					} catch (Exception e) {
					}

					AFrameCount = null;
				}
				if (AnimationGroup != null) {
					int i;
					try {
						for (i = 0; i < AnimationGroup.length; i++)
						{
							
						}
					} catch (Exception e) {
					}

					AnimationGroup = null;
					AnimationGroup_FPS = null;
					AnimationGroup_Loop = null;
				}
			}
		} catch (Exception e2) {
		}
	}
	
	/**
	 * Passing false leaves all data in place; true clears animation, then frame, then module
	 * arrays.
	 */
	public void removePSpriteData (boolean isRemove) {
		
		RemoveAnimationData(isRemove);
		
		RemoveFramesData(isRemove);
		
		RemoveModulesData(isRemove);
		
	}
	
}
