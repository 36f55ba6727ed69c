/*
 * Runs a side-scrolling ant runner game on a SurfaceView, with five screens: menu, game, failed,
 * success and pause. The current screen lives in mCurrentView and is only changed by the handler,
 * which setCurrentView reaches after a short delay on a helper thread; the handler also drives
 * music, ads, the one-time help and update dialogs. doDraw paints the current screen. onTouchEvent
 * and onKeyDown route input to per-screen handlers that hit-test fixed button rectangles. A run's
 * score is written to the nxsavedscore table when it beats the stored best, and can also be
 * submitted through HighScoreManager.
 */
package com.zalbevo.antrun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.andoop.highscore.api.HighScoreManager;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	//switches
	private static final int offsetY = N.height - ResManager.ground.getHeight();
	/**
	 * Guards showOptions against opening a second dialog; both ways of closing the dialog clear
	 * it.
	 */
	private boolean isOptionsShow;
	/**
	 * Written only inside handleMessage, so it trails each setCurrentView call by at least the
	 * helper thread's 60 ms sleep.
	 */
	private ViewType mCurrentView = ViewType.MENU;
	//declare thread
	private final SurfaceHolder holder;
	private final GameThread gameThread;

	private NxViewListener mNxViewListener;
	//object declarations
	private final Context mContext;
	private final Ground ground;
	private final Ant ant;
	private final GameStatus gameStatus;
	//score
	private char[] scoreText = new char[10];
	private int scoreTextLen = 0;
	private int score;
	private int scoreTmp;
	private final HighScoreManager hsManager;
	//input
	private float eventX;
	private float eventY;
	//exit
	private boolean toexit;
	/**
	 * Horizontal gap around the menu buttons: 10 for widths under 480, 40 for widths over 480, and
	 * 25 at exactly 480.
	 */
	private final int space = (N.width < 480) ? 10 : (N.width > 480) ? 40 : 25;
	/**
	 * Four hit rectangles as left, top, right, bottom, so button i uses indices 4i to 4i+3. At
	 * width 480 (space 25), Start spans x 55 to 185 and y 130 to 170, and Exit spans x 235 to 365
	 * and y 195 to 235.
	 */
	private final int menuXY[] = { N.width / 2 - 160 - space, 130,
			N.width / 2 - 30 - space, 170, N.width / 2 - 30 + space, 130,
			N.width / 2 + space + 100, 170, N.width / 2 - 160 - space, 195,
			N.width / 2 - 30 - space + 10, 235, N.width / 2 - 30 + space, 195,
			N.width / 2 + space + 100, 235, };
	private final String menuText[] = { "Start", "Options", "Help", "Exit" };
	/**
	 * Baseline x, y pairs for the menu labels; label i uses indices 2i and 2i+1, in the same order
	 * as menuText.
	 */
	private final int menuTextXY[] = { N.width / 2 - 160 - space, 155,
			N.width / 2 - 30 + space, 155, N.width / 2 - 160 - space, 220,
			N.width / 2 - 30 + space, 220 };
	/**
	 * Three 180-pixel-wide, 40-pixel-high rectangles centred on the screen, for Resume, Main Menu
	 * and Exit. At 480x800, Resume spans x 150 to 330 and y 310 to 350.
	 */
	private final int pauseXY[] = { N.width / 2 - 90, N.height / 2 - 90,
			N.width / 2 + 90, N.height / 2 - 50, N.width / 2 - 90,
			N.height / 2 - 20, N.width / 2 + 90, N.height / 2 + 20,
			N.width / 2 - 90, N.height / 2 + 50, N.width / 2 + 90,
			N.height / 2 + 90, };
	private final String pauseText[] = { "Resume", "Main Menu", "Exit" };
	private final int pauseTextXY[] = { N.width / 2 - 40, N.height / 2 - 65,
			N.width / 2 - 60, N.height / 2 + 5, N.width / 2 - 20,
			N.height / 2 + 75 };
	/**
	 * Corner coordinates of the end-of-run board; only the top-left corner is read, as the anchor
	 * for the title and score text.
	 */
	private final int failedRectXY[] = { N.width / 2 - 210, N.height / 2 - 110,
			N.width / 2 + 210, N.height / 2 + 110 };
	/**
	 * Three non-overlapping 70x40 hit rectangles on one row. onTouchSuccess tests against them
	 * too, so the success buttons share the failed buttons' positions.
	 */
	private final int failedXY[] = { N.width / 2 - 200, N.height / 2 + 25,
			N.width / 2 - 80 - 50, N.height / 2 + 65, N.width / 2 - 60,
			N.height / 2 + 25, N.width / 2 + 60 - 50, N.height / 2 + 65,
			N.width / 2 + 80, N.height / 2 + 25, N.width / 2 + 200 - 50,
			N.height / 2 + 65, };
	private final String failedText[] = { "Again", "Menu", "Save" };
	private final int failedTextXY[] = { N.width / 2 - 200, N.height / 2 + 50,
			N.width / 2 - 60, N.height / 2 + 50, N.width / 2 + 80,
			N.height / 2 + 50, };
	private final String successText[] = { "Menu", "Save", "Exit" };
	private final int successTextXY[] = { N.width / 2 - 200, N.height / 2 + 50,
			N.width / 2 - 60, N.height / 2 + 50, N.width / 2 + 80,
			N.height / 2 + 50, };
	private int pauseIndex;
	private int failedIndex;
	private int successIndex;
	private int menuIndex;
	private int pauseActionIndex;
	private int failedActionIndex;
	private int successActionIndex;
	private int menuActionIndex;

	public enum ViewType {
		MENU, GAME, FAILED, SUCCESS, PAUSE
	}

	public ViewType[] viewTypeArr = { ViewType.MENU, ViewType.GAME,
			ViewType.FAILED, ViewType.SUCCESS, ViewType.PAUSE };
	/**
	 * A Handler made without a Looper argument binds to the looper of the thread that builds the
	 * view, so screen changes run there rather than on the helper threads that send them.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the ordinal sent by setCurrentView; viewTypeArr lists the values in
			// declaration order, so the index maps back to the same constant.
			mCurrentView = viewTypeArr[msg.what];
			// The menu silences the music. Any other screen restarts it from the beginning, but
			// only if the first option (sound) is checked and the music is not already playing.
			if (mCurrentView == ViewType.MENU) {
				if (N.music.isPlaying()) {
					N.music.pause();
				}
			} else {
				if (N.optionsItemsChecked[0]) {
					if (!N.music.isPlaying()) {
						N.music.seekTo(0);
						N.music.start();
					}
				}
			}
			// The game screen hides the ad; every other screen shows it, after any menu-only
			// dialogs below have been opened.
			if (mCurrentView == ViewType.GAME) {
				mNxViewListener.onCommond(N.NXCOMMOND.HIDEAD);
			} else {

				if (mCurrentView == ViewType.MENU) {
					// The help dialog is shown once. Writing '0' for the showhelp tag keeps later
					// launches from showing it; a failed write is ignored.
					if (N.showhelp) {
						N.showhelp = false;
						showHelp();
						SQLiteDatabase db = N.dbHelper.getWritableDatabase();
						try {
							db.execSQL("update nxsettings set value='0' where tag='showhelp'");
						} catch (Exception e) {
						} finally {
							db.close();
						}
					}
					// Clearing the flag first means the update prompt appears only on the first
					// menu entry after the flag was set. Only the positive button sends
					// INSTALL_UPDATE to the listener.
					if (N.updateAvailable) {
						N.updateAvailable = false;
						new AlertDialog.Builder(mContext)
								.setTitle(N.updateTitle)
								.setMessage(N.updateText)
								.setPositiveButton(
										N.updateButtonUpdate,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												mNxViewListener
														.onCommond(N.NXCOMMOND.INSTALL_UPDATE);
											}
										})
								.setNegativeButton(
										N.updateButtonCancel,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
					}
				}
				mNxViewListener.onCommond(N.NXCOMMOND.SHOWAD);
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Field initializers, including handler, run before this body, so the MENU change posted here
	 * can safely arrive later. Ground is built before Ant because the ant takes it as a
	 * constructor argument. The ant starts at x 70, 50 pixels above the ground top.
	 */
	public GameView(Context context, NxViewListener nxViewListener) {
		super(context);
		mContext = context;
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		isOptionsShow = false;

		mNxViewListener = nxViewListener;

		gameThread = new GameThread(this);
		setCurrentView(ViewType.MENU);
		toexit = false;
		score = 0;
		ground = new Ground(offsetY);
		ant = new Ant(70, offsetY - 50, ground);
		gameStatus = new GameStatus(this);
		hsManager = new HighScoreManager(mContext);
	}

	/**
	 * Returns the score, ant and ground to their starting state but does not start any animation;
	 * each caller does that itself.
	 */
	private void resetGameView() {
		score = 0;
		ant.reset(70, offsetY - 50);
		ground.reset();
	}

	/**
	 * Each call starts its own thread, which runs System.gc, sleeps 60 ms and then posts the
	 * view's ordinal. Code right after a call still sees the old mCurrentView. If the sleep is
	 * interrupted, the message is still sent.
	 */
	private void setCurrentView(final ViewType currentView) {
		// 开一个新的线程进行相关操做
		new Thread() {
			public void run() {
				Looper.prepare();
				// 首先让其执行一次垃圾收集器，以消除一些被丢弃的物体
				System.gc();
				// 让刷屏暂停片刻
				try {
					Thread.sleep(60);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(currentView.ordinal());
			}
		}.start();
	}

	/**
	 * The menu has its own background; the other four screens all draw the running scene, and the
	 * end and pause screens add an overlay on top.
	 */
	public void doDraw(Canvas canvas) {
		super.onDraw(canvas);
		switch (mCurrentView) {
		case MENU:
			drawMenu(canvas);
			break;
		case GAME:
		case FAILED:
		case SUCCESS:
		case PAUSE:
			drawGame(canvas);
			break;
		default:
			break;
		}
	}

	private void drawMenu(Canvas canvas) {
		canvas.drawBitmap(ResManager.menu, 0, 0, ResManager.paint);
		for (menuIndex = 0; menuIndex < 4; menuIndex++) {
			canvas.drawText(menuText[menuIndex], menuTextXY[menuIndex * 2],
					menuTextXY[menuIndex * 2 + 1], ResManager.menuPaint);
		}
	}

	/**
	 * Every frame draws the ground, the ant and the status, in that order, so the status is
	 * painted on top.
	 */
	private void drawGame(Canvas canvas) {
		//play game and animations
		ground.draw(canvas);
		ant.draw(canvas);
		gameStatus.draw(canvas);
		//get knowledge from game threads whether the game is end
		if (mCurrentView == ViewType.GAME) {
			// While the game screen is showing, the score is copied from the ground each frame. A
			// collision is checked before the end-of-level flag, so a collision wins if both are
			// set. The best score is saved before the end screen is posted.
			score = ground.getScore();
			if (ant.getCollided()) {
				saveLocalScore();
				setCurrentView(ViewType.FAILED);
			} else {
				if (ant.getIsGameEnd()) {
					saveLocalScore();
					setCurrentView(ViewType.SUCCESS);
				}
			}
		}
		//if the game is not running, draw the failed, success or pause board
		if (mCurrentView != ViewType.GAME) {
			//draw shadow over the running game
			canvas.drawPaint(ResManager.shadowPaint);
			switch (mCurrentView) {
			case FAILED:
				drawFailed(canvas);
				break;
			case SUCCESS:
				drawSuccess(canvas);
				break;
			case PAUSE:
				drawPause(canvas);
				break;
			}
		}
	}

	public int getScore() {
		return score;
	}
	/**
	 * Reads the shared best score, which saveLocalScore raises whenever a run beats it.
	 */
	public int getHighScore() {
		return N.localHighScore;
	}

	private void drawPause(Canvas canvas) {
		for (pauseIndex = 0; pauseIndex < 3; pauseIndex++) {
			canvas.drawText(pauseText[pauseIndex], pauseTextXY[pauseIndex * 2],
					pauseTextXY[pauseIndex * 2 + 1], ResManager.menuPaintSmall);
		}
	}

	private void drawFailed(Canvas canvas) {
		// The title sits 10 pixels right of and 40 pixels below the board's top-left corner, and
		// the score 100 pixels below it.
		canvas.drawText(N.failedTitle, failedRectXY[0] + 10, failedRectXY[1] + 40,
				ResManager.menuPaintSmall);
		canvas.drawText("" + score, failedRectXY[0] + 10, failedRectXY[1] + 100,
				ResManager.scorePaint);
		for (failedIndex = 0; failedIndex < 3; failedIndex++) {
			canvas.drawText(failedText[failedIndex],
					failedTextXY[failedIndex * 2],
					failedTextXY[failedIndex * 2 + 1],
					ResManager.menuPaintSmall);
		}
	}

	private void drawSuccess(Canvas canvas) {
		// Uses the same board anchor as drawFailed, so both end screens lay out alike.
		canvas.drawText(N.successTitle, failedRectXY[0] + 10, failedRectXY[1] + 40,
				ResManager.menuPaintSmall);
		canvas.drawText("" + score, failedRectXY[0] + 10, failedRectXY[1] + 100,
				ResManager.scorePaint);
		for (successIndex = 0; successIndex < 3; successIndex++) {
			canvas.drawText(successText[successIndex],
					successTextXY[successIndex * 2],
					successTextXY[successIndex * 2 + 1],
					ResManager.menuPaintSmall);
		}
	}

	/**
	 * Animations and the status are stopped at once, while the PAUSE screen arrives after the
	 * handler delay.
	 */
	public void pauseGame() {
		ant.stopAnimation();
		ground.stopAnimation();
		gameStatus.stop();
		setCurrentView(ViewType.PAUSE);
	}

	/**
	 * The GAME screen is posted first, but animations restart at once, before the screen actually
	 * switches.
	 */
	public void resumeGame() {
		setCurrentView(ViewType.GAME);
		ant.startAnimation();
		ground.startAnimation();
		gameStatus.start();
	}

	/**
	 * The click sound obeys the same sound option as the music. Rewinding it first makes a quick
	 * second tap replay it from the start.
	 */
	private void playClickSound() {
		if (N.optionsItemsChecked[0]) {
			N.clickSound.seekTo(0);
			N.clickSound.start();
		}
	}

	/**
	 * The touch point is stored in fields for the per-screen handlers to read. Returning true
	 * consumes every touch event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		eventX = event.getX();
		eventY = event.getY();
		switch (mCurrentView) {
		case MENU:
			onTouchMenu(event);
			break;
		case GAME:
			onTouchGame(event);
			break;
		case FAILED:
			onTouchFailed(event);
			break;
		case SUCCESS:
			onTouchSuccess(event);
			break;
		case PAUSE:
			onTouchPause(event);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Only presses count. Edges are inclusive, and the first rectangle containing the point
	 * handles it, then the method returns.
	 */
	private void onTouchPause(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		for (pauseActionIndex = 0; pauseActionIndex < 3; pauseActionIndex++) {
			if (eventX >= pauseXY[pauseActionIndex * 4]
					&& eventX <= pauseXY[pauseActionIndex * 4 + 2]) {
				if (eventY >= pauseXY[pauseActionIndex * 4 + 1]
						&& eventY <= pauseXY[pauseActionIndex * 4 + 3]) {
					playClickSound();
					// do actions
					switch (pauseActionIndex) {
					case 0:
						resumeGame();
						break;
					case 1:
						// Main Menu and Exit both save a better score first, since the run is
						// abandoned from here.
						saveLocalScore();
						switchMenuView();
						break;
					case 2:
						saveLocalScore();
						mNxViewListener.onExit();
						break;
					default:
						break;
					}
					return;
				}
			}
		}
	}

	private void switchMenuView() {
		setCurrentView(ViewType.MENU);
	}

	/**
	 * There is no early return after a match; because the three rectangles don't overlap, at most
	 * one action still runs per press.
	 */
	private void onTouchFailed(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		for (failedActionIndex = 0; failedActionIndex < 3; failedActionIndex++) {
			if (eventX >= failedXY[failedActionIndex * 4]
					&& eventX <= failedXY[failedActionIndex * 4 + 2]) {
				if (eventY >= failedXY[failedActionIndex * 4 + 1]
						&& eventY <= failedXY[failedActionIndex * 4 + 3]) {
					playClickSound();
					// do actions
					switch (failedActionIndex) {
					// Again resets the run and restarts every animation before the GAME screen is
					// posted.
					case 0:
						resetGameView();
						ant.startAnimation();
						ground.startAnimation();
						gameStatus.start();
						setCurrentView(ViewType.GAME);
						break;
					case 1:
						switchMenuView();
						break;
					case 2:

						// Save only submits through HighScoreManager; the local best was already
						// written when the run failed.
						saveHightScore();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Hit-tests failedXY, so Menu, Save and Exit share the positions of the failed screen's
	 * buttons.
	 */
	private void onTouchSuccess(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		for (successActionIndex = 0; successActionIndex < 3; successActionIndex++) {
			if (eventX >= failedXY[successActionIndex * 4]
					&& eventX <= failedXY[successActionIndex * 4 + 2]) {
				if (eventY >= failedXY[successActionIndex * 4 + 1]
						&& eventY <= failedXY[successActionIndex * 4 + 3]) {
					playClickSound();
					// do actions
					switch (successActionIndex) {
					case 0:
						switchMenuView();
						break;
					case 1:
						saveHightScore();
						break;
					case 2:
						mNxViewListener.onExit();
						break;
					default:
						break;
					}
				}
			}
		}
	}

	private void onTouchMenu(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		for (menuActionIndex = 0; menuActionIndex < 4; menuActionIndex++) {
			if (eventX >= menuXY[menuActionIndex * 4]
					&& eventX <= menuXY[menuActionIndex * 4 + 2]) {
				if (eventY >= menuXY[menuActionIndex * 4 + 1]
						&& eventY <= menuXY[menuActionIndex * 4 + 3]) {
					playClickSound();
					// do actions
					switch (menuActionIndex) {
					// Start resets the run, posts GAME and starts the animations; the delayed view
					// change lets the animations begin before the screen switches.
					case 0:
						resetGameView();
						setCurrentView(ViewType.GAME);
						ant.startAnimation();
						ground.startAnimation();
						gameStatus.start();
						break;
					case 1:
						showOptions();
						break;
					case 2:
						showHelp();
						break;
					case 3:
						mNxViewListener.onExit();

						break;
					default:
						break;
					}
					return;
				}
			}
		}
	}

	/**
	 * Presses are ignored unless the ant is running and in the RUN state, so no jump can start
	 * mid-air. A press at or left of mid-screen jumps and one to its right double-jumps; at width
	 * 480, x 240 jumps and x 241 double-jumps.
	 */
	private void onTouchGame(MotionEvent event) {
		if (!ant.getRunning() || event.getAction() != MotionEvent.ACTION_DOWN) {
			return;
		}
		switch (ant.getAntStatus()) {
		case RUN:
			if (eventX <= N.width / 2) {
				ant.setAntStatus(Ant.AntStatus.JUMP);
			} else {
				ant.setAntStatus(Ant.AntStatus.DOUBLEJUMP);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back acts per screen: on FAILED it starts a fresh run rather than going to the menu.
	 * Returning true consumes every key, including ones this switch leaves unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (mCurrentView) {
			case MENU:
				pressToExit();
				break;
			case GAME:
				pauseGame();
				break;
			case FAILED:
				resetGameView();
				ant.startAnimation();
				ground.startAnimation();
				gameStatus.start();
				setCurrentView(ViewType.GAME);
				break;
			case SUCCESS:
				switchMenuView();
				break;
			case PAUSE:
				resumeGame();
				break;
			default:
				break;
			}
			break;

		case KeyEvent.KEYCODE_MENU:
			switch (mCurrentView) {
			case MENU:
				showOptions();
				break;
			case GAME:
				pauseGame();
				// Closing the options dialog calls closeOptionDialog, which resumes the game if
				// the screen is PAUSE by then.
				showOptions();
				break;
			default:
				break;
			}

		default:
			break;
		}
		return true;
	}

	/**
	 * Every Save press increments the shared counter and submits again; the score goes in both as
	 * a number and as its decimal text.
	 */
	private void saveHightScore() {
		N.saveHighScoreCount++;
		hsManager.submitScore(score, score + "", "Crazy");
	}

	/**
	 * Writes only when the score beats the in-memory best. With a score of 150 and a best of 120,
	 * the row is written and the best becomes 150; a score of 120 changes nothing.
	 */
	private void saveLocalScore() {
		if (score > N.localHighScore) {
			SQLiteDatabase db = N.dbHelper.getWritableDatabase();
			try {
				long time = System.currentTimeMillis();
				// The score is stored together with a code computed by GameData from the score and
				// the same timestamp.
				String code = GameData.codecNxSavedScore(score, time);
				Cursor cursor = db
						.rawQuery("select level, score from nxsavedscore",
								null);
				cursor.moveToFirst();
				// An existing row is overwritten by an UPDATE with no WHERE clause, so every row
				// changes; an empty table gets a single row with level 1. Either way synserver and
				// syntime are reset to 0.
				if (!cursor.isAfterLast()) {
					cursor.close();
					db.execSQL("update nxsavedscore set score=" + score
							+ ", localscore=1, synserver=0, syntime='0'"
							+ ", updatetime='" + time + "', code='" + code
							+ "'");
				} else {
					cursor.close();
					db.execSQL("insert into nxsavedscore (level, score, localscore, synserver, syntime, updatetime, code) values (1, "
							+ score
							+ ", 1, 0, '0', '"
							+ time
							+ "', '"
							+ code
							+ "')");
				}
			} catch (Exception e) {
			} finally {
				db.close();
			}
			// The in-memory best is raised even when the database write threw, since the exception
			// is swallowed above.
			N.localHighScore = score;
		}
	}

	/**
	 * The first Back on the menu shows a toast and arms toexit; a helper thread clears it after
	 * 2.5 seconds. A second Back within that window calls onExit.
	 */
	private void pressToExit() {
		if (!toexit) {
			Toast.makeText(mContext, GameData.toastTextExit, Toast.LENGTH_SHORT)
					.show();
			toexit = true;
			new Thread() {
				public void run() {
					Looper.prepare();
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					toexit = false;
				}
			}.start();
		} else {
			mNxViewListener.onExit();
		}
	}

	private void showOptions() {
		if (!isOptionsShow) {
			// The dialog edits N.optionsItemsChecked in place, and each toggle is saved to
			// nxsettings at once as '1' or '0'. Unchecking sound pauses the music; checking it
			// does not start the music, which restarts on the next screen change through the
			// handler.
			new AlertDialog.Builder(mContext).setTitle(N.optionsTitle)
					.setMultiChoiceItems(N.optionsItems,
							N.optionsItemsChecked,
							new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int optionIndex, boolean isChecked) {
									switch (optionIndex) {
									case 0: {
										SQLiteDatabase db;
										if (!isChecked) {
											N.music.pause();
										}
										N.optionsItemsChecked[0] = isChecked;
										db = N.dbHelper.getWritableDatabase();
										try {
											db.execSQL("update nxsettings set value='"
													+ (N.optionsItemsChecked[0] ? "1"
															: "0")
													+ "' where tag='sound'");
										} catch (Exception e) {
										} finally {
											db.close();
										}
										break;
									}
									case 1: {
										SQLiteDatabase db;
										N.optionsItemsChecked[1] = isChecked;
										db = N.dbHelper.getWritableDatabase();
										try {
											db.execSQL("update nxsettings set value='"
													+ (N.optionsItemsChecked[1] ? "1"
															: "0")
													+ "' where tag='vibrate'");
										} catch (Exception e) {
										} finally {
											db.close();
										}
										break;
									}
									default:
										break;
									}

								}
							})
					.setPositiveButton(N.dialogClose,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									isOptionsShow = false;
									closeOptionDialog();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							isOptionsShow = false;
							closeOptionDialog();
						}
					}).show();

		}
	}

	/**
	 * Only a paused game resumes, so options opened from the menu change nothing on close.
	 */
	private void closeOptionDialog() {
		if (mCurrentView == ViewType.PAUSE) {
			resumeGame();
		}
	}

	private void showHelp() {
		new AlertDialog.Builder(mContext)
				.setTitle(N.helpTitle)
				.setMessage(N.helpText)
				.setPositiveButton(N.dialogClose, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * The thread is started only if it is not already alive; otherwise only its running flag is
	 * set.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		gameThread.setRunning(true);
		if (!gameThread.isAlive()) {
			gameThread.start();
		}

	}

	/**
	 * mCurrentView is left unchanged, so the same screen shows again when the surface comes back,
	 * with the music paused and the animations stopped.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (N.music.isPlaying()) {
			N.music.pause();
		}
		ant.stopAnimation();
		ground.stopAnimation();
		gameStatus.stop();
		gameThread.setRunning(false);
	}

	/**
	 * Reports the handler-applied screen, which may trail a setCurrentView call made moments
	 * earlier.
	 */
	public boolean isAtGame() {
		return mCurrentView == ViewType.GAME;
	}

	/**
	 * Ends the view's threads when its activity is destroyed.
	 */
	public void end() {
		ant.endAnimation();
		gameStatus.end();
		gameThread.end();
	}

}
