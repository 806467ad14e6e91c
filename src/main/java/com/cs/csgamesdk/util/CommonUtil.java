package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

/**
 * Messages to the player, the screen sizes the SDK dialogs are laid out with, and the SDK's
 * folders on external storage.
 */
public class CommonUtil {

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Width of the app's display area in pixels.
     */
    public static int getWidthMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Width of the whole screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return screenMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return screenMetrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The directory of this name under external storage, made when missing; null when it can't be made.
     */
    public static File createDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static DisplayMetrics screenMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
