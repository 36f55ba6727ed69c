/*
 * Scrolls the game world: a full-screen sun backdrop, two background strips moving at different
 * speeds, a tiled ground strip, and two lists of barriers (on the ground and in the air) placed in
 * world coordinates. draw paints the current frame and then calls nextFrame. nextFrame moves the
 * strips, adds the ground speed to the world offset, and rebuilds the lists of visible barriers
 * that the next draw paints. The world offset sets the score and the barrier screen positions. The
 * barrier offsets skip entries already scrolled past, so each scan starts at the first barrier
 * still on screen.
 */
package com.zalbevo.antrun;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Ground {
    // 屏幕参数
    private int mGroundOffsetY;
    
    // 地面速度
    private int mGroundSpeed;
    /**
     * mBgSpeed2 is always a quarter of mBgSpeed1, so the far strip moves slower; a background
     * speed of 10 gives 2.5 px per frame.
     */
    private float mBgSpeed1;
    private float mBgSpeed2;
    
    // 背景
    private int bgWidth1;
    /**
     * Left edges of two copies of each strip drawn side by side; each second copy sits exactly one
     * width after the first, so the strip tiles without a gap.
     */
    private int bgWidth2;
    private int bgX1;
    private int bgX12;
    private float bgX2;
    private float bgX22;
    
    // 地面
    private int groundWidth;
    private int groundX;
    private int groundX2;
    
    /**
     * World distance scrolled, in pixels; barrier X values from GameData are world positions and
     * are made screen positions by subtracting this.
     */
    private int offset;
    private int score;
    
    /**
     * x1Offset/x2Offset index the first barrier not yet fully off the left edge and only grow
     * during a run; the Index fields are scan cursors.
     */
    private int x1Offset;
    private int x1Index;
    private int x2Offset;
    private int x2Index;
    private int maxIndex1;
    private int maxIndex2;
    private boolean running;
    
    // 屏幕输出参数
    private int wallsCount = 0;
    private Bitmap[] walls = new Bitmap[10];
    private int[] wallsX = new int[10];
    private int[] wallsY = new int[10];
    
    private int flyCount = 0;
    private Bitmap[] fly = new Bitmap[10];
    private int[] flyX = new int[10];
    private int[] flyY = new int[10];
    
    /**
     * Scratch values reused across frames by nextFrame and draw.
     */
    private int wallWidth;
    private int wallHeight;
    private int drawI;
    private int wallX;
    private int wallY;
    
    // 构造函数
    public Ground(int groundOffsetY) {
        mGroundOffsetY = groundOffsetY;
        
        // The bitmaps read here come from ResManager.loadPublicResource, which must have run
        // before a Ground is built.
        bgWidth1 = ResManager.bg1.getWidth();
        bgWidth2 = ResManager.bg2.getWidth();
        groundWidth = ResManager.ground.getWidth();
        
        bgX1 = 0;
        bgX12 = bgX1 + bgWidth1;
        bgX2 = 0;
        bgX22 = bgX2 + bgWidth2;
        groundX = 0;
        groundX2 = groundX + groundWidth;
        
        offset = groundX;
        score = 0;
        
        // GameData.speed[0] is the ground speed and speed[1] the near background speed.
        mGroundSpeed = GameData.speed[0];
        mBgSpeed1 = GameData.speed[1];
        mBgSpeed2 = mBgSpeed1 / 4;
        
        x1Offset = 0;
        x1Index = x1Offset;
        x2Offset = 0;
        x2Index = x2Offset;
        
        maxIndex1 = GameData.barrier1Len;
        maxIndex2 = GameData.barrier2Len;
        
        running = true;
    }
    
    /**
     * 重设游戏
     */
    public void reset() {
        // Returns scrolling, score and barrier cursors to the start; speeds, barrier counts and
        // the ground Y are kept.
        bgX1 = 0;
        bgX2 = 0;
        bgX12 = bgX1 + bgWidth1;
        bgX22 = bgX2 + bgWidth2;
        groundX = 0;
        groundX2 = groundX + groundWidth;
        
        offset = groundX;
        score = 0;
        
        x1Offset = 0;
        x1Index = x1Offset;
        x2Offset = 0;
        x2Index = x2Offset;
        
        running = true;
    }
    
    public void setSpeed(int groundSpeed, int bgSpeed) {
        mGroundSpeed = groundSpeed;
        mBgSpeed1 = bgSpeed;
        mBgSpeed2 = mBgSpeed1 / 4;
    }
    
    /*********************************************************
     * 取得当前得分
     *********************************************************/
    public int getScore() {
        return score;
    }
    
    public void stopAnimation() {
        running = false;
    }
    public void startAnimation() {
        running = true;
    }
    
    public int getOffset() {
        return offset;
    }
    
    public int getBarrierOffset1() {
        return x1Offset;
    }
    
    public int getBarrierOffset2() {
        return x2Offset;
    }
    
    public int getOffsetY() {
        return mGroundOffsetY;
    }
    
    public void nextFrame() {
        if (!running) {
            return;
        }
        
        // The scan starts at the first barrier not yet passed.
        x1Index = x1Offset;
        if (x1Index < maxIndex1) {
            wallsCount = 0;
            do {
                // Screen X is world X minus offset; a barrier at 1200 with offset 1000 is drawn at
                // 200.
                wallX = GameData.barrierX1[x1Index] - offset;
                // The early break expects barrierX1 in ascending order: the first barrier past the
                // right edge ends the scan.
                if (wallX > N.width) {
                    break;
                }
                
                wallWidth = ResManager.barrier[GameData.barrier1[x1Index]].getWidth();
                // The barrier is fully off screen once its right edge is left of 0. For example,
                // width 40 at x -41 is skipped, and x1Offset moves past it for later frames.
                if (wallX < -wallWidth) {
                    x1Offset++;
                } else {
                    // The barrier's bottom sits 4 px below the ground's top edge, so it rests into
                    // the ground.
                    wallY = mGroundOffsetY - ResManager.barrier[GameData.barrier1[x1Index]].getHeight()
                            + 4;
                    walls[wallsCount] = ResManager.barrier[GameData.barrier1[x1Index]];
                    wallsX[wallsCount] = wallX;
                    wallsY[wallsCount] = wallY;
                    wallsCount++;
                }
                
                x1Index++;
            } while (x1Index < maxIndex1);
        }
        
        x2Index = x2Offset;
        if (x2Index < maxIndex2) {
            
            flyCount = 0;
            do {
                wallX = GameData.barrierX2[x2Index] - offset;
                if (wallX > N.width) {
                    break;
                }
                
                wallWidth = ResManager.barrier[GameData.barrier2[x2Index]].getWidth();
                wallHeight = ResManager.barrier[GameData.barrier2[x2Index]].getHeight();
                if (wallX < -wallWidth) {
                    x2Offset++;
                } else {
                    // A flying barrier's bottom sits 170 px above the ground's top edge.
                    wallY = mGroundOffsetY - wallHeight - 170;
                    fly[flyCount] = ResManager.barrier[GameData.barrier2[x2Index]];
                    flyX[flyCount] = wallX;
                    flyY[flyCount] = wallY;
                    flyCount++;
                }
                
                x2Index++;
            } while (x2Index < maxIndex2);
        }
        
        // Compound assignment narrows back to int. With width 800 and speed 8, bgX1 reaches -800
        // after 100 frames and snaps to 0, which looks the same because of the second copy.
        bgX1 -= mBgSpeed1;
        if (bgX1 <= -bgWidth1) {
            bgX1 = 0;
        }
        bgX12 = bgX1 + bgWidth1;
        bgX2 -= mBgSpeed2;
        if (bgX2 <= -bgWidth2) {
            bgX2 = 0;
        }
        bgX22 = bgX2 + bgWidth2;
        groundX -= mGroundSpeed;
        
        // Score is offset divided by 10 using integer division, so offset 2345 gives 234.
        offset += mGroundSpeed;
        
        score = offset / 10;
        
        if (groundX <= -groundWidth) {
            groundX = 0;
        }
        groundX2 = groundX + groundWidth;
    }
    
    /**
     * Paints back to front: sun, far strip, near strip, ground, ground barriers, flying barriers.
     * Each second copy is drawn only when its left edge is on screen. nextFrame runs last, so its
     * positions show on the following draw.
     */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(ResManager.sun, 0, 0, ResManager.paint);
        
        // 背景
        // 背景1&2
        canvas.drawBitmap(ResManager.bg2, bgX2, 0, ResManager.paint);
        if (bgX22 <= N.width) {
            canvas.drawBitmap(ResManager.bg2, bgX22, 0, ResManager.paint);
        }
        canvas.drawBitmap(ResManager.bg1, bgX1, 0, ResManager.paint);
        if (bgX12 <= N.width) {
            canvas.drawBitmap(ResManager.bg1, bgX12, 0, ResManager.paint);
        }
        
        // 地面1&2
        canvas.drawBitmap(ResManager.ground, groundX, mGroundOffsetY, ResManager.paint);
        if (groundX2 <= N.width) {
            canvas.drawBitmap(ResManager.ground, groundX2, mGroundOffsetY, ResManager.paint);
        }
        
        // 地面障碍物
        for (drawI = 0; drawI < wallsCount; ++drawI) {
            canvas.drawBitmap(walls[drawI], wallsX[drawI], wallsY[drawI], ResManager.paint);
        }
        
        // 飞行动物
        for (drawI = 0; drawI < flyCount; ++drawI) {
            canvas.drawBitmap(fly[drawI], flyX[drawI], flyY[drawI], ResManager.paint);
        }
        nextFrame();
    }
    
}
