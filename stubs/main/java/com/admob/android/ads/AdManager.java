/*
 * Stand-in for the ad SDK's AdManager (no registry serves that SDK): it only keeps the test
 * devices it is given. See stubs/ in the README.
 */
package com.admob.android.ads;

public class AdManager {
    private static String[] testDevices = new String[0];

    public static void setTestDevices(String[] devices) {
        testDevices = devices.clone();
    }
}
