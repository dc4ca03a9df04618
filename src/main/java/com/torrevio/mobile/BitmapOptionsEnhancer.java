/*
 * Marks bitmap decode options as purgeable and input-shareable.
 */
package com.torrevio.mobile;

import android.graphics.BitmapFactory;

public class BitmapOptionsEnhancer {
	public void enhance(BitmapFactory.Options options) {
		options.inPurgeable = true;
		options.inInputShareable = true;
	}
}
