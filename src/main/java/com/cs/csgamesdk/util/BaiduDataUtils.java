package com.cs.csgamesdk.util;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * Baidu ad reports. The Baidu SDK is not part of this build, so each report is only logged.
 */
public class BaiduDataUtils {

    public static void onBaiduSdkCreateRole() {
        Log.e("stat", "baidu createRole");
    }

    public static void onBaiduSdkUpGrade() {
        Log.e("stat", "baidu upGrade");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.e("stat", "baidu permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
