package net.elmerio.framework.system.engine.player;

import android.graphics.Canvas;

/**
 * Plays one animation group as several PSpriteAnimation entries, one per AFrame group, all
 * advanced together.
 */
public class PAnimationSub extends PAnimation
{
	/* single instance of the SpriteReader for Reading One Image Only */
	private PSpriteReaderSub        bin              = null;
	private	boolean 				mVisible			 = false;
	/* Start and count of the specific Animgroup from the animation group list. */
	private int 					StartAFrameCount = -1;
	private int 					EndAFrameCount 	 = -1;
	
	
	protected PAnimationSub(int animID)
	{
		super(animID);
	}
	
	public void DeAllocate()
	{
		bin               = null;
		mVisible			  = false;
		StartAFrameCount  = -1;
		EndAFrameCount    = -1;
		AnimVec.removeAllElements();
		// After this, AnimVec is null, so only getAnimSize still works; the object is not meant to
		// be started again.
		AnimVec = null;
		
		m_Animating = false;
		m_AnimActive = false;
		m_Delay = 0;
		m_Timer = 0;
	}
	/* constructor to initialize the animation module */
	public PAnimationSub(PSpriteReader mbin, int animID)
	{		
		this(animID);
		bin 		     = (PSpriteReaderSub)mbin;
		// The start and end indexes are prefix sums. With AnimationGroup {2,3,1} and animID 1, the
		// start is 2 and the end is 5, so AFrame groups 2, 3 and 4 are created.
		StartAFrameCount = GetStartIndex(animID, bin.AnimationGroup);
		EndAFrameCount 	 = GetEndIndex(animID, bin.AnimationGroup);
	
		
		
		/* Create a sprite animation for each AFrame group of the animation */
		for(int i = StartAFrameCount; i < EndAFrameCount; i++)
		{
			// The same prefix sum over AFrameCount. With {4,2,…} and i 1, the start is 4, the end
			// is 6 and the total is 2.
			int StartOfAframe = GetStartIndex(i, bin.AFrameCount);
			int EndOfAframe   = GetEndIndex(i, bin.AFrameCount);
			int totAframe 	  = bin.AFrameCount[i];
			AnimVec.addElement(new PSpriteAnimation(totAframe, StartOfAframe, EndOfAframe, (short)animID, bin ));
		}
		
		// Integer division: an FPS of 30 gives 33 ms. An FPS above 1000 gives 0, which leaves
		// m_Animating false. An FPS of 0 throws ArithmeticException.
		m_Delay = 1000 / bin.AnimationGroup_FPS[animID];
		if (m_Delay > 0)
		{
			m_Animating = true;
		}
		
	}
	
	private int GetStartIndex(int index, short[] Array)
	{
		int size = 0;
		if(index!=0)	
		{
			for(int i = 0; i< index; i++)	
				size += Array[i];	
		}
		return(size);
	}
	
	/**
	 * Same as GetStartIndex plus Array[index]. An index at or past the array length throws.
	 */
	private int GetEndIndex(int index, short[] Array)
	{
	
		int size = 0;
		if(index!=0)	
		{
			for(int i = 0; i< index; i++)	
				size += Array[i];	
		}
		return(size + Array[index]);
	}
	
	/* Update the current frame according the FPS */
	@Override
	public void Update(long tick)
	{
		
		// This guard also keeps the modulo below from running with a zero delay.
		if (m_AnimActive == false || m_Animating == false)
		{
			return;
		}
		
		m_Timer += tick;
		
		// At most one frame advance per call. With a delay of 33 and a timer of 100, one frame
		// advances and the timer becomes 1.
		if (m_Timer >= m_Delay)
		{
			/* Keep the timer below the delay. */			
			m_Timer %= m_Delay;
			nextFrame();
		}
	}
	
	/* Update the Current animation module by checking their status */
	protected void nextFrame()
	{
		// Entries that already finished their pass wait here until every entry has finished.
		for(int i = 0; i < AnimVec.size(); i++)	
		{
			if(!( (PSpriteAnimation)AnimVec.elementAt(i) ).GetAnimStatus())
			{
				( (PSpriteAnimation)AnimVec.elementAt(i) ).UpdateAFrame();
			}
		}
		
		RestartAnimation();
		
	}
	
