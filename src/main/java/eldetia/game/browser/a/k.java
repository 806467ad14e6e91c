package eldetia.game.browser.a;

import android.view.TextureView;
import android.widget.AbsoluteLayout;

/**
 * On the UI thread: makes the target's texture view, with its listener, and adds it to the layout.
 */
final class k implements Runnable {
	private final j a;
	private final j b;

	k(j target, j listener) {
		a = target;
		b = listener;
	}

	@Override
	public final void run() {
		a.b = new TextureView(a.d);
		a.b.setSurfaceTextureListener(b);
		// As large as the frame bitmap: a view of no size never gets a surface.
		a.e.addView(a.b, new AbsoluteLayout.LayoutParams(a.h, a.i, 0, 0));
	}
}
