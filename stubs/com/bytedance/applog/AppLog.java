/*
 * Stand-in for the Toutiao (bytedance) analytics SDK (an ad SDK, not rebuilt here): it logs what it
 * is asked and sends nothing.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init aid=" + config.aid + " channel=" + config.channel + " uriConfig=" + config.uriConfig
                + " enablePlay=" + config.enablePlay + " autoStart=" + config.autoStart);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
