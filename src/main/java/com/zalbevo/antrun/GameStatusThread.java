/*
 * Refreshes a GameStatus by calling calScore about every 30 ms while running; while paused, it
 * keeps polling every 30 ms until end clears alive. It starts in the running state, so updates
 * begin as soon as the thread starts.
 */
package com.zalbevo.antrun;

public class GameStatusThread extends Thread {
	
	private GameStatus mGameStatus;
	private volatile boolean alive;
	private volatile boolean running;
	
	public GameStatusThread(GameStatus gameStatus) {
		mGameStatus = gameStatus;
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
				mGameStatus.calScore();
				
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
