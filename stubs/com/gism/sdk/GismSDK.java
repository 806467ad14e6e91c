/*
 * Stand-in for the GISM (UC) analytics SDK (an ad SDK, not rebuilt here): it logs what it is asked
 * and sends nothing.
 */
package com.gism.sdk;

import android.util.Log;

import java.util.Map;

public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "init " + config.appID + " " + config.appName + " " + config.appChannel);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "launchApp");
    }

    public static void onExitApp() {
        Log.i(TAG, "exitApp");
    }

    public static void onEvent(Map<String, Object> event) {
        Log.i(TAG, "event " + event);
    }
}
