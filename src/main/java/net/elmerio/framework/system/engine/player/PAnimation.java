package net.elmerio.framework.system.engine.player;

import android.graphics.Canvas;

import java.util.Vector;

/**
 * Base for tick-driven animations. Subclasses advance frames in Update from elapsed time and keep
 * their per-group players in AnimVec.
 */
public abstract class PAnimation
{
	 /* generic fields & methods */
	 protected	boolean 		m_Animating			= false;
	 protected	boolean 		m_AnimActive		= false;
	 protected	long 			m_Delay				= 0;
	 protected	long 			m_Timer				= 0;
	 protected	Vector       	AnimVec				= new Vector();
	 /**
	  * Only the int constructor sets this; the no-argument constructor leaves it at 0.
	  */
	 protected	int				SelectedAnimGroupID;
	 


	protected PAnimation(int animID)
	{
		this();
		this.SelectedAnimGroupID = animID;
	}
	protected PAnimation(){}
	

	/* Draw the Animation */
	public abstract void draw(Canvas canvas);
	/* Set the position of the animation */
	public abstract void SetPosition(int x, int y);
	/* Update the animation according to the FPS */
	public abstract void Update(long tick);
	
	/* Returns the size of the animation */ 
	public abstract int getAnimSize();
	/* Get the specified animation AFrame Id */ 
	public abstract int GetAFrame(int animID);
	/* Get the Specified Animation AFrameid by Animation Number passd to function */
	public abstract int getAFrameID(int animID);
	
	/* return whether the animation has finished */
	public abstract boolean IsFinished();
	
	/* Force the Animation to Start*/
	public abstract void StartAnimation();
	public abstract void StartAnimation(long tick);
	public abstract void PauseAnimation();
	
	public abstract void Reset();
	/* Release the animation resources */
	public abstract void DeAllocate();

	
	public abstract void HideAnimation();

public abstract int getAFrameStart(int aniNum);
}
