/*
 * Persists SDK strings in Android SharedPreferences through one lazily created shared instance.
 * Most values go to the constants file, the session id goes to the session file, and the start id
 * goes to a third file named by a literal. setContext must run first: while context is null, every
 * setter does nothing and every getter returns "". Setters skip values that Utils.isNotEmpty
 * rejects, so the value stored earlier is kept rather than cleared. Writes go through apply(), so
 * a getter called right afterwards already sees the new value in memory while the disk write
 * finishes later.
 */
package app.config;

import app.util.Logger;
import app.util.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The ConfigStore caches the sdk's config in shared preferences, like engine sdp,
 * cloud conf.
 */
public class ConfigStore {

    /**
     * Holds the single shared object, filled on the first getInstance call and reused by every
     * later caller.
     */
    public static ConfigStore instance;

    private static final String PREF_NAME_CONST = "com.iqiyi.qilin.trans.constants";
    private static final String PREF_NAME_SESSION = "com.iqiyi.qilin.trans.session";

    /**
     * Shared by every method and null until setContext runs; each read and write checks it before
     * touching preferences.
     */
    public Context context;

    public static ConfigStore getInstance() {
        // The outer check avoids taking the lock once the instance exists. The inner check, under
        // the class lock, stops two threads that both saw null from each constructing an instance.
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * Set Context object
     *
     * @param context Context get from Application
     */
    public void setContext(Context context) {
        // The instance is shared, so a new context sends all later reads and writes to that
        // context's preference files.
        this.context = context;
    }

    /**
     * @param activateApp app info
     */
    public void setActivateApp(String activateApp) {

        // An empty or missing value leaves the stored "activateApp" entry untouched;
        // getActivateApp reads the same key from the same file.
        if (context != null && Utils.isNotEmpty(activateApp)) {

            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("activateApp", activateApp);
            editor.apply();
        }
    }

    /**
     * Stored as given under "cloudConf". The uploader in this document decrypts it with CryptoUtil
     * using the device id and parses the result as JSON, so the caller must store the encrypted
     * form.
     */
    public void setCloudConf(String conf) {

        if (context != null && Utils.isNotEmpty(conf)) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("cloudConf", conf);
            editor.apply();

            // Logged after apply() has queued the write, not after it reaches disk.
            Logger.logInfo("setConstants cloudConf success");
        }
    }

