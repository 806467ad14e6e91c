package app.util;

import app.config.ConfigStore;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat and appends each line to the log file that LogUploader sends. The file lies in
 * the ConfigStore context's files dir; its name, kept through ConfigStore.setLogFileName, is
 * "qilin" and the time it was made with the extension (yyyyMMddHHmmss.log, 18 characters), so
 * LogUploader can tag it after the first five characters and shorten it back to them and the
 * last 18.
 */
public final class Logger {

    private static final String TAG = "LogUploader";

    private Logger() {
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
        write("INFO", msg);
    }

    public static void logWarn(String msg) {
        Log.w(TAG, msg);
        write("WARN", msg);
    }

    public static void logError(String msg, Throwable e) {
        Log.e(TAG, msg, e);
        write("ERROR", msg + "\n" + Log.getStackTraceString(e));
    }

    /**
     * @return the path of the log file, "" before the ConfigStore has a context or a log file name
     */
    public static String getLogFilePath() {
        ConfigStore store = ConfigStore.getInstance();
        String name = store.getLogFileName();
        if (store.context == null || !Utils.isNotEmpty(name)) {
            return "";
        }
        return new File(store.context.getFilesDir(), name).getPath();
    }

    private static synchronized void write(String level, String msg) {
        ConfigStore store = ConfigStore.getInstance();
        Context context = store.context;
        if (context == null) {
            return;
        }
        if (!Utils.isNotEmpty(store.getLogFileName())) {
            store.setLogFileName("qilin" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log");
        }
        try (FileWriter out = new FileWriter(getLogFilePath(), true)) {
            out.write(new Date() + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "write log file error", e);
        }
    }
}
