/*
 * Holds the reply parsed by NxAnalysis.getGameInfo: a version number, whether to show ads during
 * the game, and whether ads exist. The defaults 0, false and true apply when the reply omits a
 * field.
 */
package com.zalbevo.antrun;

public class NxProfile {
    private int version = 0;
    private boolean showAdAtGame = false;
    private boolean hasAd = true;

    public int getVersion() {
        return version;
    }
    public void setVersion(int mVersion) {
        version = mVersion;
    }
    public boolean getHasAd() {
        return hasAd;
    }
    public void setHasAd(boolean mHasAd) {
        hasAd = mHasAd;
    }
    public boolean getShowAdAtGame() {
        return showAdAtGame;
    }
    public void setShowAdAtGame(boolean mShowAdAtGame) {
        showAdAtGame = mShowAdAtGame;
    }
}
