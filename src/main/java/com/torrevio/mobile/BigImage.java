/*
 * Loads an image file reduced by a power of two until it fits within the screen, so that a large
 * file is not decoded at full size.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * An image view that shows an image file scaled down to the screen.
 */
public class BigImage extends ImageView {
	public BigImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image's width and height.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics screen = getResources().getDisplayMetrics();
		int scale = 1;
		// Integer division is used. For example, a 3000x2000 image on a 1080x1920 screen: 3000/1
		// and 3000/2=1500 exceed 1080, while 3000/4=750 and 2000/4=500 fit, so the scale is 4.
		while (options.outWidth / scale > screen.widthPixels || options.outHeight / scale > screen.heightPixels) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		new BitmapOptionsEnhancer().enhance(options);
		setImageBitmap(BitmapFactory.decodeFile(path, options));
	}
}
