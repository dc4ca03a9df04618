/*
 * Reports each started activity to the analytics tracker as a page view whose path joins the app's
 * package suffix and the intent's action suffix, dispatching at once. startTracking and
 * stopTracking open and close the shared tracker session.
 */
package com.torrevio.mobile;

import android.app.Activity;
import android.content.Intent;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GoogleAnalyticsActivityTracker implements ActivityTracker {
	private static final String GA_ID = "UA-0000000-0";
	private static final String PACKAGE_PREFIX = "com.torrevio.mobile";
	private CoreApplication<? extends CoreField> app;
	private GoogleAnalyticsTracker tracker;
	private String packageName;

	public GoogleAnalyticsActivityTracker(
			CoreApplication<? extends CoreField> coreApplication) {
		this.app = coreApplication;
		this.tracker = GoogleAnalyticsTracker.getInstance();
		
		// The package name must start with the prefix plus one separator; e.g.
		// "com.torrevio.mobile.quiz" gives "quiz". A shorter name throws.
		packageName = app.getPackageName().substring(PACKAGE_PREFIX.length() + 1);
	}

	@Override
	public void startTracking() {
		tracker.start(GA_ID, app);
	}

	@Override
	public void stopTracking() {
		tracker.stop();
	}

	@Override
	public void trackActivityStart(Activity activity) {
		Intent intent = activity.getIntent();
		String action = intent.getAction();
		String intentStr;
		if (action != null) {
			// An action "a.b.VIEW" gives "VIEW", one without a dot is kept whole, and intents with
			// no action are tracked by their URI under "noaction/".
			intentStr = action.substring(action.lastIndexOf('.') + 1);
		} else {
			intentStr = "noaction/" + intent.toURI();
		}
		// Package suffix "quiz" and action suffix "VIEW" give "quiz/VIEW".
		String path = packageName + "/" + intentStr;
		tracker.trackPageView(path);
		// Dispatching after each page view sends queued hits right away.
		tracker.dispatch();
	}

}
