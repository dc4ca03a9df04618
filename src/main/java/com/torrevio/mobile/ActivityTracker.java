package com.torrevio.mobile;

import android.app.Activity;

/**
 * Records which screens the user opens.
 */
public interface ActivityTracker {
	void startTracking();

	void stopTracking();

	void trackActivityStart(Activity activity);
}
