/*
 * Stand-in for the analytics library's page-view tracker, which no package registry serves. It
 * keeps the page views of a started session and, on dispatch, writes each one to the log under
 * the tag "GoogleAnalyticsTracker" instead of sending it to the analytics service.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private final List<String> pending = new ArrayList<String>();
    private String accountId;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String accountId, Context context) {
        this.accountId = accountId;
    }

    public synchronized void stop() {
        accountId = null;
        pending.clear();
    }

    /**
     * Page views before start or after stop are dropped.
     */
    public synchronized void trackPageView(String page) {
        if (accountId != null) {
            pending.add(page);
        }
    }

    public synchronized boolean dispatch() {
        for (String page : pending) {
            Log.i(TAG, accountId + " pageview " + page);
        }
        boolean sent = !pending.isEmpty();
        pending.clear();
        return sent;
    }
}
