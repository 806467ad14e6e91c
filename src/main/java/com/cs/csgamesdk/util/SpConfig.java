/*
 * Named accessors over SharedPreferenceUtil for two boolean flags and a dialog width, each pair
 * fixing its key and a default of false or 0.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

public class SpConfig {
    /**
     * Uses the same key as SharedPreferenceUtil.storeProtocolState, so both classes read and write
     * one shared value.
     */
    public static void storeProtocolState(Context context, boolean state) {
        SharedPreferenceUtil.savePreference(context, "protocol_check_state", state);
    }

    public static boolean getProtocolState(Context context) {
        return (boolean) SharedPreferenceUtil.getPreference(context, "protocol_check_state", false);
    }

    public static void storeProtocolPop(Context context, boolean state) {
        SharedPreferenceUtil.savePreference(context, "cs_agree_guide", state);
    }

    public static boolean getProtocolPop(Context context) {
        return (boolean) SharedPreferenceUtil.getPreference(context, "cs_agree_guide", false);
    }

    public static void storeDialogWidth(Context context, int dialogWidth) {
        SharedPreferenceUtil.savePreference(context, "dialog_width", dialogWidth);
    }

    public static int getDialogWidth(Context context) {
        // The Integer default 0 yields an Integer, so the cast unboxes; 0 is also what an unset
        // width reads as.
        return (int) SharedPreferenceUtil.getPreference(context, "dialog_width", 0);
    }
}
