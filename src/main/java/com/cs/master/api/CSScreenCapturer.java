package com.cs.master.api;

import android.graphics.Bitmap;

/**
 * Gives the SDK the game's picture when it captures the screen; null when the game gives none.
 */
public interface CSScreenCapturer {
    Bitmap caputureImage();
}
