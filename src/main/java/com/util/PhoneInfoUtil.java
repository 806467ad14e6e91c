package com.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import demo.JSBridge;

/**
 * Device facts the game script asks for.
 */
public class PhoneInfoUtil {
    private static PhoneInfoUtil instance;

    public static synchronized PhoneInfoUtil ins() {
        if (instance == null) {
            instance = new PhoneInfoUtil();
        }
        return instance;
    }

    /**
     * The device's Android id, or "" when it has none.
     */
    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The SSID of the Wi-Fi network the device is on.
     */
    public String getWifiSSI() {
        WifiManager wifi = (WifiManager) JSBridge.mMainActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID();
    }
}
