/*
 * Renders the game at about 25 frames per second onto the view's surface. While running, each pass
 * locks a canvas, waits out the rest of the 40 ms frame slot, calls doDraw and posts the canvas.
 * It starts paused, so setRunning(true) is needed before any frame is drawn; while paused, it
 * checks again every 500 ms.
 */
package com.zalbevo.antrun;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {

	private final GameView gameView;
	private final SurfaceHolder surfaceHolder;
	/**
	 * Cleared only by end(), when the view is destroyed.
	 */
	private volatile boolean alive;
	private volatile boolean running;
	private long mStartTime;
	private long now;
	private long mLastTime;
	
	public GameThread(GameView gameView) {
        this.gameView = gameView;
		surfaceHolder = this.gameView.getHolder();
		// True while this thread should not terminate
		alive = true;
		// True when we are running. 
		running = false;
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}

	public void end() {
		running = false;
		alive = false;
	}
	
	@Override
    public void run() {
		while (alive) {
			while (running) {
				Canvas mCanvas = null;
				try {
					mCanvas = surfaceHolder.lockCanvas();
					// The pacing sleep happens while the canvas is locked; the first frame waits
					// 140 ms because mLastTime starts 100 ms ahead.
					synchronized (surfaceHolder) {
						//Keeping the frame rate at GameData.FPS
						now = System.currentTimeMillis();  
						if (mStartTime == 0) {  
							mLastTime = mStartTime = now + 100;  
						}  
						if (now - mLastTime < GameData.IPF) {  
							Thread.sleep(GameData.IPF - (now - mLastTime));
				            mLastTime = System.currentTimeMillis();
						} else {
							mLastTime = now;
						}
						gameView.doDraw(mCanvas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// lockCanvas can return null, so a canvas is posted back only if one was
					// locked.
					if (mCanvas != null) {
						surfaceHolder.unlockCanvasAndPost(mCanvas);						
					}
				}
			}
				
			try {
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
