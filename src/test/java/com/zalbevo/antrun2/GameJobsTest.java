/*
 * Runs the app's jobs end to end through GameHarness, starting Main as Android would. Each test
 * acts only through taps at screen points, key presses and dialog clicks, then checks the current
 * view, the database, the shared statics in N and the reports received by the analytics server.
 * start() closes any earlier harness and clears the recorded dialogs, so a second start in the
 * same test behaves like a relaunch over the same database. The current view, the ant and the
 * ground are private, so they are read through reflection. After each test the activity and the
 * server are torn down.
 */
package com.zalbevo.antrun2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.admob.android.ads.AdView;
import com.zalbevo.antrun.Ant;
import com.zalbevo.antrun.GameData;
import com.zalbevo.antrun.GameView;
import com.zalbevo.antrun.Ground;
import com.zalbevo.antrun.LoadView;
import com.zalbevo.antrun.N;
import com.zalbevo.antrun.ResManager;
import com.zalbevo.antrun.UbinuriView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** One test for each job in JOBS.md, through Main as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {
    /**
     * Profiles are version|show-ad-at-game|has-ad. Version 3 is treated as not newer, so no update
     * is offered; version 5 is newer and the profile also turns ads on.
     */
    private static final String NO_UPDATE = "3|0|0";
    private static final String UPDATE_AND_ADS = "5|0|1";
    private GameHarness game;

    /**
     * Every test sets game before it ends, either through start or by building a harness directly.
     */
    @After
    public void close() throws InterruptedException {
        game.close();
    }

    private void start(String profile) throws Exception {
        if (game != null) {
            game.close();
            // Without this reset, dialog() would still see dialogs recorded during the previous
            // run.
            ShadowDialog.reset();
        }
        game = new GameHarness(profile);
        // The view starts as MENU; its first menu message has landed once the help flag is taken.
        assertTrue(game.until(() -> view() == GameView.ViewType.MENU && !N.showhelp, 15000));
    }

    /**
     * Returns null while the logo or loading screen is up, because the layout has no GameView yet.
     */
    private GameView.ViewType view() {
        GameView gameView = game.gameView();
        return gameView == null ? null : ReflectionHelpers.getField(gameView, "mCurrentView");
    }

    private void await(GameView.ViewType type, long millis) throws Exception {
        assertTrue("view " + type, game.until(() -> view() == type, millis));
    }

    private Ant ant() {
        return ReflectionHelpers.getField(game.gameView(), "ant");
    }

    /**
     * On the 480x320 menu, (100,150) starts a run, (300,150) opens options, (100,215) opens help
     * and (300,215) exits.
     */
    private void startRun() throws Exception {
        game.tap(100, 150);
        await(GameView.ViewType.GAME, 2000);
    }

    /**
     * Returns the first column of the first row, or null when there are no rows, and closes the
     * database after each query.
     */
    private String query(String sql) {
        SQLiteDatabase db = N.dbHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private String setting(String tag) {
        return query("select value from nxsettings where tag='" + tag + "'");
    }

    /**
     * Matches only dialogs that are still showing. The title is a CharSequence, so it is compared
     * with contentEquals. Every shown dialog is expected to be an AlertDialog.
     */
    private AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && title.contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Menu on the failed board, then Exit on the menu: the exit report that reaches the server. */
    private Map<String, String> exitThroughTheMenu() throws Exception {
        // On the failed board, (215,205) goes to the menu, and (300,215) there exits.
        game.tap(215, 205);
        await(GameView.ViewType.MENU, 2000);
        game.tap(300, 215);
        return exitReport();
    }

    private Map<String, String> exitReport() throws Exception {
        // Finishing the activity comes first; the report reaches the server afterwards, so this
        // waits up to 5 s for exactly one report.
        assertTrue(game.main.isFinishing());
        assertTrue(game.until(() -> game.server.reports().size() == 1, 5000));
        return game.server.reports().get(0);
    }

    @Test
    public void startShowsLogoThenLoadingThenMenu() throws Exception {
        // Builds the harness directly rather than through start(), so the logo is still up when it
        // is checked.
        game = new GameHarness(NO_UPDATE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.main.getRequestedOrientation());
        assertTrue((game.main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup layout = game.layout();
        assertTrue(layout.getChildAt(0) instanceof UbinuriView);
        List<Class<?>> added = new ArrayList<>();
        // Records every view added from this point, to show that loading comes before the game
        // view and that nothing else is added.
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.add(child.getClass());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        assertTrue(game.until(() -> view() == GameView.ViewType.MENU, 15000));
        // One extra second, so that any late addition would also show up in the list.
        game.run(1000);
        assertEquals(Arrays.asList(LoadView.class, GameView.class), added);
        assertEquals(N.uuid, setting("uuid"));
        // On a fresh database, sound and vibrate default to on, and both option flags are checked.
        assertEquals("1", setting("sound"));
        assertEquals("1", setting("vibrate"));
        assertNotNull(setting("showhelp"));
        assertTrue(N.optionsItemsChecked[0] && N.optionsItemsChecked[1]);
        assertNotNull(N.music);
        assertNotNull(N.clickSound);
        assertNotNull(N.vibrate);
        assertNotNull(ResManager.barrier[16]);
        // The colour of the menu's background at pixel (10,10).
        assertEquals(0xFFF3E5AB, game.surface().frame().getPixel(10, 10));
        // A frame drawn before a new game view's first view message lands shows the menu too.
        Bitmap early = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        // A new GameView drawn before any view message arrives, using the existing view's
        // listener, must still paint the menu background.
        new GameView(game.main, ReflectionHelpers.getField(game.gameView(), "mNxViewListener")).doDraw(new Canvas(early));
        assertEquals(0xFFF3E5AB, early.getPixel(10, 10));
        // An old version and no ads: neither the update dialog nor the ad strip.
        assertNull(dialog(N.updateTitle));
        assertNull(game.child(AdView.class));
    }

    @Test
    public void helpOpensOnlyOnTheFirstStart() throws Exception {
        start(NO_UPDATE);
        // The first start shows help and stores showhelp as "0", so the second start over the same
        // database shows nothing.
        assertNotNull(dialog(N.helpTitle));
        assertEquals("0", setting("showhelp"));
        start(NO_UPDATE);
        // Runs a further 500 ms so that a help dialog opening late would still be caught.
        game.run(500);
        assertNull(dialog(N.helpTitle));
    }

    @Test
    public void runScrollsAndScoresTheDistance() throws Exception {
        start(NO_UPDATE);
        startRun();
        game.run(1000);
        Ground ground = ReflectionHelpers.getField(game.gameView(), "ground");
        int score = game.gameView().getScore();
        assertTrue(score > 10);
        // The score tracks the ground offset divided by 10, as in the rule tests, with a margin of
        // 2.
        assertTrue(Math.abs(ground.getOffset() / 10 - score) <= 2);
        assertTrue(N.music.isPlaying());
        assertEquals(GameView.ViewType.GAME, view());
    }

    @Test
    public void leftHalfJumpsAndRightHalfJumpsHigher() throws Exception {
        start(NO_UPDATE);
        startRun();
        // A tap at x 100, in the left half of the 480-wide screen, starts a plain jump.
        game.tap(100, 200);
        assertEquals(Ant.AntStatus.JUMP, ant().getAntStatus());
        assertTrue(game.until(() -> ant().getAntStatus() == Ant.AntStatus.RUN, 2000));
        // A tap at x 400, in the right half, starts a double jump. A left tap while in the air
        // leaves that double jump unchanged.
        game.tap(400, 200);
        assertEquals(Ant.AntStatus.DOUBLEJUMP, ant().getAntStatus());
        game.tap(100, 200);
        assertEquals(Ant.AntStatus.DOUBLEJUMP, ant().getAntStatus());
    }

    @Test
    public void hittingABarrierFailsAndBackRestarts() throws Exception {
        start(NO_UPDATE);
        startRun();
        // With no input, the ant runs into the first wall.
        await(GameView.ViewType.FAILED, 10000);
        assertTrue(ant().getCollided());
        assertEquals(50, shadowOf(N.vibrate).getMilliseconds());
        int score = game.gameView().getScore();
        assertTrue(score > 0);
        // The statics start at 0, so the first failed run's score becomes the high score, and it
        // is saved.
        assertEquals(score, N.localHighScore);
        assertEquals(String.valueOf(score), query("select score from nxsavedscore"));
        game.key(KeyEvent.KEYCODE_BACK);
        await(GameView.ViewType.GAME, 2000);
        assertFalse(ant().getCollided());
        // Back on the failed board starts a new run, so the score starts again below the failed
        // one.
        assertTrue(game.gameView().getScore() < score);
    }

    @Test
    public void reachingTheCastleWinsAndBackGoesToTheMenu() throws Exception {
        start(NO_UPDATE);
        startRun();
        Ground ground = ReflectionHelpers.getField(game.gameView(), "ground");
        // Moves the barrier indexes to the castle and past the last flying barrier, and puts the
        // castle 300 px ahead, so the next barrier the ant reaches is the castle.
        ReflectionHelpers.setField(ground, "x1Offset", GameData.barrier1Len - 1);
        ReflectionHelpers.setField(ground, "x2Offset", GameData.barrier2Len);
        ReflectionHelpers.setField(ground, "offset", GameData.barrierX1[GameData.barrier1Len - 1] - 300);
        await(GameView.ViewType.SUCCESS, 10000);
        assertTrue(ant().getIsGameEnd());
        assertFalse(ant().getCollided());
        game.key(KeyEvent.KEYCODE_BACK);
        await(GameView.ViewType.MENU, 2000);
    }

    @Test
    public void backPausesAndResumesAndMainMenuSavesTheScore() throws Exception {
        start(NO_UPDATE);
        startRun();
        game.key(KeyEvent.KEYCODE_BACK);
        await(GameView.ViewType.PAUSE, 2000);
        // While paused, the ant stops and the score stays unchanged for 300 ms.
        assertFalse(ant().getRunning());
        int score = game.gameView().getScore();
        game.run(300);
        assertEquals(score, game.gameView().getScore());
        game.key(KeyEvent.KEYCODE_BACK);
        await(GameView.ViewType.GAME, 2000);
        assertTrue(ant().getRunning());
        game.key(KeyEvent.KEYCODE_BACK);
        await(GameView.ViewType.PAUSE, 2000);
        // The centre of the pause board returns to the menu and saves the score. The run continued
        // after the first pause, so the new high score is above that first pause's score.
        game.tap(240, 160);
        await(GameView.ViewType.MENU, 2000);
        assertTrue(N.localHighScore > score);
        assertEquals(String.valueOf(N.localHighScore), query("select score from nxsavedscore"));
    }

    @Test
    public void optionsAreStoredAndReadBackAtTheNextStart() throws Exception {
        start(NO_UPDATE);
        startRun();
        assertTrue(N.music.isPlaying());
        // The menu key pauses the game and opens options. Item 0 is sound: it stops the music at
        // once and stores "0".
        game.key(KeyEvent.KEYCODE_MENU);
        await(GameView.ViewType.PAUSE, 2000);
        AlertDialog options = dialog(N.optionsTitle);
        shadowOf(options).clickOnItem(0);
        assertFalse(N.music.isPlaying());
        assertEquals("0", setting("sound"));
        // The positive button resumes the run, and the music stays off.
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(GameView.ViewType.GAME, 2000);
        assertFalse(N.music.isPlaying());

        // On the relaunch, the options are read back from the database: sound is off and vibrate
        // is still on. Item 1 turns vibrate off and stores it.
        start(NO_UPDATE);
        assertFalse(N.optionsItemsChecked[0]);
        assertTrue(N.optionsItemsChecked[1]);
        game.tap(300, 150);
        shadowOf(dialog(N.optionsTitle)).clickOnItem(1);
        assertEquals("0", setting("vibrate"));
    }

    @Test
    public void helpButtonOpensHowToPlay() throws Exception {
        start(NO_UPDATE);
        // The help dialog from the first start is dismissed, so the help dialog found next must be
        // the one opened by the tap.
        dialog(N.helpTitle).dismiss();
        game.tap(100, 215);
        assertNotNull(dialog(N.helpTitle));
    }

    @Test
    public void beatenScoreIsRestoredOnlyWhileItsCodeMatches() throws Exception {
        start(NO_UPDATE);
        startRun();
        await(GameView.ViewType.FAILED, 10000);
        int score = N.localHighScore;
        long time = Long.parseLong(query("select updatetime from nxsavedscore"));
        // The stored code is the codec of the saved score and its update time.
        assertEquals(GameData.codecNxSavedScore(score, time), query("select code from nxsavedscore"));
        start(NO_UPDATE);
        assertEquals(score, N.localHighScore);
        SQLiteDatabase db = N.dbHelper.getWritableDatabase();
        // Changing only the score makes it no longer match its code, so the next start restores no
        // high score.
        db.execSQL("update nxsavedscore set score=?", new Object[] {score + 1});
        db.close();
        start(NO_UPDATE);
        assertEquals(0, N.localHighScore);
    }

    @Test
    public void saveSubmitsTheScoreAndCountsIt() throws Exception {
        start(NO_UPDATE);
        startRun();
        await(GameView.ViewType.FAILED, 10000);
        // (355,205) on the failed board submits the score. Two taps log two submissions, and the
        // exit report's hct counts both.
        game.tap(355, 205);
        game.tap(355, 205);
        int score = game.gameView().getScore();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("HighScoreManager");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).msg.contains("score=" + score));
        assertEquals("2", exitThroughTheMenu().get("hct"));
    }

    @Test
    public void backTwiceOnTheMenuExitsWithAReport() throws Exception {
        start(NO_UPDATE);
        game.key(KeyEvent.KEYCODE_BACK);
        // The first back on the menu only shows the exit toast; the second finishes the activity
        // and sends the report.
        assertEquals(GameData.toastTextExit, ShadowToast.getTextOfLatestToast());
        assertFalse(game.main.isFinishing());
        game.key(KeyEvent.KEYCODE_BACK);
        Map<String, String> report = exitReport();
        assertEquals(setting("uuid"), report.get("u"));
        assertEquals(String.valueOf(N.localHighScore), report.get("hs"));
        assertEquals(GameData.appName, report.get("n"));
    }

    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        start(UPDATE_AND_ADS);
        assertTrue(game.until(() -> dialog(N.updateTitle) != null, 5000));
        // The positive button of the update dialog opens a market search for the app's package.
        dialog(N.updateTitle).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        game.run(100);
        assertEquals("market://search?q=pname:com.zalbevo.antrun2",
                shadowOf(game.main).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutNetworkNoUpdateCheckAndNoReport() throws Exception {
        // Builds the harness directly, so the connectivity service reports no active network
        // before the menu appears.
        game = new GameHarness(UPDATE_AND_ADS);
        ConnectivityManager cm = (ConnectivityManager) game.main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(game.until(() -> view() == GameView.ViewType.MENU, 15000));
        game.run(1000);
        assertNull(dialog(N.updateTitle));
        assertNull(game.child(AdView.class));
        game.tap(300, 215);
        assertTrue(game.main.isFinishing());
        game.run(1000);
        // With no network there is no update dialog and no ad strip, and exiting sends no report.
        assertTrue(game.server.reports().isEmpty());
    }

    @Test
    public void adStripShowsOffTheRunAndCountsReceivedAds() throws Exception {
        start(UPDATE_AND_ADS);
        assertTrue(game.until(() -> game.child(AdView.class) != null && game.child(AdView.class).hasAd(), 5000));
        AdView ad = game.child(AdView.class);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        // The ad strip is 50 px high, sits at the bottom, and is shown on the menu.
        assertEquals(50, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(View.VISIBLE, ad.getVisibility());
        startRun();
        // The strip is hidden during a run and shown again once the run fails. The exit report's
        // as field counts the one ad received.
        assertTrue(game.until(() -> ad.getVisibility() == View.INVISIBLE, 1000));
        await(GameView.ViewType.FAILED, 10000);
        assertTrue(game.until(() -> ad.getVisibility() == View.VISIBLE, 1000));
        assertEquals("1", exitThroughTheMenu().get("as"));
    }

    @Test
    public void wakeLockIsHeldWhileResumed() throws Exception {
        start(NO_UPDATE);
        // The latest wake lock is held while the activity is resumed and released when it pauses.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        game.controller.pause();
        assertFalse(lock.isHeld());
        game.controller.resume();
        assertTrue(lock.isHeld());
    }
}
