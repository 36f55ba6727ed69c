package com.zalbevo.antrun2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays Android's part for the game under Robolectric (the 480x320 landscape mdpi
 * display and the display surface come from robolectric.properties), runs the main looper for
 * -Dantrun.seconds (default 60) and writes what the screen shows to target/screen.png each second.
 * Run it with: mvn -B test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void play() throws Exception {
        GameHarness game = new GameHarness(System.getProperty("antrun.profile", "5|0|1"));
        try {
            long seconds = Long.getLong("antrun.seconds", 60);
            File screen = new File("target/screen.png");
            for (long second = 0; second < seconds && !game.main.isFinishing(); second++) {
                game.run(1000);
                Bitmap shot = game.gameView() == null ? null : game.surface().frame();
                if (shot == null) {
                    View root = game.main.getWindow().getDecorView();
                    shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(shot));
                }
                try (FileOutputStream out = new FileOutputStream(screen)) {
                    shot.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } finally {
            game.close();
        }
    }
}
