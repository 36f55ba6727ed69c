/*
 * Drives an Ant at about 50 ticks per second. While running, it calls nextFrame and sleeps out the
 * rest of each 20 ms slot; while paused, it polls every 20 ms until end clears alive.
 */
package com.zalbevo.antrun;

public class AntThread extends Thread {
	
	private Ant ant;
	private volatile boolean alive;
	private volatile boolean running;
	private long mStartTime;
	private long now;
	private long mLastTime;
	
	public AntThread(Ant ant) {
		this.ant = ant;
		alive = true;
		running = true;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void end() {
		running = false;
		alive = false;
	}
	
	public boolean getRunning(){
		return running;
	}

	@Override
	public void run() {
		while (alive) {
			while (running) {
				//Keeping the frame rate at GameData.FPSAnt
				ant.nextFrame();
				now = System.currentTimeMillis();  
				// On the first tick only, mLastTime is set 100 ms ahead, so that tick sleeps 120
				// ms.
				if (mStartTime == 0) {  
					mLastTime = mStartTime = now + 100;  
				}  
				if (now - mLastTime < GameData.IPFAnt) {  
					try {
						Thread.sleep(GameData.IPFAnt - (now - mLastTime));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				    mLastTime = System.currentTimeMillis();
				} else {
					mLastTime = now;
				}
			}
			try {
				Thread.sleep(GameData.IPFAnt);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
