/*
 * Stand-in for the script engine's Java-to-script reply channel (the engine is not rebuilt here).
 * CallBackToJS logs each reply and keeps it in order as "Class.method: value", so a run can read
 * back what the game script received.
 */
package eldetia.game.browser;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExportJavaFunction {
    public static final List<String> replies = new CopyOnWriteArrayList<>();

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        String reply = cls.getSimpleName() + "." + method + ": " + value;
        Log.i("ExportJavaFunction", "CallBackToJS " + reply);
        replies.add(reply);
    }
}
