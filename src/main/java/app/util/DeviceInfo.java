package app.util;

import app.config.ConfigStore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's ids and the time, as the log upload names them.
 */
public final class DeviceInfo {

    private static final String PREF_NAME_DEVICE = "com.iqiyi.qilin.trans.deviceId";

    private DeviceInfo() {
    }

    /**
     * @return the id generated for this device on first use and kept in preferences, "" before
     *         the ConfigStore has a context
     */
    public static String getDeviceId() {
        Context context = ConfigStore.getInstance().context;
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_DEVICE, Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", "");
        if (!Utils.isNotEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * @return the current time in milliseconds
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * @return the OAID the ConfigStore keeps
     */
    public static String getOaid() {
        return ConfigStore.getInstance().getOAID();
    }
}
