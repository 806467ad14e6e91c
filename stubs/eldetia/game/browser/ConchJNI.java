/*
 * Stand-in for the script engine's native bridge (the engine is not rebuilt here). RunJS logs the
 * script it is asked to run and keeps it in order, so a run can read back what reached the game
 * script.
 */
package eldetia.game.browser;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConchJNI {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void RunJS(String script) {
        Log.i("ConchJNI", "RunJS " + script);
        scripts.add(script);
    }
}
