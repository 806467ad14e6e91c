/*
 * Stand-in for the script game engine (a host program, not rebuilt here). It keeps the options and
 * the proxy it is given, logs each call, and shows a plain placeholder view where the engine would
 * render the game.
 */
package eldetia.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import eldetia.game.IMarket.IPlugin;
import eldetia.game.IMarket.IPluginRuntimeProxy;

import java.util.HashMap;
import java.util.Map;

public class GameEngine implements IPlugin {
    private static final String TAG = "GameEngine";

    private final Context context;
    private final Map<String, String> options = new HashMap<>();
    private IPluginRuntimeProxy proxy;
    private TextView view;

    public GameEngine(Context context) {
        this.context = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        Log.i(TAG, "option " + key + "=" + value);
        options.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init, thread mode " + threadMode + ", game " + options.get("gameUrl") + ", proxy " + proxy);
    }

    @Override
    public View game_plugin_get_view() {
        if (view == null) {
            view = new TextView(context);
            view.setBackgroundColor(Color.rgb(16, 40, 72));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setText("GAME\n" + options.get("gameUrl"));
        }
        return view;
    }

    @Override
    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
