/*
 * Formats the score and high score from GameView into fixed char buffers for the status line.
 * GameStatusThread rewrites them about every 30 ms through calScore while draw renders them. Both
 * methods are synchronized on this object, so a draw never sees a half-written buffer.
 */
package com.zalbevo.antrun;

import android.graphics.Canvas;

public class GameStatus {
	
	private GameView mGameView;
	private GameStatusThread gameStatusThread;
	private int statusScoreLen;
	private int statusHighScoreLen;
	private int score;
	private int hightScore;
	private int statusIndex;
	private char[] statusScore;
	private char[] statusHighScore;
	private int scoreCount;
	private int highScoreCount;
	private int highScoreX;
	
	public GameStatus(GameView mGameView)
	{
		statusScoreLen = 1;
		statusHighScoreLen = 1;
		scoreCount = 8;
		highScoreCount = 13;
		// The label "Score : " fills 8 slots and 10 more hold digits; the high score label takes
		// 13.
		statusScore = new char[] {'S','c','o','r','e',' ',':',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
		statusHighScore = new char[] {'H','i','g','h','t','s','c','o','r','e',' ',':',' ',' ',' ',' ',' ',' ',' ',' ',' ',' ',' '};
		this.mGameView = mGameView;
		gameStatusThread = new GameStatusThread(this);
	}
	
	
	public synchronized void calScore()
	{
		score = mGameView.getScore();
		hightScore = mGameView.getHighScore();
		
		statusScoreLen = 1;
		// Counts digits: 305 passes 305/10 and 305/100 but not 305/1000, giving 3; zero gives 1.
		while ((score / (int)Math.pow(10, statusScoreLen)) > 0)
		{
			++statusScoreLen;
		}
		statusHighScoreLen = 1;
		while ((hightScore / (int)Math.pow(10, statusHighScoreLen)) > 0)
		{
			++statusHighScoreLen;
		}
		// Only the label plus the current digits are drawn, so leftover digits from an earlier,
		// longer number stay hidden.
		scoreCount = statusScoreLen + 8;
		highScoreCount = statusHighScoreLen + 13;
		// Moves the high score 10 px left for each digit.
		highScoreX = N.width - 90 - statusHighScoreLen * 10;
		
		statusIndex = 0;
		while(statusIndex < statusScoreLen)
		{
			// Digit i is '0' (48) plus score % 10^(len-i) / 10^(len-1-i): for 305 this gives 3,
			// then 0, then 5.
			statusScore[statusIndex + 8] = (char) (48 + (score % ((int)Math.pow(10, statusScoreLen - statusIndex)) / ((int)Math.pow(10, statusScoreLen - 1 - statusIndex))));
			++statusIndex;
		}
		statusIndex = 0;
		while(statusIndex < statusHighScoreLen)
		{
			statusHighScore[statusIndex + 13] = (char) (48 + (hightScore % ((int)Math.pow(10, statusHighScoreLen - statusIndex)) / ((int)Math.pow(10, statusHighScoreLen - 1 - statusIndex))));
			++statusIndex;
		}
		
	}
	
	public synchronized void draw(Canvas mCanvas)
	{
		mCanvas.drawText(statusScore, 0, scoreCount, 10, 20, ResManager.statusPaint);
		mCanvas.drawText(statusHighScore, 0, highScoreCount, highScoreX, 20, ResManager.statusPaint);
		
	}
	
	public final void start() {
		gameStatusThread.setRunning(true);
		if (!gameStatusThread.isAlive()) {
			gameStatusThread.start();
		}
	}

	public final void stop() {
		gameStatusThread.setRunning(false);
	}

	public final void end() {
		gameStatusThread.end();
	}
}
