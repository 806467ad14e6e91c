/*
 * Stand-in for the iQIYI analytics SDK (an ad SDK, not rebuilt here): it logs what it is asked and
 * sends nothing.
 */
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class QiLinTrans {
    private static final String TAG = "QiLinTrans";

    public static void init(Context context, String appId, String channel, String oaid) {
        Log.i(TAG, "init " + appId + " " + channel + " oaid=" + oaid);
    }

    public static void uploadTrans(String event) {
        Log.i(TAG, "trans " + event);
    }

    public static void uploadTrans(String event, JSONObject params) {
        Log.i(TAG, "trans " + event + " " + params);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
