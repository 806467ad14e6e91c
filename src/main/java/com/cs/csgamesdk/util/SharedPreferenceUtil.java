/*
 * Stores and reads typed values in one private SharedPreferences file. The runtime class of the
 * value or default picks the typed putter or getter. savePreference writes synchronously with
 * commit, and getPreference returns a boxed Object that the caller must cast. The protocol-state
 * pair wraps both around one fixed key.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private static final String SP_NAME = "cs_preference_file";

    /**
     * A null value returns before the file is opened, so it never clears an existing key. Any type
     * other than Integer, Long, Float, Boolean or String throws IllegalArgumentException, and
     * nothing is written.
     */
    public static void savePreference(Context mContext, String key, Object value) {
        if (value == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else {
            throw new IllegalArgumentException("不能存储这种类型");
        }
        // commit writes to storage before returning, so a read right after sees the new value; it
        // also blocks the calling thread until the write is done.
        editor.commit();
    }

    /**
     * The default's class picks the getter, so it must match how the key was stored: reading an
     * Integer-stored key with a Long default makes the platform throw ClassCastException. A null
     * default matches no instanceof test and throws IllegalArgumentException.
     */
    public static Object getPreference(Context mContext, String key, Object defaultValue) {
        Object value = null;
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            value = sp.getString(key, String.valueOf(defaultValue));
        } else {
            throw new IllegalArgumentException("不能得到这种类型");
        }
        return value;
    }

    public static boolean contains(Context mContext, String key) {
        SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static void storeProtocolState(Context context, boolean state) {
        savePreference(context, "protocol_check_state", state);
    }

    public static boolean getProtocolState(Context context) {
        // The Boolean default makes the stored result a Boolean, so the unboxing cast holds.
        return (boolean) getPreference(context, "protocol_check_state", false);
    }
}
