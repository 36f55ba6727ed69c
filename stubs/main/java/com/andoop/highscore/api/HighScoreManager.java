/*
 * Stand-in for the online high-score service's client (no registry serves it, and its server
 * is not rebuilt): each submission is written to the log, tag HighScoreManager. See stubs/ in
 * the README.
 */
package com.andoop.highscore.api;

import android.content.Context;
import android.util.Log;

public class HighScoreManager {
    private static final String TAG = "HighScoreManager";

    public HighScoreManager(Context context) {
    }

    public void submitScore(int score, String scoreText, String board) {
        Log.i(TAG, "submitScore score=" + score + " text=" + scoreText + " board=" + board);
    }
}
