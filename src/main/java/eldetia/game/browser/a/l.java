package eldetia.game.browser.a;

/**
 * On the UI thread: disposes the target; its view leaves the layout, its surface is released, and
 * frame and surface are cleared.
 */
final class l implements Runnable {
	private final j a;

	l(j target) {
		a = target;
	}

	@Override
	public final void run() {
		a.e.removeView(a.b);
		// The surface is null when it never became available.
		if (a.c != null) {
			a.c.release();
		}
		j.access$13800(a, null);
		j.access$13900(a, null);
	}
}
