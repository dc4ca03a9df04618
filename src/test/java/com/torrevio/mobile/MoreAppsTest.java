/*
 * Drives the more apps screen, opened from the launched home screen, against AppsServer. The list
 * shows each app with its icon, and only one row is expanded at a time. Install opens the market,
 * and a recycled row keeps its own icon. A stored list is fetched again only when older than an
 * hour, and a failed download leaves an empty screen. storedList writes a list into the cache
 * before the screen opens. ApplicationListMediaManager's singleton is cleared when one test opens
 * the screen twice.
 */
package com.torrevio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevio.mobile.alphabets.HomeActivity;
import com.torrevio.mobile.media.ApplicationListMediaManager;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.StrictAppsInfoActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class MoreAppsTest extends AppTestCase {
    /**
     * A one-app list used as an already downloaded copy; seeing Old on screen shows that the
     * stored copy was read.
     */
    private static final String ONE_APP = "{\"applications\": [{\"name\": \"Old\", \"package\": \"old.app\", \"icon\": \"icons/flags.png\"}]}";

    private static StrictAppsInfoActivity moreApps() {
        HomeActivity home = launch();
        return click(home, R.id.more_apps);
    }

    /**
     * Builds a new row from the adapter without passing a view to reuse.
     */
    private static View row(StrictAppsInfoActivity apps, int position) {
        ListView list = apps.getListView();
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A list already downloaded, as old as given.
     */
    private static File storedList(long age) throws Exception {
        // The cache file holding the stored list. The list's age is set through the file's
        // modification time.
        File file = new File(new File(app().getCacheDir(), "applications"), "applications.json");
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(ONE_APP);
        writer.close();
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    @Test
    public void moreAppsListsTheServersAppsWithIconsAndInstallOpensTheMarket() throws Exception {
        final StrictAppsInfoActivity apps = moreApps();
        // The list arrives from AppsServer in the background, and the server lists two apps.
        idleUntil(() -> apps.getListView().getAdapter() != null && apps.getListView().getCount() == 2);
        final View flags = row(apps, 1);
        assertEquals("Flags", text(flags, R.id.title));
        assertEquals("Tell the flags of the world apart.", text(flags, R.id.description));
        assertEquals("$0.99", text(flags, R.id.price));
        idleUntil(() -> ((ImageView) flags.findViewById(R.id.icon)).getDrawable() != null);
        // Only the first row starts expanded. Clicking another row's header collapses the first
        // and expands the clicked one, as new rows from the adapter show.
        assertEquals(View.VISIBLE, row(apps, 0).findViewById(R.id.toggable).getVisibility());
        assertEquals(View.GONE, flags.findViewById(R.id.toggable).getVisibility());

        flags.findViewById(R.id.header).performClick();
        assertEquals(View.GONE, row(apps, 0).findViewById(R.id.toggable).getVisibility());
        assertEquals(View.VISIBLE, row(apps, 1).findViewById(R.id.toggable).getVisibility());

        // Install sends a view intent to the market naming the app's package.
        flags.findViewById(R.id.install).performClick();
        Intent market = sent(apps);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.torrevio.mobile.flags", market.getDataString());
    }

    @Test
    public void aRecycledRowKeepsTheIconOfTheAppItNowShows() throws Exception {
        final StrictAppsInfoActivity apps = moreApps();
        idleUntil(() -> apps.getListView().getAdapter() != null && apps.getListView().getCount() == 2);
        final ImageView capitals = (ImageView) row(apps, 0).findViewById(R.id.icon);
        final ImageView flags = (ImageView) row(apps, 1).findViewById(R.id.icon);
        idleUntil(() -> capitals.getDrawable() != null && flags.getDrawable() != null);
        // Deleting the flags icon's cached file makes the next request download it again, so a
        // late result can race the recycled row.
        new File(new File(app().getCacheDir(), "applications"), "com.torrevio.mobile.flags").delete();

        View recycled = row(apps, 1);
        // The row made for flags is reused for the first app. The flags icon that arrives
        // afterwards must not replace what the row now shows.
        apps.getListView().getAdapter().getView(0, recycled, apps.getListView());
        ImageView icon = (ImageView) recycled.findViewById(R.id.icon);
        Drawable shown = icon.getDrawable();
        final CoreLibraryTest.Reports flagsIcon = new CoreLibraryTest.Reports();
        ApplicationListMediaManager.getInstance(apps).getMedia(
                new SimpleMedia("com.torrevio.mobile.flags", 0, "", "", server.url("icons/flags.png"), null), flagsIcon);
        idleUntil(() -> flagsIcon.available.size() == 1);
        assertSame(shown, icon.getDrawable());
    }

    @Test
    public void aCopyOlderThanAnHourIsFetchedAgainAndAFreshOneIsNot() throws Exception {
        // Two hours old: the stored app shows at once, then the fetch replaces it with the
        // server's two apps.
        storedList(2 * 60 * 60 * 1000L);
        final StrictAppsInfoActivity stale = moreApps();
        assertEquals("Old", text(row(stale, 0), R.id.title));
        idleUntil(() -> stale.getListView().getCount() == 2);

        // Cleared so the second opening starts with a new list manager.
        setStatic(com.torrevio.mobile.media.ApplicationListMediaManager.class, "instance", null);
        // One minute old: nothing is fetched, so after the wait the list still has one app and the
        // file is unchanged.
        File fresh = storedList(60 * 1000L);
        StrictAppsInfoActivity apps = moreApps();
        Thread.sleep(500);
        idle();
        assertEquals(1, apps.getListView().getCount());
        assertEquals(ONE_APP, com.torrevio.mobile.strict.Utils.readFile(fresh));
    }

    @Test
    public void aFailedDownloadLeavesTheScreenOpenAndEmpty() throws Exception {
        // With the server stopped, the list download fails.
        server.stop();
        StrictAppsInfoActivity apps = moreApps();
        Thread.sleep(500);
        idle();
        assertEquals(0, apps.getListView().getCount());
        assertFalse(apps.isFinishing());
        assertNotNull(apps.getListView());
    }
}
