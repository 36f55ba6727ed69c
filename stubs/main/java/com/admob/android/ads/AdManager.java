/*
 * Stand-in for the ad SDK's AdManager (no registry serves that SDK): the stand-in AdView always
 * gets its plain ad, so the test devices change nothing here. See stubs/ in the README.
 */
package com.admob.android.ads;

public class AdManager {

    public static void setTestDevices(String[] devices) {
    }
}
