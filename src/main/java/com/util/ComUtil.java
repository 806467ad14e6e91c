/*
 * Answers two device questions: whether the active network is connected, and whether the
 * activity's window insets report a display cutout.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowInsets;

public class ComUtil {

    public static boolean isOpenNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the screen has a notch (a display cutout) where the activity shows.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // getRootWindowInsets is null until the decor view is attached, so an early call reports
        // no notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
