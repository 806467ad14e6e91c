/*
 * Each test exercises target, built from a fresh activity and an AbsoluteLayout set as that
 * activity's content, and checks the layout, the registered callbacks and the values its calls
 * return.
 */
package eldetia.game.browser.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class jTest {
    private final AbsoluteLayout layout;
    private final j target;

    /**
     * JUnit 4 makes a new instance per test method, so the constructor gives each test its own
     * activity, layout and target; idling the main looper runs queued work before any test starts.
     */
    public jTest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new AbsoluteLayout(activity);
        activity.setContentView(layout);
        target = new j(activity, layout);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSurfaceIsToldToEachListenerAndFramesAreRead() {
        // The test expects field b to be the layout's first child.
        assertSame(target.b, layout.getChildAt(0));
        List<Object> told = new ArrayList<>();
        target.a(() -> told.add(target.d()));
        target.a(() -> told.add("second"));

        // Firing the available callback on b's listener should run both callbacks in the order
        // they were added, the first one capturing target.d().
        target.b.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 64, 32);

        assertEquals(Arrays.asList(target.d(), "second"), told);
        assertNotNull(target.d());
        // b() is expected true, then false once c() has returned g, and true again after
        // onSurfaceTextureUpdated.
        assertTrue(target.b());
        assertSame(target.g, target.c());
        assertFalse(target.b());
        target.onSurfaceTextureUpdated(null);
        assertTrue(target.b());
    }

    @Test
    public void theFrameTakesTheNewSizeAndDisposeClearsAll() {
        // c(100) and d(50) are expected to give g a width of 100 and a height of 50.
        target.c(100);
        target.d(50);
        assertEquals(100, target.g.getWidth());
        assertEquals(50, target.g.getHeight());

        target.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 50);
        Surface surface = target.d();
        target.a();
        // Idling runs queued main-thread work before the layout, the surface and the fields are
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, layout.getChildCount());
        assertFalse(surface.isValid());
        assertNull(target.g);
        assertNull(target.d());
    }
}
