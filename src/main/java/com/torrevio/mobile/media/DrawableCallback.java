package com.torrevio.mobile.media;

import android.graphics.drawable.Drawable;

/**
 * Told when a requested image is ready as a drawable, or has failed.
 */
public abstract class DrawableCallback {
    public abstract void onDrawableAvailable(Drawable drawable, boolean immediate);

    public abstract void onDrawableFailure(Media media, Exception e);

    /**
     * The height to scale the image to; -1 keeps its own size.
     */
    public int getPreferredHeight() {
        return -1;
    }
}
