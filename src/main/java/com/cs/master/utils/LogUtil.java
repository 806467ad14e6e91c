/*
 * Logs info messages to Android's log, always under one fixed tag.
 */
package com.cs.master.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CSMaster";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
