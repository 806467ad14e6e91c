package app.util;

import app.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String, json and hash helpers of the log upload library.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * @return the json object of the string, or null when it is not json
     */
    public static JSONObject toJsonObject(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return whether the json object was parsed
     */
    public static boolean isJsonValid(JSONObject json) {
        return json != null;
    }

    /**
     * @return whether the string holds at least one character
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * @return the MD5 hex digest of the string
     */
    public static String md5(String str) {
        return CryptoUtil.digest("MD5", str);
    }

    /**
     * @return the salt mixed into the key of this device id: the id reversed
     */
    public static String getSalt(String deviceId) {
        return new StringBuilder(deviceId).reverse().toString();
    }
}
