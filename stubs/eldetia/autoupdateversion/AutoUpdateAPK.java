/*
 * Stand-in for the script engine's APK update check (the engine and its update server are not
 * rebuilt here). It always answers 1: no update.
 */
package eldetia.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.i("AutoUpdateAPK", "check for " + context.getPackageName() + ": no update");
        callback.onReceiveValue(1);
    }
}
