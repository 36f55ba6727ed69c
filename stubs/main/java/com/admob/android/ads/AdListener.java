/*
 * Stand-in for the ad SDK's AdListener (no registry serves that SDK): only the callbacks that
 * the game implements. See stubs/ in the README.
 */
package com.admob.android.ads;

public interface AdListener {
    void onReceiveAd(AdView adView);

    void onFailedToReceiveAd(AdView adView);

    void onReceiveRefreshedAd(AdView adView);

    void onFailedToReceiveRefreshedAd(AdView adView);
}
