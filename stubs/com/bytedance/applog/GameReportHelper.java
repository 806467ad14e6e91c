/*
 * Stand-in for the Toutiao (bytedance) game event reporter (an ad SDK, not rebuilt here): it logs
 * each event and sends nothing.
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "GameReportHelper";

    public static void onEventLogin(String method, boolean success) {
        Log.i(TAG, "login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int count, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(TAG, "purchase " + type + " " + name + " " + id + " x" + count + " " + channel + " "
                + amount + currency + " " + success);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "update level " + level);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(TAG, "create role " + roleId);
    }
}
