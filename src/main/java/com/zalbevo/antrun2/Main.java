/*
 * Starts the game in landscape, full screen, and runs its start-up sequence. A splash view shows
 * for four seconds, then a loading view appears while a worker thread reads saved settings and
 * scores from SQLite, loads resources and sounds, and may fetch a remote profile. Worker threads
 * never touch views; they post numbered messages to the main-thread handler, which swaps views in
 * one FrameLayout: 2 replaces splash with loader, 1 replaces loader with game, 99 adds the ad
 * view, 100 and 101 show or hide it. Screen size, settings, sounds and scores are shared through
 * static fields of N.
 */
package com.zalbevo.antrun2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.zalbevo.antrun.CommonUtil;
import com.zalbevo.antrun.GameData;
import com.zalbevo.antrun.GameView;
import com.zalbevo.antrun.LoadView;
import com.zalbevo.antrun.N;
import com.zalbevo.antrun.NxAnalysis;
import com.zalbevo.antrun.NxProfile;
import com.zalbevo.antrun.NxSQLiteHelper;
import com.zalbevo.antrun.NxViewListener;
import com.zalbevo.antrun.ResManager;
import com.zalbevo.antrun.UbinuriView;

import dalvik.system.VMRuntime;

/** 游戏入口类      
 */
public class Main extends Activity {
	/**
	 * Used as the wake lock's tag.
	 */
	private static final String TAG = Main.class.getName();
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, passed as the minimum heap size in onCreate.
	 */
	private static final int CWJ_HEAP_SIZE = 10 * 1024 * 1024;
	
	private FrameLayout layout	= null;
	private AdView 		adView	= null;
	
	private UbinuriView	ubinuriView 	= null;
	private LoadView 	loadView 		= null;
	private GameView 	gameView 		= null;
	
	private NxProfile nxProfile 		= null;
	private long startTime				= 0;
	/**
	 * adLoad1 counts received ads and adLoad2 counts down from 100 on each failure; both are only
	 * reported in exitGame.
	 */
	private int adLoad1, adLoad2;
	
	/**
	 * Created in onCreate, acquired in onResume and released in onPause.
	 */
	private WakeLock mWakeLock = null; 
	
	/**
	 * </br>处理各种消息
	 */
	Handler handler	= new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			switch(msg.what) {
			case 1:// 加载游戏消息
				// The game view is added before the loader is removed, so the layout is never
				// empty between the two.
				splashGameView();
				layout.removeView(loadView);
				loadView = null;
				System.gc();
				break;
			case 2:// 显示等待页面消息
				splashLoadView();
				layout.removeView(ubinuriView);
				ubinuriView = null;
				break;
			case 100:// 显示广告消息
				showAd();
				break;
			case 101:// 隐藏广告消息
				hideAd();
				break;
			case 99:
				try {
					// Errors while adding the ad view are swallowed so that ads can't stop the
					// game.
					loadAd();//加载广告
				} catch (Exception e) {}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {   
		// Orientation is fixed before super.onCreate, as early as possible in start-up.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);            
		
		//手机垃圾回收
		System.gc();
		
		// 通过VMRuntime增加Dalvik内存占用的Heap Size
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		
		//无标题、全屏显示
		Main.this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
		// Title removal is requested before setContentView, which Android requires for window
		// features.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		startTime 	= System.currentTimeMillis();
		
		// Screen size is stored in N before any view is built, since the splash and ad views are
		// sized from N.width and N.height.
		Display d = getWindowManager().getDefaultDisplay(); 
		N.width = d.getWidth();
		N.height = d.getHeight();
		
		//加载图片等一些基础资源
		ResManager.loadBaseResource(this.getResources());
		
		adLoad1 = 0;
		adLoad2 = 100;

		layout = new FrameLayout(this);
		setContentView(layout);//设置游戏布局
		
		splashUbinuriView();// 显示开始动画
		
		// 保持屏幕不锁
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only created here; onResume acquires it so the screen stays on while the game is
		// visible.
		mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.FULL_WAKE_LOCK, TAG);
	}
	
