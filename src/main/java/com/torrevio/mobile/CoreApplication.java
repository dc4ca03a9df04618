/*
 * Base application shared by the apps. On create it starts an activity tracker and runs
 * initApplicationData in a background AsyncTask. It hands out the data source, a lazily built
 * media manager, sessions and an external storage directory. Activities reach it through
 * getApplicationContext, report their starts to trackActivityStart, and get it as their
 * DataActivityListener, whose callbacks do nothing here. Subclasses must list their data, search
 * and test fields and may override the other hooks.
 */
package com.torrevio.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.SQLiteMediaManager;

import java.io.File;
import java.util.List;

public abstract class CoreApplication<T extends CoreField> extends Application implements DataActivityListener {
    public static final String CLIENT_ID                 = "ca-mb-app-pub-XXXXXXXXXXXXXXXX";
    public static final String COMPANY_NAME              = "Exampleco";

    private static final String TORREVIO_EXTERNAL_DIR   = "Exampleco";
    private ActivityTracker tracker;
    private MediaManager mediaManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The default getActivityTracker always builds a Google Analytics tracker, so tracker is
        // null here only when an override returns null. The null checks in this class cover that
        // case.
        tracker = getActivityTracker();
        if (tracker != null) {
            tracker.startTracking();
        }
        // Init application data... in async task
        new InitAppTask().execute(this);
    }

    /**
     * Hook called from InitAppTask on the AsyncTask worker thread, not the main thread; empty by
     * default.
     */
    protected void initApplicationData() {
    }

    protected ActivityTracker getActivityTracker() {
        if (tracker == null) {
            tracker = new GoogleAnalyticsActivityTracker(this);
        }
        return tracker;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (tracker != null) {
            tracker.stopTracking();
        }
    }

    public void trackActivityStart(Activity starter) {
        if (tracker != null) {
            tracker.trackActivityStart(starter);
        }
    }

    /**
     * Virtual Methods
     */

    public abstract List<T> getDataFields();

    public abstract List<T> getSearchFields();

    public abstract List<T> getTestFields();

    public CharSequence getFormattedFieldValue(CoreField field, Element element, boolean showLabel) {
        return element.getString(field);
    }

    public CoreField getGroupField() {
        return CommonFields.grp;
    }

    /**
     * Linear search by name over getTestFields. It returns the first match, or null when no field
     * matches, so callers must check the result.
     */
    public CoreField getTestField(String fieldName) {
        for (CoreField field : getTestFields()) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Synchronized on the application, so concurrent calls run one at a time; the id-array
     * overload below is not synchronized.
     */
    public synchronized SessionData createSessionData() {
        return getDataSource().createSessionData();
    }

    public SessionData createSessionData(int[] ids) {
        // Builds a session over exactly the given ids and starts it before returning it.
        final SessionData data = new SessionDataImpl(ids);
        data.start();
        return data;
    }

    public DataSource getDataSource() {
        return GenericSQLiteDataSource.getInstance(this);
    }

    public MediaManager getMediaManager() {
        if (mediaManager == null) {
            mediaManager = new SQLiteMediaManager(this);
        }
        return mediaManager;
    }

    public void storeAnswer(int questionId, CoreField key, boolean correct) {
        getDataSource().storeAnswer(questionId, key, correct);
    }

    public File getExternalAppDir() {
        File root = Environment.getExternalStorageDirectory();
        // Gives <external root>/<TORREVIO_EXTERNAL_DIR>/<package name>, created on first use if
        // absent.
        File dir = new File(root, TORREVIO_EXTERNAL_DIR + File.separator + getPackageName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String getAdsKeywords() {
        return getString(R.string.keywords);    
    }

    public String getAdsChannelId() {
        return getString(R.string.ads_channel_id);
    }

    public boolean isGesturesEnabled() {
        return false;
    }

    @Override
    public void onDoPostFlipStuff(CoreDataActivity coreDataActivity) {
        // do nothing by default
    }

    public void showAds(View adWhirl) {
        // Do nothing by default
    }

    /**
     * DataActivityListener
     */

    @Override
    public void onClick(CoreDataActivity activity, View element) {
    }

    @Override
    public void onCreate(CoreDataActivity activity) {
    }

    @Override
    public void onCreateCard(CoreDataActivity activity, View cardHolder) {
        // do nothing by default
    }

    @Override
    public void onDestroy(CoreDataActivity activity) {
    }

    @Override
    public void onFillCard(View root, Element element) {
        // do nothing by default
    }

    /**
     * A static nested class, so the task holds no implicit outer reference; the application
     * arrives as the execute argument instead.
     */
    private static class InitAppTask extends AsyncTask<CoreApplication<?>, Void, Void> {

        @Override
        protected Void doInBackground(CoreApplication<?>... params) {
            for (CoreApplication<?> app : params) {
                app.initApplicationData();
            }
            return null;
        }
    }
}
