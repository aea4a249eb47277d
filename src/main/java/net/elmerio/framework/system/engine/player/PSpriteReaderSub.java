/*
 * Draws and hit-tests the sprite data parsed by PSpriteReader on an Android Canvas. Every draw
 * builds a placement in the single shared Matrix: applyTransform adds the module's flip or
 * quarter-turn, the caller appends rotation and translation, drawBitmap uses it, and reset clears
 * it for the next module, so draw calls on one instance must not overlap. A frame is found by
 * summing the Frame counts before it to reach its first frame-module record. Collision first tests
 * the frame's bounding box and can then test module pixels.
 */
package net.elmerio.framework.system.engine.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;

public class PSpriteReaderSub extends PSpriteReader {

	Paint paint=new Paint();
	
	/**
	 * Left at identity after every draw, because each step uses post-operations on top of whatever
	 * it already holds.
	 */
	Matrix m_TransFormImage = new Matrix();
	
	public PSpriteReaderSub(String res, Context ct)
	{
		super(res, ct); 
	}
	
	public PSpriteReaderSub Instance()
	{
		return this;
	}
	
	public void DrawAnimation(Canvas c,short afModuleNo,int x,int y)
	{
		DrawAFmodule(c, afModuleNo, x, y);
	}
	/**
	 * afModuleNo indexes the animation-frame-module arrays directly. The stored module index then
	 * goes through Modules_ID to reach moduleImages.
	 */
	public void  DrawAFmodule(Canvas c, short afModuleNo,int x, int y) {

		short modId = AFModuleIndex[afModuleNo];

		int tx = AFModuleTX[afModuleNo];

		int ty = AFModuleTY[afModuleNo];

		int type = AFModule_Trans[afModuleNo];

		DrawModule(c, modId, tx+x, ty+y, type);
	}

	public void DrawModule(Canvas canvas, int modId, int ax, int ay, int image_Trans)
	{
		// modId is a module slot, and the id stored there is then used as the index into
		// moduleImages.
		int ModuleIndex = Modules_ID[modId];
		paint.setColor(Color.RED);
		
		// applyTransform puts the flip/rotation into the matrix first. The translate comes after so
		// that the position is not itself rotated or mirrored.
		applyTransform(image_Trans,ModuleIndex);
		
		m_TransFormImage.postTranslate(ax, ay);
		
		canvas.drawBitmap(moduleImages[ModuleIndex], m_TransFormImage,paint);
		
		// Without the reset, the next module would inherit this placement.
		m_TransFormImage.reset();
	}
	
	/**
	 * For example, Frame = {2, 3, 1} and FrameNo 2 give offset 5 and one record.
	 */
	public void DrawFrame(Canvas g, short FrameNo, int ax,int ay, int theta)
	 {
		short ModuleOffset = 0;
		for (int i = 0; i < FrameNo; i++)
		{
			// The short cast wraps once the running sum passes 32767.
			ModuleOffset = (short)(ModuleOffset + Frame[i]);
		}
		short  totFModule = Frame[FrameNo];
		
		DrawModule(g, ModuleOffset, totFModule, ax, ay, theta);
	}
	
	public void DrawModule( Canvas canvas, short ModuleOffset,short totFModule,int ax,int ay,int theta)
	{
		// Records are drawn from last to first, so the frame's first record ends up on top.
		for (int j = ModuleOffset + totFModule - 1; j >= ModuleOffset; j--)
		{
			short ModuleIndex;
			short  image_Trans;
			// Here the record's module id indexes moduleImages and Modules_W/H directly, without
			// going through Modules_ID.
			ModuleIndex = FrameModules_ID[j];
			image_Trans = FrameModules_Trans[j];
			
			applyTransform(image_Trans, ModuleIndex);
			// theta rotates about the module centre, after its transform type has been applied. A
			// quarter turn (types 4 to 7) makes the module's box H wide and W tall.
			m_TransFormImage.postRotate(theta,(image_Trans<4?Modules_W:Modules_H)[ModuleIndex]>>1,(image_Trans<4?Modules_H:Modules_W)[ModuleIndex]>>1);
			m_TransFormImage.postTranslate(FrameModules_TX[j]+ax, FrameModules_TY[j]+ay);
			canvas.drawBitmap(moduleImages[ModuleIndex], m_TransFormImage, paint);
			m_TransFormImage.reset();
			
		}
	}