    /**
     * Store the cloud conf for penetration logs
     *
     * @param cloudConfPenetrate
     */
    public void setCloudConfPenetrate(String cloudConfPenetrate) {

        // Uses its own "cloudConfPenetrate" key, separate from "cloudConf", so the two values
        // never overwrite each other.
        if (context != null && Utils.isNotEmpty(cloudConfPenetrate)) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("cloudConfPenetrate", cloudConfPenetrate);
            editor.apply();

            Logger.logInfo("set cloud Conf Penetrate success");
        }
    }

    /**
     * Store the engine sdp
     *
     * @param sdp
     */
    public void setSdp(String sdp) {

        // The key "sdp" must match the one read in getSdp; changing one without the other makes
        // the getter return "".
        if (context != null && Utils.isNotEmpty(sdp)) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sdp", sdp);
            editor.apply();

            Logger.logInfo("set engine sdp success");
        }

    }

    /**
     * save the filename of the log to SharePreference
     *
     * @param logFileName
     */
    public void setLogFileName(String logFileName) {

        // Keeps only the name it is given; this class does not check that the file exists.
        if (context != null && Utils.isNotEmpty(logFileName)) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("logFileName", logFileName);
            editor.apply();

            Logger.logInfo("set log file name success");
        }


    }

    /**
     * Store the ping-back penetrate information
     *
     * @param pingBackPenetrate
     */
    public void setPingBackPenetrate(String pingBackPenetrate) {
        // The key "pingBackPenetrate" is shared with getPingBackPenetrate.
        if (context != null && Utils.isNotEmpty(pingBackPenetrate)) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pingBackPenetrate", pingBackPenetrate);
            editor.apply();

            Logger.logInfo("set ping back Penetrate success");
        }
    }

    /**
     * Store the upload penetrate information
     *
     * @param uploadPenetrate
     */
    public void setUploadPenetrate(String uploadPenetrate) {
        // The key "uploadPenetrate" is shared with getUploadPenetrate.
        if (context != null && Utils.isNotEmpty(uploadPenetrate)) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("uploadPenetrate", uploadPenetrate);
            editor.apply();

            Logger.logInfo("set upload Penetrate success");
        }
    }

    /**
     * Generate session id
     */
    public void generateSessionId() {

        // Creates an id only when the stored one is empty, so repeated calls keep the first id for
        // as long as the session file holds it; nothing in this class removes it.
        if (context != null && !Utils.isNotEmpty(getSessionId())) {

            // Goes to the session file, not the constants file, and getSessionId reads from the
            // same session file.
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_SESSION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String sessionId = UUID.randomUUID().toString();
            // UUID text is 36 characters with four hyphens; removing them leaves a 32-character
            // hex string.
            editor.putString("SessionId", sessionId.replaceAll("-", ""));
            editor.apply();

            Logger.logInfo("generate session id success");
        }
    }

    public String getActivateApp() {

        // When context is null, returns "" just as it does for a key that was never stored, so
        // callers cannot tell the two cases apart.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            return preferences.getString("activateApp", "");
        }
        return "";
    }

    public String getCloudConf() {

        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            // Returns the stored form unchanged; decryption is left to the caller.
            return preferences.getString("cloudConf", "");
        }
        return "";
    }

    /**
     * Get the cloud conf for penetration logs
     *
     * @return the Cloud conf
     */
    public String getCloudConfPenetrate() {

        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            return preferences.getString("cloudConfPenetrate", "");
        }
        return "";
    }

    /**
     * @return the engine sdp
     */
    public String getSdp() {

        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            return preferences.getString("sdp", "");
        }
        return "";
    }

    /**
     * return the filename of the log that to SharePreference
     *
     * @return the filename of the log
     */
    public String getLogFileName() {

        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            return preferences.getString("logFileName", "");
        }
        return "";
    }

    /**
     * Get the ping-back penetrate information
     *
     * @return the ping-back penetrate information
     */
    public String getPingBackPenetrate() {

        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            return preferences.getString("pingBackPenetrate", "");
        }
        return "";
    }

    /**
     * Get start id
     *
     * @return the start id
     */
    public String getStartId() {
        if (context != null) {
            // Reads the file named by this literal rather than a constant; generateStartId writes
            // the same file and key, so both literals must stay identical.
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.deviceId", Context.MODE_PRIVATE);
            return preferences.getString("startId", "");
        }
        return "";
    }

    /**
     * Get the upload penetrate information
     *
     * @return the upload penetrate information
     */
    public String getUploadPenetrate() {

        if (context != null) {

            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            return preferences.getString("uploadPenetrate", "");
        }
        return "";
    }

    public String getOAID() {

        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE);
            // The "oaid" entry is written only by setOaid.
            return sharedPref.getString("oaid", "");
        }
        return "";
    }

    public String getSessionId() {
        if (context != null) {
            // The key is spelled "SessionId" with capitals, matching generateSessionId; a
            // differently cased key would read as empty.
            SharedPreferences sharedPref = context.getSharedPreferences(PREF_NAME_SESSION, Context.MODE_PRIVATE);
            return sharedPref.getString("SessionId", "");
        }
        return "";

    }

    /**
     * generate a new start id
     */
    public void generateStartId() {
        // Unlike generateSessionId, this replaces any existing start id on every call, giving a
        // new 32-character id each time.
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("com.iqiyi.qilin.trans.deviceId", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String startId = UUID.randomUUID().toString();
            editor.putString("startId", startId.replaceAll("-", ""));
            editor.apply();

            Logger.logInfo("setStartId success");
        }

    }

    /**
     * Store the OAID
     *
     * @param oaid
     */
    public void setOaid(String oaid) {

        if (context != null && Utils.isNotEmpty(oaid)) {
            // Writes the same constants file and "oaid" key that getOAID reads, but without the
            // success log the other setters emit.
            SharedPreferences.Editor edit = context.getSharedPreferences(PREF_NAME_CONST, Context.MODE_PRIVATE).edit();
            edit.putString("oaid", oaid);
            edit.apply();
        }
    }

}
