/*
 * Models the player ant: its position, its run and jump frame counters, and a hit box. Its
 * AntThread steps it once per tick, and draw renders the current frame. Each nextFrame call moves
 * the ant along its run cycle or jump arc. It then checks the GameData barriers, from the ground's
 * current indices up to N.width, against the hit box. A hit sets collided, or gameover for barrier
 * type 16, and calls stopAnimation on both the ground and the ant.
 */
package com.zalbevo.antrun;

import android.graphics.Canvas;

public class Ant{
	private float y;//ant's y-axis coordinate
	private float x;//ant's x-axis coordinate
	/**
	 * Hit box as {left, right, top, bottom}; the getter returns this same array, so callers see
	 * each tick's updates.
	 */
	private float[] referencePoints; //four reference points are used for collision detection
	private float antHeight; //ant's height
	private float antRunWidth; //ant's running length, used for obstacle barrier collision detection

	private int runIndex; //ant running index
	private int jumpIndex; //ant jumping index
	private int jumpIndexTemp;
	
	private boolean collided; //whether this ant has collided with obstacle barrier
	private boolean gameover; //whether this game is end from this ant's perspective
	private AntStatus antStatus = AntStatus.RUN;  //ant's status
	private final int offsetY; //ant run coordinate, needed for collision detection
	
	private AntThread antThread;  //Ant's animation is separated from game's frame
	private Ground mGround; //Ant needs to get the information from this ground
	private int groundOffset;
	private int bIndex1; //used to process barrier1 detection
	private int bIndex2; //used to process barrier2 detection
	private int wallX;
	private int wallY;
	private int wallWidth;
	private int wallHeight;
	
	private static final int runMaxIndex = 30;
	private static final int jumpMaxIndex = 22 * 2;
	private static final int jumpDoubleMaxIndex = 33 * 2;
	
	public static enum AntStatus { RUN, JUMP, DOUBLEJUMP }

	/**
	 * ResManager.antRunAnimation must be loaded first, because its first frame's height sizes the
	 * box: x 100, y 300 and height 80 give {120, 165, 315, 380}.
	 */
	public Ant(float x, float y, Ground mGround)
	{
		this.x = x;
		this.y = y;
		antHeight = ResManager.antRunAnimation[0].getHeight();
		referencePoints =  new float[] {x + 20, x + antHeight - 15,  this.y + 15, this.y + antHeight};
		antRunWidth = referencePoints[1] - referencePoints[0];
		runIndex = 0;
		jumpIndex = 0;
		jumpIndexTemp = 0;
		antThread = new AntThread(this);
		this.mGround = mGround;
		offsetY = mGround.getOffsetY();
		collided = false;
		gameover = false;
	}
	
    public void reset(float x, float y) {
		this.x = x;
		this.y = y;
		referencePoints[0] = x + 20;
		referencePoints[1] = x + antHeight - 15;
		referencePoints[2] = this.y + 15;
		referencePoints[3] = this.y + antHeight;
		antStatus = AntStatus.RUN;
		runIndex = 0;
		jumpIndex = 0;
		jumpIndexTemp = 0;
		collided = false;
		gameover = false;
    }
    
	public void draw(Canvas mCanvas)
	{
		mCanvas.save();
		
		 switch(antStatus)
		 {
			 case RUN : 
				 mCanvas.drawBitmap(ResManager.antRunAnimation[runIndex / 2], x, y, ResManager.paint);
				 break;
			 case JUMP : 
				 mCanvas.drawBitmap(ResManager.antJumpAnimation[jumpIndex], x - 25, y - 25, ResManager.paint);
				 break;
			 case DOUBLEJUMP : 
				 mCanvas.drawBitmap(ResManager.antJumpAnimation[jumpIndex], x - 25, y - 25, ResManager.paint);
				 break;
		 }
		 
		 mCanvas.restore();
		 
	}
	
    public AntStatus getAntStatus(){
    	return antStatus;
    }

    public float[] getReferencePoints(){
    	return referencePoints;
    }
    
    public float getAntRunWidth(){
    	return antRunWidth;
    }
    
    /**
     * y is not reset here, so entering a jump while in the air starts a fresh arc from the current
     * height.
     */
    public void setAntStatus(AntStatus antStatus){	
		this.antStatus = antStatus;
		runIndex = 0;
		this.jumpIndex = 0;
		this.jumpIndexTemp = 0;
    }
    
    public boolean getCollided(){
    	return collided;
    }
    
    public boolean getIsGameEnd(){
    	return gameover;
    }
    