	public int GetFrameWidth(int FrameNo)
	{
		// Returns the right edge of the bounding box relative to the frame origin, not its width:
		// x 4 and w 10 give 14.
		return (Bound_Rect_X[FrameNo] + Bound_Rect_W[FrameNo]);
	}
	
	public int GetFrameHeight(int FrameNo)
	{
		return (Bound_Rect_Y[FrameNo] + Bound_Rect_H[FrameNo]);
	}
	
	/**
	 * Returns true when the point lies inside the frame's box placed at (FrameX, FrameY), with
	 * inclusive edges; mainDiff_X reduces to the box width. With box x 4, w 10 and FrameX 100,
	 * only curr_X from 104 to 114 passes.
	 */
	public boolean IsCollide(int FrameId,int curr_X,int curr_Y,int FrameX,int FrameY,boolean frameCollision)
	{
		int mainDiff_X,mainDiff_Y,current_DiffX,current_DiffY;
		mainDiff_X = ((FrameX + Bound_Rect_X[FrameId] + Bound_Rect_W[FrameId]) - (FrameX + Bound_Rect_X[FrameId]));
		mainDiff_Y = ((FrameY + Bound_Rect_Y[FrameId] + Bound_Rect_H[FrameId]) - (FrameY + Bound_Rect_Y[FrameId]));
		current_DiffX = (curr_X - (FrameX + Bound_Rect_X[FrameId]));
		current_DiffY = (curr_Y - (FrameY + Bound_Rect_Y[FrameId]));

		if ((current_DiffX <= mainDiff_X) && (current_DiffX >= 0) && (current_DiffY <= mainDiff_Y) && (current_DiffY >= 0))
		{
			short ModuleOffset = 0,totFModule;
			for (int i = 0; i < FrameId; i++)
			{
				ModuleOffset = (short)(ModuleOffset + Frame[i]);
			}
			totFModule = Frame[FrameId];

			if (frameCollision)
			{
				// The box-relative point is looked up in each module bitmap as is, without the
				// record's offset or transform.
				return IsCollideModule(ModuleOffset, totFModule, current_DiffX, current_DiffY);
			}
			else
			{
				return true;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns true at the first module whose pixel at the point is nonzero. A point outside a
	 * bitmap makes getPixel throw, and that counts as a miss.
	 */
	private boolean IsCollideModule(int ModuleOffset,int totFModule,int current_DiffX,int current_DiffY)
	{
		for (int j = ModuleOffset; j < ModuleOffset + totFModule; j++)
		{
			short ModuleIndex = FrameModules_ID[j];
			int pixel = 0;
			try
			{
				pixel = moduleImages[ModuleIndex].getPixel(current_DiffX, current_DiffY);
			}
			catch (IllegalArgumentException  e) {}
				if (pixel != 0)
				{
					return true;
				}
		}
		return false;
	}
	
	public int GetFrameX(int FrameNo,int ax)
	{
		// Left edge of the frame's box for a frame drawn at ax.
		return (ax + Bound_Rect_X[FrameNo]);
	}
	
	public int GetFrameY(int FrameNo,int ay)
	{
		return (ay + Bound_Rect_Y[FrameNo]);
	}
	
	
	/**
	 * Mirrors across x = 0, then shifts right by the module width so the image again covers 0 to
	 * W.
	 */
	private void flip(int moduleIndex)
	{
		m_TransFormImage.postScale(-1, 1);
		
		m_TransFormImage.postTranslate(Modules_W[moduleIndex],0);
		
		moduleImages[moduleIndex].setDensity(DisplayMetrics.DENSITY_MEDIUM);
	}
	
	private void rotate(int moduleIndex,int theta,int x,int y)
	{
		m_TransFormImage.postRotate(theta,x,y);
	}
	
	private void translate(int x,int y)
	{
		m_TransFormImage.postTranslate(x, y);
	}
	
	// Applies the flip/rotation for the given transform type to m_TransFormImage
	private void applyTransform(int image_Trans,int moduleIndex)
	{
		switch (image_Trans)
		{
		
		// Flip and then a 180-degree turn map (x, y) to (x - W, -y); adding (W, H) gives (x, H -
		// y), a vertical mirror.
		case 1 :
			
			int theta =180;
			
			flip(moduleIndex);  
			
			rotate(moduleIndex, theta,0,0);
			
			translate(Modules_W[moduleIndex],Modules_H[moduleIndex]);
			
			break;
			
		case 2 :
			
			flip(moduleIndex);
			
			break;
		
		case 3 : 
			
			theta =180;
			
			rotate(moduleIndex, theta,0,0);
			
			translate(Modules_W[moduleIndex],Modules_H[moduleIndex]);
			
			break;	
				
		case 4 :
			
			theta =270;
			
			flip(moduleIndex);
			
			rotate(moduleIndex, theta,0,0);
			
			translate(0,Modules_W[moduleIndex]);
			
			break;	
		
		case 5 :
			
			theta =90;
			
			rotate(moduleIndex, theta,0,0);
			
			translate(Modules_H[moduleIndex],0);
			
			break;	
			
		case 6 :
			
			theta =270;
			
			rotate(moduleIndex, theta,0,0);
			
			translate(0,Modules_W[moduleIndex]);
			
			break;	
				
		case 7 :
			
			theta =90;
			
			flip(moduleIndex);
			
			rotate(moduleIndex, theta,0,0);
			
			translate(Modules_H[moduleIndex],0);
			
			break;	
		}
	}
	
	/**
	 * Returns the stored box value as is, with no draw position added, unlike GetFrameX.
	 */
	public int GetAFrameX(int AFrameNo){
		
		return  AnimBoundRect_X[AFrameNo];
	}
	
	public int GetAFrameY(int AFrameNo){
		
		return  AnimBoundRect_Y[AFrameNo];
	}
	
	public int GetAFrameWidth(int AFrameNo){
		
		return  AnimBoundRect_W[AFrameNo];
	}
	public int GetAFrameHeight(int AFrameNo){
		return  AnimBoundRect_H[AFrameNo];
	}

	/**
	 * Returns {x, y, w, h} of an animation frame's box, or all -1 when an array is null or the
	 * index is out of range.
	 */
	public int[] GetAFrameRect(int AFrameNo)
	{
		int aFrameRect[] = new int[]{-1,-1,-1,-1};
		
		try
		{
			aFrameRect[0] = AnimBoundRect_X[AFrameNo];
			aFrameRect[1] = AnimBoundRect_Y[AFrameNo];
			aFrameRect[2] = AnimBoundRect_W[AFrameNo];
			aFrameRect[3] = AnimBoundRect_H[AFrameNo];
		}
		catch (Exception e) 
		{
			aFrameRect[0] = -1;
			aFrameRect[1] = -1;
			aFrameRect[2] = -1;
			aFrameRect[3] = -1;
		}
		return aFrameRect;
	}
	
	/**
	 * Same as GetAFrameRect but for frame boxes, returning the raw width and height rather than
	 * GetFrameWidth's right edge.
	 */
	public int[] GetFrameRect(int FrameNo)
	{
		int frameRect[] = new int[]{-1,-1,-1,-1};
		try
		{
			frameRect[0] = Bound_Rect_X[FrameNo];
			frameRect[1] = Bound_Rect_Y[FrameNo];
			frameRect[2] = Bound_Rect_W[FrameNo];
			frameRect[3] = Bound_Rect_H[FrameNo];
		}
		catch (Exception e) 
		{
			frameRect[0] = -1;
			frameRect[1] = -1;
			frameRect[2] = -1;
			frameRect[3] = -1;
		}
		
		return frameRect;
	}
}
