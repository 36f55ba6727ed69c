package com.zalbevo.antrun2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevo.antrun.GameData;
import com.zalbevo.antrun.GameView;
import com.zalbevo.antrun.N;
import com.zalbevo.stubs.AnalyticsServer;
import com.zalbevo.stubs.DisplaySurfaceShadow;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts Main under Robolectric as Android would, with the analytics stand-in server behind the
 * JVM's proxy, and runs the main looper in step with real time. Used by the start and the tests.
 */
public class GameHarness {
    public final AnalyticsServer server;
    public final ActivityController<Main> controller;
    public final Main main;

    public GameHarness(String profile) throws Exception {
        // N's statics outlive a run in one JVM; a new start sees them as a fresh process would.
        N.updateAvailable = false;
        N.showhelp = false;
        N.localHighScore = 0;
        N.saveHighScoreCount = 0;
        N.uuid = null;
        Arrays.fill(N.optionsItemsChecked, false);
        GameData.installType = 0;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = new AnalyticsServer(profile);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    /** Runs the main looper for about the given real time. */
    public void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper until the condition holds; false if it did not within the time. */
    public boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 20) {
            if (condition.getAsBoolean()) {
                return true;
            }
            run(20);
        }
        return condition.getAsBoolean();
    }

    /** The layout that Main sets as its content. */
    public ViewGroup layout() {
        ViewGroup content = main.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    /** The first view of the given type in Main's layout, or null. */
    public <T extends View> T child(Class<T> type) {
        ViewGroup layout = layout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) {
                return type.cast(layout.getChildAt(i));
            }
        }
        return null;
    }

    public GameView gameView() {
        return child(GameView.class);
    }

    public DisplaySurfaceShadow surface() {
        return Shadow.extract(gameView());
    }

    public void tap(float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        gameView().dispatchTouchEvent(down);
        down.recycle();
        run(150);
    }

    public void key(int keyCode) throws InterruptedException {
        main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        run(150);
    }

    /** Lets pending view switches land in this run, then destroys the activity and the server. */
    public void close() throws InterruptedException {
        run(200);
        if (!main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }
}
