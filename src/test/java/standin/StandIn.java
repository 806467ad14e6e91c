package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lib.csmaster.sdk.CSMasterSDK;

import demo.MainActivity;

import eldetia.game.browser.ConchJNI;
import eldetia.game.browser.ExportJavaFunction;

import game.util.GameUtils;
import game.vo.GameClientVO;

import lanvoMex.SDKManager;

import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the stand-in server, with its data as it ships, before each test and stops it after:
 * {@code @Rule public StandIn server = new StandIn();}
 */
public class StandIn extends ExternalResource {
    /** The game's screen: a landscape phone, 1560x720 px. */
    public static final String LANDSCAPE = "w780dp-h360dp-land-xhdpi";

    @Override
    protected void before() throws Exception {
        StandInServer.start();
    }

    @Override
    protected void after() {
        StandInServer.stop();
    }

    /**
     * Runs the main looper until the value is there (not null, not false): server answers arrive on
     * other threads and are handed to the main thread.
     */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * An activity the master SDK was set up on, as MainActivity does.
     */
    public static Activity gameActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSMasterSDK.getInstance().initGameActivity(activity);
        return activity;
    }

    /**
     * MainActivity started as the launcher starts it, with the game's statics as a fresh process
     * has them (tests share one process).
     */
    public static MainActivity startGame() {
        GameUtils.clientVO = new GameClientVO();
        GameUtils.clientRunning = false;
        SDKManager.isCheckApk = true;
        SDKManager.fromJsLoginReq = false;
        ConchJNI.scripts.clear();
        ExportJavaFunction.replies.clear();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Turns the device's network on (Wi-Fi) or off.
     */
    public static void network(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Waits for the game script to get a reply from this Class.method and returns its value.
     */
    public static String reply(String method) {
        return await(() -> {
            for (String reply : ExportJavaFunction.replies) {
                if (reply.startsWith(method + ": ")) {
                    return reply.substring(method.length() + 2);
                }
            }
            return null;
        });
    }

    /**
     * The platform's float menu button over the activity, or null when it is not there.
     */
    public static View floatButton(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TextView && "菜单".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    /**
     * The last request that reached this path with this "a" parameter (any, when a is null).
     */
    public static StandInServer.Request last(String path, String a) {
        for (int i = StandInServer.received.size() - 1; i >= 0; i--) {
            StandInServer.Request request = StandInServer.received.get(i);
            if (request.path.equals(path) && (a == null || a.equals(request.param("a")))) {
                return request;
            }
        }
        return null;
    }
}
