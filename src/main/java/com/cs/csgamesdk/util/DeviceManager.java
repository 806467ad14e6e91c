/*
 * Reads the device IMEI through TelephonyManager behind one shared, lazily made instance. A
 * missing READ_PHONE_STATE grant, a SecurityException or an empty answer each give the empty
 * string.
 */
package com.cs.csgamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The device's IMEI, or "" when the app may not read it or the device has none.
 */
public class DeviceManager {
    private static DeviceManager instance;

    /**
     * Made on the first call; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public String getImei(Context context) {
        // Checking the grant first skips the TelephonyManager call when the permission is absent.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return TextUtils.isEmpty(imei) ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
