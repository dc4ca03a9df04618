/*
 * Robolectric tests for the screens outside the letter games: the About screen from the home
 * options menu, preferences, the HTML help and teacher pages with their script handler, the image
 * viewer and search. Each test starts a screen from an Intent whose action comes from
 * Utils.getAction for an Action value. It then drives the views directly and checks shown texts,
 * stored preferences or the intent the screen sent on. The open helper must run before html,
 * because html reads the data that open waited for the WebView to receive.
 */
package com.torrevio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevio.mobile.alphabets.Field;
import com.torrevio.mobile.alphabets.HomeActivity;
import com.torrevio.mobile.dictionary.PreferencesActivity;
import com.torrevio.mobile.strict.StrictAboutActivity;
import com.torrevio.mobile.strict.StrictBrowseActivity;
import com.torrevio.mobile.strict.StrictFillInBlankQuizActivity;
import com.torrevio.mobile.strict.StrictSearchActivity;
import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class OtherScreensTest extends AppTestCase {

    /**
     * Turns an Action constant into an Intent carrying the action string that Utils.getAction
     * returns for the application context.
     */
    private static Intent action(Action action) {
        return new Intent(Utils.getAction(app(), action));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the shown layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * No action bar is inflated, so the menu is built on a RoboMenu and the About item is selected
     * by hand; selecting it is expected to send an intent that starts StrictAboutActivity.
     */
    @Test
    public void theOptionsMenusAboutShowsTheAppsNameDescriptionAndVersion() {
        HomeActivity home = launch();
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.SHOW_ABOUT);
        assertEquals("About", item.getTitle());
        home.onOptionsItemSelected(item);
        StrictAboutActivity about = start(sent(home));
        assertEquals("Alphabets", text(about, R.id.title));
        assertTrue(text(about, R.id.description).startsWith("Learn the letters"));
        assertEquals("Version 1.0", text(about, R.id.version));
    }

    /**
     * What choosing a list entry does: the listener approves the value, then it is stored.
     */
    private static boolean choose(ListPreference preference, String value) {
        // Calls the listener directly, so the ListPreference's own value is left as it was; the
        // result is true when the listener accepts the value.
        return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void preferencesShowStoredValuesAndTheChosenAnswerModeIsTheOneGamesStarts() {
        // Stored before the screen starts, so the summary check below shows that a stored value
        // ("Shuffle") is turned into its label ("Shuffled").
        Utils.storeStringPreference(Preference.ORDER_TYPE, app(), "Shuffle");
        PreferencesActivity preferences = start(action(Action.SHOW_PREFERENCES));
        assertEquals("Shuffled", preferences.findPreference("ORDER_TYPE").getSummary());
        ListPreference practiceField = (ListPreference) preferences.findPreference("PRACTICE_FIELD");
        assertEquals("[Name, Random]", java.util.Arrays.toString(practiceField.getEntries()));
        assertEquals("[en_name, Random]", java.util.Arrays.toString(practiceField.getEntryValues()));

        // the level label maps to the middle of its band
        ListPreference level = (ListPreference) preferences.findPreference("USER_LEVEL_LABEL");
        assertTrue(choose(level, "Medium"));
        // The delta absorbs float rounding: "Medium" is expected to store 0.3 and "Beginner"
        // 0.005.
        assertEquals(0.3f, Utils.getFloatPreference(Preference.USER_LEVEL, app()), 0.0001f);
        assertTrue(choose(level, "Beginner"));
        assertEquals(0.005f, Utils.getFloatPreference(Preference.USER_LEVEL, app()), 0.0001f);

        ListPreference answerMode = (ListPreference) preferences.findPreference("ANSWER_MODE");
        assertTrue(choose(answerMode, "FillInTheBlank"));
        // choose only runs the listener, so the value is set here before its summary is checked.
        answerMode.setValue("FillInTheBlank");
        assertEquals("Fill in the blank", answerMode.getSummary());
        // The home button is expected to finish the preferences screen.
        click(preferences.findViewById(R.id.home));
        assertTrue(preferences.isFinishing());

        // A fresh launch reads the stored ANSWER_MODE, so picking Greek under Games is expected to
        // open the fill-in-the-blank quiz.
        Activity selection = click(launch(), R.id.games);
        assertEquals(StrictFillInBlankQuizActivity.class, pick(selection, R.id.selector, "Greek").getClass());
    }

    /**
     * Starts the page and waits until it either finishes or hands data to its WebView through
     * loadDataWithBaseURL. Robolectric's WebView renders nothing, so onPageFinished is called on
     * the page's own WebViewClient. A page that is already finishing skips this and is returned at
     * once.
     */
    private static HtmlPage open(Intent intent) throws Exception {
        final HtmlPage page = start(intent);
        final WebView view = (WebView) page.findViewById(R.id.web_view);
        idleUntil(() -> page.isFinishing() || shadowOf(view).getLastLoadDataWithBaseURL() != null);
        if (!page.isFinishing()) {
            // the part a real WebView plays once the page is shown
            shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/");
            // The pause and idle give whatever onPageFinished started time to run and post back
            // before the page is returned.
            Thread.sleep(100);
            idle();
        }
        return page;
    }

    /**
     * Returns the data of the last loadDataWithBaseURL call; it throws NullPointerException if
     * nothing was loaded.
     */
    private static String html(HtmlPage page) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL();
        return loaded.data;
    }

    @Test
    public void htmlPagesShowTheirAssetAndTheirScriptReachesTheHandler() throws Exception {
        HtmlPage help = open(action(Action.SHOW_HELP));
        assertTrue(html(help).contains("Alphabets help"));
        assertFalse(help.isFinishing());
        // The page registers an object under the name "handler". Its class is unknown here, so its
        // methods are found by reflection, and each must carry @JavascriptInterface to be callable
        // from page scripts.
        Object handler = shadowOf((WebView) help.findViewById(R.id.web_view)).getJavascriptInterface("handler");
        Method doAction = handler.getClass().getMethod("doAction", String.class);
        assertTrue(doAction.isAnnotationPresent(JavascriptInterface.class));
        // Passing an Action name is expected to send that action's intent and close the help page.
        doAction.invoke(handler, "STUDY_GROUP_SELECTION");
        assertEquals(Utils.getAction(help, Action.STUDY_GROUP_SELECTION), sent(help).getAction());
        assertTrue(help.isFinishing());

        HtmlPage bio = open(action(Action.SHOW_TEACHER));
        assertTrue(html(bio).contains("About the teacher"));
        handler = shadowOf((WebView) bio.findViewById(R.id.web_view)).getJavascriptInterface("handler");
        Method startBrowser = handler.getClass().getMethod("startBrowser", String.class);
        assertTrue(startBrowser.isAnnotationPresent(JavascriptInterface.class));
        // startBrowser is expected to send an intent whose data is the given address.
        startBrowser.invoke(handler, "https://example.org/");
        assertEquals(Uri.parse("https://example.org/"), sent(bio).getData());

        // SHOW_HTML with the page name "bio" is expected to load the same content as SHOW_TEACHER.
        HtmlPage named = open(action(Action.SHOW_HTML).putExtra(HtmlPage.PAGE_PARAMETER, "bio"));
        assertTrue(html(named).contains("About the teacher"));
        click(named.findViewById(R.id.home));
        assertEquals(HomeActivity.class, start(sent(named)).getClass());
    }

    @Test
    public void aShowHtmlPageThatIsMissingOrNotNamedClosesTheScreen() throws Exception {
        // Without a page name, or with a name that has no page, the screen finishes instead of
        // loading anything; open then returns without calling onPageFinished.
        assertTrue(open(action(Action.SHOW_HTML)).isFinishing());
        assertTrue(open(action(Action.SHOW_HTML).putExtra(HtmlPage.PAGE_PARAMETER, "missing")).isFinishing());
    }

    /**
     * NATIVE graphics mode gives real pixel encoding and decoding, which the PNG round trip and
     * the size checks need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showImageShowsTheFileScaledToTheScreen() throws Exception {
        File file = new File(app().getCacheDir(), "big.png");
        FileOutputStream out = new FileOutputStream(file);
        // 2000×1000 pixels: wider than the screen, with a 2:1 ratio.
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ShowImageActivity show = start(action(Action.SHOW_IMAGE).putExtra(ShowImageActivity.FILE_PARAMETER_NAME, file.getPath()));
        Bitmap shown = ((BitmapDrawable) ((BigImage) show.findViewById(R.id.image)).getDrawable()).getBitmap();
        int screenWidth = app().getResources().getDisplayMetrics().widthPixels;
        // The shown width must fit the screen yet exceed half of it. For example, on a 480-pixel
        // screen, widths from 241 to 480 pass.
        assertTrue(shown.getWidth() <= screenWidth && shown.getWidth() * 2 > screenWidth);
        // The height must be half the width, so the ratio is kept. The division is integer, so a
        // width of 481 would need a height of 240.
        assertEquals(shown.getWidth() / 2, shown.getHeight());
    }

    /**
     * Types the query and presses the search button, as a user would.
     */
    private static void search(StrictSearchActivity search, String query) {
        ((EditText) search.findViewById(R.id.search_box)).setText(query);
        click(search.findViewById(R.id.search));
    }

    @Test
    public void searchOpensTheMatchingLettersOrSaysWhyNot() throws Exception {
        final StrictSearchActivity search = start(action(Action.SHOW_SEARCH));
        // A single space counts as an empty request, so a toast asks for one.
        search(search, " ");
        assertEquals("Enter a request", ShadowToast.getTextOfLatestToast());
        search(search, "zeta");
        // The no-match toast appears later, so the test waits for it instead of reading it at
        // once; the screen stays open.
        idleUntil(() -> "Nothing found.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(search.isFinishing());

        ((EditText) search.findViewById(R.id.search_box)).setText("GAMMA");
        // Enter on the box also starts a search, and the upper-case "GAMMA" is expected to match
        // the letter named Gamma.
        search.findViewById(R.id.search_box).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(search::isFinishing);
        StrictBrowseActivity found = start(sent(search));
        // A single match is expected to open the browse screen with just that letter.
        assertEquals(1, found.getSessionData().getSize());
        assertEquals("Gamma", ((TextView) found.getCurrentCard().findViewWithTag(Field.en_name.getName())).getText().toString());
    }
}
