package demo;

import android.app.Activity;

import eldetia.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's runtime proxy: the host activity the engine runs in.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
    private final Activity mActivity;

    public RuntimeProxy(Activity activity) {
        mActivity = activity;
    }
}
