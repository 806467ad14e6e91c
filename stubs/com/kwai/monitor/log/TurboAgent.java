/*
 * Stand-in for the Kuaishou analytics SDK (an ad SDK, not rebuilt here): it logs what it is asked
 * and sends nothing.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.appName + " " + config.appChannel + " debug=" + config.enableDebug);
    }

    public static void onAppActive() {
        Log.i(TAG, "appActive");
    }

    public static void onRegister() {
        Log.i(TAG, "register");
    }

    public static void onPay(double money) {
        Log.i(TAG, "pay " + money);
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "createRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "upgradeRole " + level);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "pageResume " + activity);
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "pagePause " + activity);
    }
}