	/**
	 * 显示开始动画
	 */
	private void splashUbinuriView() {
		// Reuses an existing splash view if one is already set.
		if(ubinuriView == null) 
			ubinuriView = new UbinuriView(this, N.width, N.height);
		
		layout.addView(ubinuriView);
		
		//线程睡眠4秒钟
		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(4 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Message 2 is sent even if the sleep is interrupted, so start-up always moves on
				// to the loader.
				handler.sendEmptyMessage(2);
			};
		};
		thread.start();
	}

	/**
	 * 显示等待页面
	 */
	private void splashLoadView() {
		if(loadView == null) {
			loadView = new LoadView(Main.this);
		}
		layout.addView(loadView);
		Thread thread = new Thread() {
			public void run() {	
				Looper.prepare();
				N.dbHelper = new NxSQLiteHelper(Main.this, GameData.dbName, null, GameData.dbVersion);
				SQLiteDatabase db = N.dbHelper.getReadableDatabase();
				try {
					//加载保存的数据
			        Cursor cursor = db.rawQuery("select tag, value from nxsettings", null );
					cursor.moveToFirst();
			        while (!cursor.isAfterLast()) {
			        	if("uuid".equals(cursor.getString(0))) {
			        		N.uuid = cursor.getString(1);
			        	} else if("sound".equals(cursor.getString(0))) {
			        		N.optionsItemsChecked[0] = "1".equals(cursor.getString(1));
			        	} else if("vibrate".equals(cursor.getString(0))) {
			        		N.optionsItemsChecked[1] = "1".equals(cursor.getString(1));
			        	} else if("showhelp".equals(cursor.getString(0))) {
			        		N.showhelp = "1".equals(cursor.getString(1));
			        	}
			        	cursor.moveToNext();
			        }
			        cursor.close();
			        //本地数据，对应的验证码如果没有改变
			        Cursor cursor1 = db.rawQuery("select level, score, updatetime, code from nxsavedscore where localscore=1", null );
			        cursor1.moveToFirst();
			        while (!cursor1.isAfterLast()) {
			        	int level = cursor1.getInt(0);
			        	int score = cursor1.getInt(1);
			        	long updatetime = cursor1.getLong(2);
			        	String code = cursor1.getString(3);
			        	
			        	if(level>=0 && level<3) {
			        		if(code.equals(GameData.codecNxSavedScore(score, updatetime))){
			        			N.localHighScore = score;
			        		}
			        	}
			        	cursor1.moveToNext();
					}
			        cursor1.close();
				} catch (Exception e) {
				} finally { 
					// Any failure while reading leaves the defaults in N; the database is closed
					// either way.
					db.close();
				}
				ResManager.loadPublicResource();// 加载公共资源
				
				//加载音效
				N.clickSound = MediaPlayer.create(Main.this, R.raw.click);
				N.music = MediaPlayer.create(Main.this, R.raw.music);
				N.music.setLooping(true);
				
				//加载震动
				N.vibrate = (Vibrator) Main.this.getApplication().getSystemService(VIBRATOR_SERVICE);
				
				// 检查是否有新版本
				if(CommonUtil.isNetworkAvailable(Main.this)) {
					// The profile is fetched on its own thread so network delay doesn't hold back
					// message 1. The game may therefore start while nxProfile is still null.
					new Thread() {
						public void run() {
							Looper.prepare();
							nxProfile = NxAnalysis.getGameInfo(GameData.appName);
							// A published version above GameData.version marks an update as available.
							if(nxProfile.getVersion() > GameData.version) {
								N.updateAvailable = true;
							}
							//如果需要广告
							if(nxProfile.getHasAd()) {
								handler.sendEmptyMessage(99);//发送通知, 加载广告
							}
						};
					}.start();
				}
				//向主线程发送加载完游戏的消息
				handler.sendEmptyMessage(1);
			};
		};
		thread.start();
	}
	
	/**
	 * 显示游戏
	 */
	private void splashGameView() {
		if(gameView == null) {
			gameView = new GameView(this, new NxViewListener() {
				
				public void onExit() {
					exitGame();
				}
				
				// Ad show and hide requests are forwarded only once the profile has loaded and
				// says ads are not shown during play.
				public void onCommond(N.NXCOMMOND c) {
					switch(c) {
					case SHOWAD:
						if(nxProfile != null) {
							if(!nxProfile.getShowAdAtGame())
								handler.sendEmptyMessage(100);
						}
						break;
					case HIDEAD:
						if(nxProfile != null) {
							if(!nxProfile.getShowAdAtGame())
								handler.sendEmptyMessage(101);
						}
						break;
					case INSTALL_UPDATE:
						try {
						    Intent intent = new Intent("android.intent.action.VIEW");
							// Opens a store search for this app's package.
							intent.setData(Uri.parse("market://search?q=pname:com.zalbevo.antrun2")); 
						    startActivity(intent);  
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			});
		}
		layout.addView(gameView);
	}

	/**
	 * 重载button事件处理按键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu go to the game view once it exists; before that the Activity handles them.
		if (((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) && (gameView != null)) {
			return gameView.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 开启广告
	 */
	private void loadAd() {
		// The ad spans the screen width at the bottom, GameData.adHeight tall.
		FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(N.width, GameData.adHeight, Gravity.BOTTOM);
		adView = new AdView(this);
		adView.setAdListener(new AdListener() {
			@Override
			public void onReceiveRefreshedAd(AdView arg0) {
				// Every received ad re-applies the in-game rule: hidden while playing if the
				// profile forbids it, shown otherwise.
				if(hideAdAtGame())
					hideAd();
				else 
					showAd();
				adLoad1++;
			}
			
			@Override
			public void onReceiveAd(AdView arg0) {
				if(hideAdAtGame())
					hideAd();
				else 
					showAd();
				adLoad1++;
			}

			@Override
			public void onFailedToReceiveRefreshedAd(AdView arg0) {
				hideAd();
				adLoad2--;
			}
			
			@Override
			public void onFailedToReceiveAd(AdView arg0) {
				hideAd();
				adLoad2--;
			}
		});
		layout.addView(adView, layoutParams);
		// Marks the listed devices as test devices for the ad library.
		AdManager.setTestDevices(new String[]{"emulator", "HT025L900743"});
	}
	
	private boolean hideAdAtGame() {
		if(nxProfile == null)
			return false;
		// True only when the profile has loaded, forbids in-game ads, and the game view reports
		// that play is under way.
		return !nxProfile.getShowAdAtGame() && gameView.isAtGame();// 如果不在游戏中显示广告，并且在游戏中
	}
	
	/**
	 *  显示广告 
	 */
	private void showAd() {
		// Nothing happens until at least one ad has been received.
		if (adView != null && adView.hasAd()) {// if ever ad loaded
			adView.setVisibility(View.VISIBLE);// show ad
			adView.bringToFront();
		}
	}

	/** 
	 * 隐藏广告
	 */
	private void hideAd() {
		if (adView != null && gameView != null) {
			// Hiding also brings the game view to the front so it covers the ad's area.
			adView.setVisibility(View.INVISIBLE);
			gameView.bringToFront();
		}
	}
	
	/**
	 * 退出游戏
	 */
	private void exitGame() {
		//游戏退出通知
		if(CommonUtil.isNetworkAvailable(Main.this)) {
			new Thread() {
				public void run() {
					Looper.prepare();
					// Reports the ad counters, milliseconds since onCreate, and score data.
					NxAnalysis.gameExitNitify(GameData.appName, adLoad1, adLoad2, System.currentTimeMillis() - startTime, N.localHighScore, N.saveHighScoreCount);
				}
			}.start();
		}
    	// finish runs right away whether or not the exit report is sent; the report thread keeps
    	// running on its own.
    	finish();//结束本程序
    	System.gc();//垃圾回收机制, 释放内存
	}
	
	/**
	 * 父类Activity生命周期回调方法
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		// Paired with acquire in onResume so the screen may turn off while paused.
		mWakeLock.release();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (gameView != null) {
			// Lets the game view stop its own work when the Activity is destroyed.
			gameView.end();
		}
	}
}
