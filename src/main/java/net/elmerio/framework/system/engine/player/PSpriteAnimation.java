/*
 * Steps one sprite sequence through a run of AFrames in a PSpriteReaderSub's tables, then draws
 * and hit-tests the current AFrame at a stored position. Each AFrame has a tick range from
 * AFrameStart to AFrameEnd. UpdateAFrame counts through that range and then moves to the next
 * AFrame. The modules to draw are found from prefix sums of AFModuleCount. PAnimationSub calls
 * UpdateAFrame only while mPassFinished is clear, and clears that flag once every entry has set
 * it. The group's loop flag decides whether later passes run.
 */
package net.elmerio.framework.system.engine.player;

import android.graphics.Canvas;

public class PSpriteAnimation 
{
	
	/**
	 * mStart is the first AFrame index in bin's tables and mTotal the number of AFrames; mEnd is
	 * read only by GetTotalAFrameCount.
	 */
	private int mTotal;
	private int mStart;
	private int mEnd;
	
	/**
	 * Half-open range of module indexes for the current AFrame, walked by Draw.
	 */
	private int ModIndexStart;
	private int ModIndexEnd;
	
	private PSpriteReaderSub bin;
	/**
	 * Set false at the end of a pass when the group does not loop, which stops UpdateAFrame and
	 * makes GetAnimationStatus report finished.
	 */
	boolean bStartAnimation;
	
	public short mSelectedAnim;
	/**
	 * mAFameCounter is the current AFrame index; mStartCounter counts ticks from that AFrame's
	 * AFrameStart past its AFrameEnd.
	 */
	private int mAFameCounter;
	private int mStartCounter;
	private int mEndCounter;
	
	private boolean mPassFinished;
	private int posX;
	private int posY;
	
	
	public PSpriteAnimation(int mTotal0, int mStart0, int mEnd0, short mAnim, PSpriteReaderSub mbin )
	{
		mTotal 		= mTotal0;
		mStart 		= mStart0;
		mEnd 		= mEnd0;
		bin    		= mbin;
		bStartAnimation = true;
		mSelectedAnim 	= mAnim;
		mAFameCounter 	= mStart;
		mPassFinished      = false;
		mInintAnimFlag  = true;
		
		// Both setters read bin and mAFameCounter, so they must run after those are assigned.
		SetAFrameStartEndLimit();
		SetAFMOduleIndexes();
		
	}

	private void SetAFMOduleIndexes() 
	{
		
		ModIndexStart = GetStartIndex(mAFameCounter);
		ModIndexEnd = GetEndIndex(mAFameCounter);	
		
	}

	private void SetAFrameStartEndLimit() 
	{
		mStartCounter = bin.AFrameStart[mAFameCounter];
		mEndCounter = bin.AFrameEnd[mAFameCounter];
		
	}
	
	/**
	 * Sums AFModuleCount over earlier AFrames; counts {2,3,1} with index 1 give 2, and GetEndIndex
	 * gives 2+3=5, so modules 2 to 4.
	 */
	private int GetStartIndex(int index)
	{
		int size = 0;

		if(index != 0)
		{
			for(int i = 0; i< index; i++)	
			{
				size += bin.AFModuleCount[i];		
			}
			
		}
		return(size);
	}
	
	private int GetEndIndex(int index)
	{
		
		int size = 0;

		if(index != 0)
		{
			for(int i = 0; i< index; i++)	
			{
				size += bin.AFModuleCount[i];		
			}
		}
		return(size + bin.AFModuleCount[index]);
	}
	
	protected void SetPosition(float x, float y)
		{
		
		posX = (int) x;
		posY = (int) y;
		
		}
	
	protected boolean GetAnimStatus()
	{
		return mPassFinished;
	}
	protected void SetAnimStatus(boolean flag)
	{
		 mPassFinished = flag;
	}	
	
