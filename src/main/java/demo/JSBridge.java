package demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What the Java side shares with the game script's calls: the main thread's handler, where the
 * script's requests are run, and the host activity.
 */
public class JSBridge {
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity;
}
