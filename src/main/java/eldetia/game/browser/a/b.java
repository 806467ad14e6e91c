package eldetia.game.browser.a;

/**
 * Told when a render target's surface is available.
 */
public interface b {
	void onRenderTargetCreated();
}