	/**
	 * With AFrameStart 3 and AFrameEnd 4, the first call moves the counter to 4 and the second to
	 * 5. The second block then sees 5 > 4 and advances the AFrame in that same call, so each
	 * AFrame lasts End−Start+1 updates.
	 */
	protected void UpdateAFrame()
	{
		
			if(bStartAnimation)
			{
				if(mAFameCounter < mStart + mTotal)
				{
					if(mStartCounter <= mEndCounter)
					{	
						SetAFMOduleIndexes();
						mStartCounter++;
					}
					else
					{		
						mAFameCounter++;
						if(mAFameCounter > mStart + mTotal - 1)
						{
							// At the end of a pass, the loop flag decides whether later updates
							// still advance. mPassFinished tells PAnimationSub that this entry
							// finished.
							bStartAnimation = bin.AnimationGroup_Loop[mSelectedAnim];
							 mPassFinished = true;
							mAFameCounter= mStart;
							SetAFrameStartEndLimit();
							SetAFMOduleIndexes();
						}
						else
						SetAFrameStartEndLimit();
			        }
					
					if(mStartCounter > mEndCounter)
					{		
						mAFameCounter++;
						if(mAFameCounter > mStart + mTotal - 1)
						{
							bStartAnimation = bin.AnimationGroup_Loop[mSelectedAnim];
							 mPassFinished = true;
							mAFameCounter= mStart;
							SetAFrameStartEndLimit();
						}
						
						else
						SetAFrameStartEndLimit();
			        }
				}
				else
				{
				 // Reached when the counter lies outside the run, such as with mTotal 0;
				 // bStartAnimation is left unchanged.
				 mPassFinished = true;
					mAFameCounter = mStart;
					SetAFrameStartEndLimit();
					SetAFMOduleIndexes();
				}
		}
	}
	 
		private boolean mInintAnimFlag;
	
		
		public void Draw(Canvas c)
		{
			// Modules are drawn from last to first, skipping indexes outside AFModuleIndex.
			for(int i = ModIndexEnd - 1; i >= ModIndexStart; i--)
			{
				if((i > -1)&&(i < bin.AFModuleIndex.length))
				{
			bin.DrawAnimation( c, (short)i , posX, posY);
				}
			}
		
		}
		
		public boolean GetAnimationStatus()
		{
			
			return !bStartAnimation ;
		}
	
		
		/**
		 * mPassFinished is left as it is; PAnimationSub clears it when all entries finish.
		 */
		public void Reset()
		{
			 bStartAnimation = true;
			mAFameCounter = mStart;
			SetAFrameStartEndLimit();
			SetAFMOduleIndexes();
			
		}


		protected int GetCurrentFrameCounter()
		{
			return mAFameCounter;
		}


		protected int GetStartAFrame() 
		{
		
			return mStart;
		}
		
		protected int GetEndAFrame() 
		{
		
			return mEnd;
		}


		protected int GetTotalAFrame() 
		{	
			return mTotal;
		}

		protected int GetSelectedAnim()
		{
			return mSelectedAnim;
		}
		private int GetAFrameSize(int frameID)
		{
			return (bin.AFrameEnd[frameID] -  bin.AFrameStart[frameID]) + 1 ;
		}
		
		/**
		 * Returns the first AFrame of this run whose tick range contains aFrameId, or -1.
		 */
		private int GetFrameCounter(int aFrameId)
		{
			int frameCounter = -1;
			
			for(int i = mStart; i< mStart + mTotal; i++)	
			{
				if((aFrameId >=  bin.AFrameStart[i])&&(aFrameId <= bin.AFrameEnd[i]))
				{
					frameCounter = i;
					break;
				}
			}
			return frameCounter;
		}

		protected int GetTotalAFrameCount()
		{
			// Prints AFrameEnd at index mEnd to standard output before returning it.
			System.out.println("" + bin.AFrameEnd[mEnd]);
			return bin.AFrameEnd[mEnd];
		}

