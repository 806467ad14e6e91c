/*
 * Keeps a display-sized ARGB_8888 frame bitmap and a Surface wrapping a TextureView's
 * SurfaceTexture, acting as that view's SurfaceTextureListener. When the texture becomes available
 * it builds the Surface, raises a frame-ready flag and notifies every registered listener through
 * onRenderTargetCreated. Each texture update raises the flag again. c() clears it and copies the
 * view's current frame into the shared bitmap, so callers poll b() before reading.
 */
package eldetia.game.browser.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public final class j implements TextureView.SurfaceTextureListener, a_2 {
	Context d;
	Bitmap g;

	/**
	 * Listeners added through a(b), notified in insertion order when the texture becomes
	 * available; a duplicate add is notified twice.
	 */
	private ArrayList a = new ArrayList();
	/**
	 * Frame-ready flag: set on texture availability and on each texture update, cleared by c(),
	 * read by b().
	 */
	private boolean f;
	

	/**
	 * Frame width and height in pixels, starting at the display size and kept in step with bitmap
	 * g by c(int) and d(int).
	 */
	int h;  
    int i;
    TextureView b;

    AbsoluteLayout e = null;
    Surface c;

    public j(Context context, AbsoluteLayout layout2){
    	this.d = context;
    	e = layout2;
    	f = false;

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        
        h = dm.widthPixels;
        i = dm.heightPixels;
		// Sized to the full display; for example 1080×2340 at four bytes per pixel is about 10 MB.
		g = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		((Activity)context).runOnUiThread(new k(this, this));
    }

	// 释放帧位图引用
	static Bitmap access$13800(j target, Bitmap bitmap) {
		target.g = null;
		return null;
	}

	// 释放渲染 Surface 引用
	static Surface access$13900(j target, Surface surface) {
		target.c = null;
		return null;
	}
    

	@Override
	public final Surface d() {
		return c;
	}

	@Override
	public final void a(b listener) {
		a.add(listener);
	}
	

	@Override
	public final Bitmap c() {
		// Clearing the flag before copying keeps b() false until the next onSurfaceTextureUpdated,
		// so a poller reads each new frame once.
		f = false;
		// getBitmap(Bitmap) draws the current view content into g, scaled to g's size, reusing g
		// instead of allocating a bitmap per frame.
		b.getBitmap(g);
		return g;
	}
	

	@Override
	public final boolean b() {
		return f;
	}
	

	@Override
	public final void c(int width) {
		// Reallocates only on a real change: width 1080 to 720 replaces g with a 720×i bitmap, so
		// a bitmap obtained from c() earlier is no longer the one being filled.
		if (this.h != width) {
			this.h = width;
			this.g = Bitmap.createBitmap(this.h, i, Bitmap.Config.ARGB_8888);
		}
	}
	

	@Override
	public final void d(int height) {
		if (this.i != height) {
			this.i = height;
			this.g = Bitmap.createBitmap(h, this.i, Bitmap.Config.ARGB_8888);
		}
	}
	

	@Override
	public final void a(int value) {
	}
	

	@Override
	public final void b(int value) {
		
	}
	

	@Override
	public final void a() {
		Log.i("LayaVideo", "[Debug][Video] dispose");
		((Activity)d).runOnUiThread(new l(this));
	}


	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

		this.c = new Surface(surface);
        // Raised before the listeners run, so they already see a frame reported as ready and a
        // non-null d().
        this.f = true;
		for (int i = 0; i < a.size(); i++) {
			((b)a.get(i)).onRenderTargetCreated();
		}
	}


	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}


	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
	}


	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		this.f = true;
	}

}
