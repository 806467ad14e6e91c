/*
 * Stand-in for the script game engine's plug-in interface (the engine is a host program and is
 * not rebuilt here). It holds only the members the game shell calls.
 */
package eldetia.game.IMarket;

import android.view.View;

public interface IPlugin {
    void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

    void game_plugin_set_option(String key, String value);

    void game_plugin_init(int threadMode);

    View game_plugin_get_view();

    void game_plugin_onResume();

    void game_plugin_onPause();

    void game_plugin_onDestory();
}