		protected int[] getPosition() 
		{
			return new int[] {posX,posY};
		}
		int[] collisionArray1 = null;
		int[] collisionArray2 = null;
		/**
		 * Four elements are read as x, y, width and height, and two as a point; any other length
		 * gives false. The rectangle case is true only when a corner of intArray lies inside the
		 * current AFrame's rectangle, edges included. That rectangle is shifted by posX and posY
		 * by writing into the array bin returns.
		 */
		boolean IsCollide(int[] intArray, boolean isColorCollision ) 
		{
			boolean isCollide = false;
			int currenetFrame = GetCurrentFrameCounter();
			int aFrameRect[] = bin.GetAFrameRect(currenetFrame);
			aFrameRect[0] = aFrameRect[0] + posX;
			aFrameRect[1] = aFrameRect[1] + posY;
			
			boolean isRectCollision = false; 
			boolean isPointCollision = false;
			if(intArray.length == 4)
			{
				isRectCollision = true;
			}
			else if(intArray.length == 2)
			{
				isPointCollision = true;
			}
			
			
			
			for(int i = 0; i < 4 && i < intArray.length; i++)
				{
				System.out.println("rect " + i + " " +aFrameRect[i] + " " + intArray[i]);
					
				}
			
			if(isRectCollision)
			{
				if(
						((aFrameRect[0] <= intArray[0])&&((aFrameRect[0] + aFrameRect[2]) >= intArray[0]))
						&&
						((aFrameRect[1] <= intArray[1])&&((aFrameRect[1] + aFrameRect[3]) >= intArray[1]))
					||
						
						((aFrameRect[0] <= intArray[0] + intArray[2])&&((aFrameRect[0] + aFrameRect[2]) >= intArray[0]+ intArray[2]))
						&&
						((aFrameRect[1] <= intArray[1])&&((aFrameRect[1] + aFrameRect[3]) >= intArray[1]))
					||
						
						((aFrameRect[0] <= intArray[0])&&((aFrameRect[0] + aFrameRect[2]) >= intArray[0]))
						&&
						((aFrameRect[1] <= intArray[1] + intArray[3])&&((aFrameRect[1] + aFrameRect[3]) >= intArray[1] + intArray[3]))
					||
						
						((aFrameRect[0] <= intArray[0] + intArray[2])&&((aFrameRect[0] + aFrameRect[2]) >= intArray[0]+ intArray[2]))
						&&
						((aFrameRect[1] <= intArray[1] + intArray[3])&&((aFrameRect[1] + aFrameRect[3]) >= intArray[1] + intArray[3]))
							)
							{
								isCollide = true;
							}
				
			}
			else if(isPointCollision)
			{
				if(
						((aFrameRect[0] <= intArray[0])&&((aFrameRect[0] + aFrameRect[2]) >= intArray[0]))
						&&
						((aFrameRect[1] <= intArray[1])&&((aFrameRect[1] + aFrameRect[3]) >= intArray[1]))
					)
				{
					isCollide =  true;
				}
			}
			
			
			return isCollide;
		}
		
		
		boolean IsCollide(int frameId, int x_pos, int y_pos,boolean isColorCollision)
		{
			
			// The frame rectangle is shifted by the given position and passed to the array
			// overload, so its length picks the test.
			int[] frameRect = bin.GetFrameRect(frameId);
			
			frameRect[0] = frameRect[0] + x_pos;
			frameRect[1] = frameRect[1] + y_pos;
			
			return IsCollide(frameRect,isColorCollision);
		}

		private void SetCollisionRect(int[] aFrameRect, int[] intArray)
		{
			collisionArray1 = new int[aFrameRect.length];
			collisionArray2 = new int[intArray.length];
			
			collisionArray1 = aFrameRect;
			collisionArray2 = intArray;
		}

		/**
		 * Returns the running tick counter, not mStart.
		 */
		public int GetAFRameStart()
		{
			return mStartCounter;
		}

}