	/* check weather all module have finished their animation. if so then start it again from start */
	private void RestartAnimation()
	{
	
		// With an empty AnimVec mCheck stays false, so nothing is cleared.
		boolean mCheck = false;
		
		int i;
		for(i = 0; i < AnimVec.size(); i++)
		{ 
			mCheck = ( (PSpriteAnimation)AnimVec.elementAt(i) ).GetAnimStatus(); 
			if(!mCheck)break;
		}
		
		// All entries finished the pass, so their flags are cleared together and they restart in
		// step.
		if(mCheck)
		{
			for(i = 0; i < AnimVec.size(); i++)
			{
				( (PSpriteAnimation)AnimVec.elementAt(i) ).SetAnimStatus(false); 
			}
			
		}
	}
	
	/* returns weather  all modules have finished their animation */
	public boolean IsFinished()
	{

		// Only the last entry's status survives the loop. An empty AnimVec gives false.
		boolean bStatus = false;		

		for(int i = 0; i < AnimVec.size(); i++)
		{
			bStatus = ( (PSpriteAnimation)AnimVec.elementAt(i) ).GetAnimationStatus();

		}
		
		return(bStatus);

	}
	
	/* Start the Animation from the  start */
	public void StartAnimation()
	{
		
			m_AnimActive = true;
			// draw and IsCollide act only while mVisible is set, and IsHidden returns its negation.
			mVisible = true;
	}
	
	public void HideAnimation()
	{
		mVisible = false;
	}
	
	public void StartAnimation(long tick)
	{
		m_AnimActive = true;
		mVisible = true;
		// The given tick is applied at once instead of waiting for the next Update.
		Update(tick);
	}
	
	public void PauseAnimation()
	{
			m_AnimActive = false;
	}
	/* Reset the animation module */
	public void Reset()
	{
		// This pauses the animation, so StartAnimation is needed to resume. m_Timer is not
		// cleared.
		m_AnimActive = false;
		
		for(int i = 0; i < AnimVec.size(); i++)
		{
			( (PSpriteAnimation)AnimVec.elementAt(i) ).Reset();
		}
		
	}
	
		
	/* draw the current animation module from the list */
	public void draw(Canvas c)
	{
		if(mVisible)
			{
				// Drawing runs in reverse, so entry 0 is painted last, on top. Entries waiting for
				// the others to finish are not drawn.
				for(int i = AnimVec.size() - 1; i >= 0; i--)
				{
					if(!( (PSpriteAnimation)AnimVec.elementAt(i) ).GetAnimStatus())
					( (PSpriteAnimation)AnimVec.elementAt(i) ).Draw(c);
				}
			}
		
	}
	
	/* Set the position of the specified Animation */
	public void SetPosition(int x, int y )
	{
		
		for(int i = 0; i < AnimVec.size(); i++)
		{
			( (PSpriteAnimation)AnimVec.elementAt(i) ).SetPosition(x,y);
		}
	}
	

	/* retuns the numbers of Animations  moudles */
	public int getAnimSize()
	{
		
		// -1 marks the state after DeAllocate, when AnimVec is null.
		int animSize = -1;
		if(AnimVec != null)
		{
			animSize = AnimVec.size();
		}
	
		return animSize;
	}
	
	
	
	/* get the current animation frame from the specified Animation */
	public int GetAFrame(int animGroupId) 
	{
		
		int animSize = AnimVec.size(); 
		int cFrame = -1;
		PSpriteAnimation obj_pSprtie_anim = null; 
		if(animGroupId >=0 && animGroupId < animSize)
		{
			obj_pSprtie_anim = (PSpriteAnimation)AnimVec.elementAt(animGroupId);
			int animFrameId =  obj_pSprtie_anim.GetCurrentFrameCounter();	
			int m_start = obj_pSprtie_anim.GetStartAFrame();
			 // The frame is relative to the group's first AFrame. A counter of 7 with a start of 5
			 // gives 2.
			 cFrame = animFrameId - m_start;
		}
		
		return cFrame;
	}
	
