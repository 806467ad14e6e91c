package eldetia.game.browser.a;

import android.graphics.Bitmap;
import android.view.Surface;

/**
 * A video render target: the surface a player draws into, and its frames read back as a bitmap.
 */
public interface a_2 {
	// The surface to draw into, null until it is available.
	Surface d();

	// Adds a listener told when the surface is available.
	void a(b listener);

	// Reads the current frame and lowers the new-frame flag.
	Bitmap c();

	// Whether a new frame came since the last read.
	boolean b();

	// Frame width.
	void c(int width);

	// Frame height.
	void d(int height);

	void a(int value);

	void b(int value);

	// Dispose.
	void a();
}
