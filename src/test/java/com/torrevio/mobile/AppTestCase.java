package com.torrevio.mobile;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.torrevio.mobile.media.ApplicationListMediaManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppsServer;

/**
 * Runs the app as a user reaches it: screens start from the intents the app sends, resolved
 * through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The stand-in of the apps server, which the list's address setting points at.
     */
    protected AppsServer server;

    /**
     * Robolectric keeps statics between tests while each test gets a new application and files.
     */
    @Before
    public void resetSingletons() throws Exception {
        setStatic(GenericSQLiteDataSource.class, "instance", null);
        setStatic(ApplicationListMediaManager.class, "instance", null);
        server = new AppsServer(new File("stubs/apps"));
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString(CoreAppsInfoActivity.APPLICATIONS_URL_SETTING, server.url("applications.json")).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void renameLetter(int id, String name) {
        ContentValues values = new ContentValues();
        values.put(com.torrevio.mobile.alphabets.Field.en_name.getName(), name);
        ((GenericSQLiteDataSource) GenericSQLiteDataSource.getInstance(app())).helper.getWritableDatabase()
                .update("DATA", values, "id=?", new String[] { String.valueOf(id) });
    }

    protected static CoreApplication<CoreField> app() {
        return (CoreApplication<CoreField>) RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity the manifest maps the intent to.
     */
    protected static <T extends Activity> T start(Intent intent) {
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent, info);
        try {
            Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /**
     * The intent the activity sent last.
     */
    protected static Intent sent(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /**
     * Clicks the view and starts the screen it asks for.
     */
    protected static <T extends Activity> T click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return start(sent(activity));
    }

    /**
     * Picks the item with the given text in the list and starts the screen it asks for.
     */
    protected static <T extends Activity> T pick(Activity activity, int listId, String text) {
        ListView list = (ListView) activity.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                idle();
                return start(sent(activity));
            }
        }
        throw new AssertionError(text + " not listed");
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for background work, running what it posts to the main thread.
     */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
