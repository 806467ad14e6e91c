package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lib.csmaster.sdk.CSMasterSDK;

import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Starts the stand-in server before a test class and stops it after:
 * {@code @ClassRule public static StandIn server = new StandIn();}
 */
public class StandIn extends ExternalResource {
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