	/* return the scurren animation modules AFrame */
	public int getAFrameID(int animGroupId) 
	{
		
		int animSize = AnimVec.size(); 
		
		int animFrameId =  -1;
		PSpriteAnimation obj_pSprtie_anim = null; 
		if(animGroupId >=0 && animGroupId < animSize)
		{
			obj_pSprtie_anim = (PSpriteAnimation)AnimVec.elementAt(animGroupId);
			 animFrameId =  obj_pSprtie_anim.GetCurrentFrameCounter();	
		}
		
		return animFrameId;
	}
	
	/* return the Starting AFrame of a sub animation  */
	public int getAFrameStart(int animGroupId) 
	{
		
		int animSize = AnimVec.size(); 
		
		int animFrameId =  -1;
		PSpriteAnimation obj_pSprtie_anim = null; 
		if(animGroupId >=0 && animGroupId < animSize)
		{
			obj_pSprtie_anim = (PSpriteAnimation)AnimVec.elementAt(animGroupId);
			animFrameId =  obj_pSprtie_anim.GetAFRameStart();	
		}
		
		return animFrameId;
	}
	
	/* return the total amount of Aframes contained by the specified animation group */
	protected int GetTotalAFrame(int animGroupId) 
	{
		
		int animSize = AnimVec.size(); 
		
		int totalAFrameId = -1;
		if(animGroupId >=0 && animGroupId < animSize)
		{
			totalAFrameId = ((PSpriteAnimation)AnimVec.elementAt(animGroupId)).GetTotalAFrame();
			
		}
		return totalAFrameId;
	}
	
	/* return the total amount of Aframes contained by the specified animation group */
	protected int GetTotalAFrameCount(int animGroupId) 
	{
		int animSize = AnimVec.size(); 
		
		int totalAFrameId = -1;
		if(animGroupId >=0 && animGroupId < animSize)
		{
			totalAFrameId = ((PSpriteAnimation)AnimVec.elementAt(animGroupId)).GetTotalAFrameCount();
			
		}
		return totalAFrameId;
	}
	
	public int[] getPosition()
	{
		int[] iPosition = new int[2];
		
		for(int i = 0; i < AnimVec.size(); i++)
		{
			// Returns the last entry's position, which SetPosition makes the same for every entry.
			// An empty AnimVec gives {0,0}.
			iPosition = ( (PSpriteAnimation)AnimVec.elementAt(i) ).getPosition();
		}
		
		
		return iPosition;
	}

	public int GetX(int AFrameId) {
		return bin.GetAFrameX(AFrameId);
		
	}

	public int GetY(int AFrameId) {
		return bin.GetAFrameY(AFrameId);
	}

	public int GetWidth(int AFrameId) {
		return bin.GetAFrameWidth(AFrameId);
		
	}

	public int GetHeight(int AFrameId) {
		
		return bin.GetAFrameHeight(AFrameId);
	}

	boolean IsCollide(int[] intArray, boolean isColorCollision ) 
	{
		boolean isCollide = false;
		
		if(mVisible)
			{
				// Entries are tested front-most first, and the first hit returns.
				for(int i = AnimVec.size() - 1; i >= 0; i--)
				{
					if(!( (PSpriteAnimation)AnimVec.elementAt(i) ).GetAnimStatus())
					isCollide = ( (PSpriteAnimation)AnimVec.elementAt(i) ).IsCollide(intArray, isColorCollision);

					if(isCollide)
						return isCollide;
					
					
				}
			}
		
		return isCollide;
	}

	boolean IsHidden() {
		
		return !mVisible;
	}

	boolean IsCollide(int frameId, int x_pos, int y_pos,boolean isColorCollision)
	{
		boolean isCollide = false;
		
		if(mVisible)
			{
				for(int i = AnimVec.size() - 1; i >= 0; i--)
				{
					if(!( (PSpriteAnimation)AnimVec.elementAt(i) ).GetAnimStatus())
					isCollide = ( (PSpriteAnimation)AnimVec.elementAt(i) ).IsCollide(frameId, x_pos, y_pos, isColorCollision);
					if(isCollide)
						return isCollide;
					
					
				}
			}
		
		return isCollide;
	}
}
