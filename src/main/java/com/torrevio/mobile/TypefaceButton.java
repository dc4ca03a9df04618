/*
 * Abstract Button base whose every constructor loads a typeface from the app's assets, using the
 * file name a subclass returns, and applies it. getTypefaceFilename runs during the superclass
 * constructor, so a subclass must not depend on its own instance fields there.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public abstract class TypefaceButton extends Button {
    public TypefaceButton(Context context) {
        super(context);
        initTypeFace(context);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeFace(context);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeFace(context);
    }

    private void initTypeFace(Context context) {
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), getTypefaceFilename());
        setTypeface(myTypeface);
    }

    protected abstract String getTypefaceFilename();
}