	public void nextFrame()
	{
		switch(antStatus) {
			case RUN:
				// Cycles 0..29, and draw shows frame runIndex / 2, so each of 15 frames lasts two
				// ticks.
				runIndex = ++runIndex % runMaxIndex;
				break;
			case JUMP:
				if(jumpIndexTemp < jumpMaxIndex) {
					// Rise steps shrink from 5.5 to 0.25 px over 22 ticks, a 63.25 px climb, and
					// the fall mirrors them, so the ant lands at its take-off height.
					if(jumpIndexTemp < jumpMaxIndex / 2) {
						y -= (jumpMaxIndex / 2 - jumpIndexTemp) / 4f;
						++jumpIndexTemp;
					}else {
						y += (++jumpIndexTemp - jumpMaxIndex/2) / 4f;
					}
					if(jumpIndexTemp >= jumpMaxIndex) {
						referencePoints[0] = x + 20;
						referencePoints[1] = x + antHeight - 15;
						setAntStatus(AntStatus.RUN);
					}else {
						referencePoints[0] = x + 22;
						referencePoints[1] = x + antHeight - 20;
						// Two ticks per frame keeps jump frames within 0..21.
						jumpIndex = jumpIndexTemp / 2;
					}
					referencePoints[2] = y + 15;
					referencePoints[3] = y + antHeight;
				}else {
					setAntStatus(AntStatus.RUN);
				}
				break;
				
			case DOUBLEJUMP:
				if(jumpIndexTemp < jumpDoubleMaxIndex) {
					// Same arc over 33 ticks each way, climbing 140.25 px; three ticks per frame
					// keeps the index within 0..21.
					if(jumpIndexTemp < jumpDoubleMaxIndex / 2) {
						y -= (jumpDoubleMaxIndex / 2 - jumpIndexTemp) / 4f;
						++jumpIndexTemp;
					}else {
						y += (++jumpIndexTemp - jumpDoubleMaxIndex/2) / 4f;
					}
					if(jumpIndexTemp >= jumpDoubleMaxIndex) {
						referencePoints[0] = x + 20;
						referencePoints[1] = x + antHeight - 15;
						setAntStatus(AntStatus.RUN);
					}else {
						referencePoints[0] = x + 22;
						referencePoints[1] = x + antHeight - 20;
						jumpIndex = jumpIndexTemp / 3;
					}
					referencePoints[2] = y + 15;
					referencePoints[3] = y + antHeight;
				}else {
					setAntStatus(AntStatus.RUN);
				}
				break;
		}

		// Barrier x values are world positions; subtracting the ground's offset gives the x that
		// is compared with the hit box.
		groundOffset = mGround.getOffset();
		bIndex1 = mGround.getBarrierOffset1();
		bIndex2 = mGround.getBarrierOffset2();
		
		if(bIndex1 < GameData.barrier1Len)
			do {		
				wallX = GameData.barrierX1[bIndex1] - groundOffset;//x
				
				// barrierX1 is in rising order, so the first barrier past N.width ends the scan.
				if(wallX > N.width)
					break;
				
				wallWidth = ResManager.barrier[GameData.barrier1[bIndex1]].getWidth();//width
				
				// Types 8 and 9 hit only a running ant, so any jump clears them. Example: box
				// 120..165, width 45, a 60 px barrier at x 120: 153.75 <= 165 and 157.5 >= 120, a
				// hit.
				if(GameData.barrier1[bIndex1] == 8 || GameData.barrier1[bIndex1] == 9) {//y
					wallY = offsetY;
					if(antStatus == AntStatus.RUN && 
							(wallX + antRunWidth * 3/4) <= referencePoints[1] &&
							(wallX + wallWidth - antRunWidth / 2) >= referencePoints[0]) {
						collided = true;
						if(N.optionsItemsChecked[1])
							N.vibrate.vibrate(50);
						mGround.stopAnimation();
						stopAnimation();
					}
				}else {
					// Other ground barriers hit when either barrier edge falls inside the box
					// horizontally and the barrier top is at or above the ant's bottom.
					wallY = offsetY - ResManager.barrier[GameData.barrier1[bIndex1]].getHeight() + 4;
					//compare the y-axis coordinate	
					
					if( (wallX <= referencePoints[1] && wallX >= referencePoints[0] && wallY <= referencePoints[3]) ||
							( (wallX + wallWidth) >= referencePoints[0] && (wallX + wallWidth) <= referencePoints[1] && wallY <= referencePoints[3]) )
					{	
						if(GameData.barrier1[bIndex1] == 16){
							gameover = true;
						} else {
							collided = true;
						}
						if(N.optionsItemsChecked[1])
							N.vibrate.vibrate(50);
						mGround.stopAnimation();
						stopAnimation();
					}
				}
				++bIndex1;
			}while(bIndex1 < GameData.barrier1Len);
		 
		
		if(bIndex2 < GameData.barrier2Len)
		do {
			wallX = GameData.barrierX2[bIndex2] - groundOffset;//x
			
			if(wallX > N.width)
				return;
			
			wallWidth = ResManager.barrier[GameData.barrier2[bIndex2]].getWidth();//width
			wallHeight = ResManager.barrier[GameData.barrier2[bIndex2]].getHeight();//height
				// Raised barriers end 170 px above offsetY and hit when a box edge lies strictly
				// inside them and the ant's top reaches that bottom edge.
				wallY = offsetY - ResManager.barrier[GameData.barrier2[bIndex2]].getHeight() - 170;//y
				
				if(( (referencePoints[0] > wallX && referencePoints[0] < (wallX + wallWidth)) || 
						(referencePoints[1] > wallX && referencePoints[1] < (wallX + wallWidth)) ) && 
						(wallY + wallHeight) >= referencePoints[2]) 
				{
					collided = true;
					if(N.optionsItemsChecked[1])
						N.vibrate.vibrate(50);
					mGround.stopAnimation();
					stopAnimation();
				}
			++bIndex2;
		} while(bIndex2 < GameData.barrier2Len);
	}
	

	public final boolean getRunning(){
		return antThread.getRunning();
	}
	

	/**
	 * Starts the thread on the first call only; once endAnimation has let it finish, Thread.start
	 * would throw IllegalThreadStateException.
	 */
	public final void startAnimation() {
		antThread.setRunning(true);
		
		if (!antThread.isAlive()) {
			antThread.start();
		} 
	}
	

	public final void stopAnimation() {
		antThread.setRunning(false);
	}

	public final void endAnimation() {
		antThread.end();
	}

}
