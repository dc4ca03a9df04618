/*
 * Tests the core library against the bundled dataset and AppsServer. It covers the data source's
 * lookup, sorting, filtering, favorites, stored answers and question text. It also covers the
 * media manager's import, download, caching and failure reports; the raw media manager's resource
 * lookup; and the page tracking of screen starts. Reports records each callback a media manager
 * makes, so tests can wait on it and inspect it. ControlsTest and MoreAppsTest use it too.
 */
package com.torrevio.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.torrevio.mobile.alphabets.Field;
import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaCallback;
import com.torrevio.mobile.media.MediaDatabaseAdapter;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.RawMediaManager;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.StrictAboutActivity;
import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CoreLibraryTest extends AppTestCase {

    /**
     * Records what a media manager reports.
     */
    static class Reports implements MediaCallback {
        /**
         * Each entry is the media plus whether it was delivered immediately.
         */
        final List<Object[]> available = new ArrayList<Object[]>();
        /**
         * Each entry is the media plus the exception it failed with.
         */
        final List<Object[]> failed = new ArrayList<Object[]>();

        public void onMediaAvailable(Media media, boolean immediate) {
            available.add(new Object[] { media, immediate });
        }

        public void onMediaFailure(Media media, Exception e) {
            failed.add(new Object[] { media, e });
        }
    }

    @Test
    public void theDataSourceReadsSortsFiltersAndKeepsFavoritesAndAnswers() throws Exception {
        DataSource source = app().getDataSource();
        assertEquals("Gamma", source.getElement(3).getString(Field.en_name));
        assertEquals(3, source.getElement(3).getInt(Field.ord));

        List<String> names = new ArrayList<String>();
        // Iterating by en_name gives plain string order across all alphabets: A, Alef, Alpha, B,
        // Bet, Beta.
        for (Iterator<Element> i = source.getElements(Field.en_name); i.hasNext();) {
            names.add(i.next().getString(Field.en_name));
        }
        assertEquals(Arrays.asList("A", "Alef", "Alpha", "B", "Bet", "Beta"), names.subList(0, 6));

        // Filtering by a field value returns the matching ids in order. Text search matches
        // substrings, so eta finds id 2 and omega finds nothing.
        assertArrayEquals(new int[] { 201, 202, 203, 204 }, source.filterElements(Field.alphabet, "Morse Code"));
        assertArrayEquals(new int[] { 2 }, source.filterElements("eta", app().getSearchFields(), null));
        assertEquals(0, source.filterElements("omega", app().getSearchFields(), null).length);

        assertFalse(source.isFavorite(2));
        source.setFavoriteState(2, true);
        // Favorites come back in ascending id order, and unsetting 2 removes only 2.
        source.setFavoriteState(102, true);
        assertTrue(source.isFavorite(2));
        assertArrayEquals(new int[] { 2, 102 }, source.getFavorites());
        source.setFavoriteState(2, false);
        assertArrayEquals(new int[] { 102 }, source.getFavorites());

        // A wrong answer for element 4 is stored as a row with 4 in column 1 and -1 in column 2.
        app().storeAnswer(4, Field.en_name, false);
        AnswersDatabaseAdapter answers = new AnswersDatabaseAdapter(app());
        answers.openToRead();
        android.database.Cursor cursor = answers.getAllAnswers();
        cursor.moveToFirst();
        assertEquals(4, cursor.getInt(1));
        assertEquals(-1, cursor.getInt(2));
        answers.close();

        // The question names the element's alphabet. A name containing $ and a backslash is kept
        // literally, including characters that regex replacement treats as special.
        assertEquals("What is the name of this Hebrew letter?", source.getQuestion(app(), Field.en_name, source.getElement(101)));
        assertEquals("What is the name of this A$\\ letter?", source.getQuestion(app(), Field.en_name,
                new JSONElement(new org.json.JSONObject().put(Field.alphabet.getName(), "A$\\"))));
    }

    @Test
    public void theMediaManagerImportsRawMediaDownloadsByUrlAndThenDeliversAtOnce() throws Exception {
        app().getDataSource();
        // Media rows imported from the raw bundle keep their URLs.
        Media imported = new MediaDatabaseAdapter(app()).getMedia(1);
        assertEquals("http://media.exampleco.example/alphabets/greek.png", imported.getUrl());

        MediaManager manager = app().getMediaManager();
        // Pointing media 1 at a new URL makes it unavailable until it has been downloaded.
        manager.addOrUpdateMedia(new SimpleMedia("1", 2, "Greek", "", server.url("icons/flags.png"), null));
        assertFalse(manager.isMediaAvailable("1"));
        final Reports reports = new Reports();
        // The first request downloads in the background and reports immediate as false. The file
        // is stored under the external app dir and holds the icon's 124 bytes.
        manager.getMedia("1", reports);
        idleUntil(() -> reports.available.size() == 1);
        Media downloaded = (Media) reports.available.get(0)[0];
        assertEquals(false, reports.available.get(0)[1]);
        assertTrue(downloaded.getFile().startsWith(app().getExternalAppDir().getPath()));
        assertEquals(124, new File(downloaded.getFile()).length());
        assertTrue(manager.isMediaAvailable("1"));
        // Once stored, a second request reports right away with immediate true, with no idling.
        manager.getMedia("1", reports);
        assertEquals(true, reports.available.get(1)[1]);

        // An id that was never added fails at once with IllegalStateException.
        manager.getMedia("77", reports);
        assertEquals("77", ((Media) reports.failed.get(0)[0]).getId());
        assertTrue(reports.failed.get(0)[1] instanceof IllegalStateException);
    }

    @Test
    public void aMissingFileFailsTheDownload() throws Exception {
        MediaManager manager = app().getMediaManager();
        // AppsServer has no such file, so the download fails and the media stays unavailable.
        manager.addOrUpdateMedia(new SimpleMedia("5", 1, "", "", server.url("icons/none.png"), null));
        final Reports reports = new Reports();
        manager.getMedia("5", reports);
        idleUntil(() -> reports.failed.size() == 1);
        assertTrue(reports.available.isEmpty());
        assertFalse(manager.isMediaAvailable("5"));
    }

    @Test
    public void theRawMediaManagerServesMediaNamingADrawableOrRawResource() {
        // The raw manager reads a media's URL as a resource name. A drawable or raw resource
        // counts as available; an unknown name does not.
        RawMediaManager manager = new RawMediaManager(app());
        manager.addOrUpdateMedias(new SimpleMedia("a", 1, "", "", "hebrew_alef", null),
                new SimpleMedia("d", 1, "", "", "data", null), new SimpleMedia("x", 1, "", "", "nothing", null));
        assertTrue(manager.isMediaAvailable("a"));
        assertTrue(manager.isMediaAvailable("d"));
        assertFalse(manager.isMediaAvailable("x"));
        final Drawable[] drawable = new Drawable[1];
        final boolean[] failed = new boolean[1];
        DrawableCallback callback = new DrawableCallback() {
            public void onDrawableAvailable(Drawable d, boolean immediate) {
                drawable[0] = d;
            }

            public void onDrawableFailure(Media media, Exception e) {
                failed[0] = true;
            }
        };
        // getDrawable answers synchronously, so the callback's effect is checked right after each
        // call. It also accepts a Media that was never added.
        manager.getDrawable("a", callback);
        assertNotNull(drawable[0]);
        drawable[0] = null;
        manager.getDrawable(new SimpleMedia("r", 1, "", "", "test_raw_image", null), callback);
        assertNotNull(drawable[0]);
        manager.getDrawable("x", callback);
        assertTrue(failed[0]);
    }

    /**
     * Looks in the tracker's log tag for a pageview line naming the given page.
     */
    private static boolean tracked(String page) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
            if (item.msg.equals("UA-0000000-0 pageview " + page)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachScreenStartIsTrackedAsAppAndAction() {
        launch();
        // Pages are the app name followed by the action. An intent with no action is tracked as
        // noaction followed by its URI.
        assertTrue(tracked("alphabets/MAIN"));
        start(new Intent(Utils.getAction(app(), Action.SHOW_ABOUT)));
        assertTrue(tracked("alphabets/SHOW_ABOUT"));
        Intent explicit = new Intent(app(), StrictAboutActivity.class);
        start(explicit);
        assertTrue(tracked("alphabets/noaction/" + explicit.toURI()));
    }
}
