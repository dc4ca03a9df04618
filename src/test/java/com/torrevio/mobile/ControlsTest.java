/*
 * Tests the app's reusable controls inside the running app: the switchable selector's cycling and
 * saved state, the image adapter's loading and view recycling, the home screen's practice-field
 * dialog, and the CSV reader of dictionary rows. Each test builds its widget from the app's
 * resources or data source, drives it with clicks or calls, then checks what it shows or stores.
 * Downloads come from the AppsServer started by AppTestCase. idleUntil pumps the main looper until
 * background results arrive.
 */
package com.torrevio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torrevio.mobile.alphabets.Field;
import com.torrevio.mobile.dictionary.CsvElementReader;
import com.torrevio.mobile.dictionary.DictionaryField;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.StrictHomePracticeSelectDialogActivity;
import com.torrevio.mobile.strict.Utils;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ControlsTest extends AppTestCase {

    /**
     * Inflates a new copy of the layout holding both selectors, with no parent. The restart check
     * calls it a second time, so that copy starts at its defaults and only restored state can
     * change it.
     */
    private static ViewGroup selectors() {
        return (ViewGroup) LayoutInflater.from(app()).inflate(Utils.getLayoutIdentifier(app(), "test_switchable_selectors"), null);
    }

    /**
     * Reads the text the TextSwitcher shows now, which is the selector's label rather than its
     * value.
     */
    private static String label(SwitchableSelector selector) {
        TextSwitcher switcher = (TextSwitcher) selector.findViewById(R.id.switchable_selector_label);
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    @Test
    public void theSwitchableSelectorCyclesWithWrapAroundAndKeepsItsStateAcrossARestart() {
        ViewGroup layout = selectors();
        SwitchableSelector selector = (SwitchableSelector) layout.findViewById(Utils.getIdentifier(app(), "test_selector"));
        // The selector starts on its first entry, drawn in opaque black.
        assertEquals("In order", label(selector));
        assertEquals(0xff000000, ((TextView) ((TextSwitcher) selector.findViewById(R.id.switchable_selector_label)).getCurrentView()).getCurrentTextColor());
        // Going back from the first entry wraps to the last, SmartStudy. Its value and its label
        // differ.
        selector.findViewById(R.id.prev).performClick();
        assertEquals("SmartStudy", selector.getSelectedValue());
        assertEquals("Most missed first", label(selector));
        TextSwitcher switcher = (TextSwitcher) selector.findViewById(R.id.switchable_selector_label);
        assertNotNull(switcher.getInAnimation());
        // Two steps forward: the first wraps from the last entry to the first, the second moves on
        // to Shuffle. With n entries that is n-1 → 0 → 1.
        selector.findViewById(R.id.next).performClick();
        selector.findViewById(R.id.next).performClick();
        assertEquals("Shuffle", selector.getSelectedValue());
        assertEquals("Shuffled", label(selector));

        // without entries the values are the labels; the vertical one has its own layout
        SwitchableSelector vertical = (SwitchableSelector) layout.findViewById(Utils.getIdentifier(app(), "test_vertical_selector"));
        // The vertical selector's prev button reads Up, which shows it was inflated from a
        // different layout than the horizontal one.
        assertEquals("Up", ((TextView) vertical.findViewById(R.id.prev)).getText().toString());
        vertical.findViewById(R.id.prev).performClick();
        assertEquals("All", label(vertical));

        // Each saved state is written to a parcel and read back, as across a process restart. This
        // tests SavedState's parceling, not only the object held in memory.
        SparseArray<Parcelable> saved = new SparseArray<Parcelable>();
        layout.saveHierarchyState(saved);
        for (int i = 0; i < saved.size(); i++) {
            Parcel parcel = Parcel.obtain();
            saved.valueAt(i).writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            // Only the selector states are swapped for their parceled copies. The other views keep
            // their states as saved.
            if (saved.valueAt(i) instanceof SwitchableSelector.SavedState) {
                saved.setValueAt(i, SwitchableSelector.SavedState.CREATOR.createFromParcel(parcel));
            }
        }
        // New selectors start at their defaults, so matching labels can only come from the
        // restored state.
        ViewGroup restarted = selectors();
        restarted.restoreHierarchyState(saved);
        selector = (SwitchableSelector) restarted.findViewById(Utils.getIdentifier(app(), "test_selector"));
        assertEquals("Shuffle", selector.getSelectedValue());
        assertEquals("Shuffled", label(selector));
        assertEquals("All", label((SwitchableSelector) restarted.findViewById(Utils.getIdentifier(app(), "test_vertical_selector"))));

        // setSelected takes a value, not a label, and StudyInOrder is shown as In order.
        selector.setSelected("StudyInOrder");
        assertEquals("In order", label(selector));
    }

    @Test
    public void theImageAdapterShowsEachPictureOnceItArrivesAndDropsTheFailedOnes() throws Exception {
        app().getDataSource();
        // Media 1 points at an icon on AppsServer, so the picture must be downloaded before it can
        // be shown.
        app().getMediaManager().addOrUpdateMedia(new SimpleMedia("1", 2, "", "", server.url("icons/flags.png"), null));
        final Drawable loading = new ColorDrawable(0xff888888);
        // parseResources returns 77, which no media has, plus the element's ord. After the first
        // getView the adapter holds only 1, so the id with no media was dropped.
        ImageAdapter adapter = new ImageAdapter(app(), app().getDataSource().getElement(1)) {
            @Override
            protected List<String> parseResources(Element e) {
                return new java.util.ArrayList<String>(Arrays.asList("77", String.valueOf(e.getInt(Field.ord))));
            }

            @Override
            public Drawable getLoadingIndicatorImage() {
                return loading;
            }
        };
        FrameLayout parent = new FrameLayout(app());
        // This first call filters the resource list; the view it returns is not used.
        adapter.getView(0, null, parent);
        assertEquals(Arrays.asList("1"), adapter.getResources());
        // The image is tagged with its parent and shows the loading drawable until the download is
        // done.
        final ImageView image = (ImageView) adapter.getView(0, null, parent);
        assertSame(parent, image.getTag());
        assertSame(loading, image.getDrawable());
        // Pumps the main looper until the downloaded picture replaces the loading drawable. 48 is
        // the height the test expects of the decoded icon.
        idleUntil(() -> image.getDrawable() != loading);
        assertEquals(48, image.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void anImageAdapterOverAListShowsInARecycledViewOnlyTheImageItNowHolds() throws Exception {
        app().getDataSource();
        MediaManager manager = app().getMediaManager();
        manager.addOrUpdateMedias(new SimpleMedia("1", 2, "", "", server.url("icons/flags.png"), null),
                new SimpleMedia("2", 1, "", "", server.url("icons/capitals.png"), null));
        final Drawable loading = new ColorDrawable(0xff888888);
        // Built from a ready list of media ids, with parseResources returning null.
        ImageAdapter adapter = new ImageAdapter(app(), new java.util.ArrayList<String>(Arrays.asList("1", "2"))) {
            @Override
            protected List<String> parseResources(Element e) {
                return null;
            }

            @Override
            public Drawable getLoadingIndicatorImage() {
                return loading;
            }
        };
        FrameLayout parent = new FrameLayout(app());
        final ImageView first = (ImageView) adapter.getView(0, null, parent);
        idleUntil(() -> first.getDrawable() != loading);

        // A view made for item 2 starts that item's load. It is then rebound to item 1, which is
        // already available and shows at once.
        ImageView recycled = (ImageView) adapter.getView(1, null, parent);
        adapter.getView(0, recycled, parent);
        Drawable shown = recycled.getDrawable();
        assertNotSame(loading, shown);
        // A separate request for media 2 finishes only after 2's picture is available. The
        // recycled view must still show 1's picture, so a late result for 2 does not land in a
        // view that has moved on.
        final CoreLibraryTest.Reports second = new CoreLibraryTest.Reports();
        manager.getMedia("2", second);
        idleUntil(() -> second.available.size() == 1);
        assertSame(shown, recycled.getDrawable());
    }

    /**
     * A home screen whose one menu entry starts the quiz.
     */
    public static class PracticeHome extends StrictHomePracticeSelectDialogActivity {
        @Override
        protected int[] getMenuViews() {
            return new int[] { R.id.games };
        }

        @Override
        protected CoreAction[] getMenuActions() {
            // Matched by index with getMenuViews, so the games view starts the quiz.
            return new CoreAction[] { Action.START_QUIZ };
        }
    }

    @Test
    public void thePracticeFieldDialogStoresTheChosenFieldAndItsBoxStopsTheAsking() {
        // Built straight from its class rather than resolved from an intent as start does.
        PracticeHome home = Robolectric.buildActivity(PracticeHome.class, new Intent()).setup().get();
        // Asking is still on, so the click opens the field dialog instead of starting the quiz.
        home.findViewById(R.id.games).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("What should the quiz ask for?", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals("Random", dialog.getListView().getAdapter().getItem(1).toString());
        // No intent has been sent yet: the quiz waits for the dialog's answer.
        assertNull(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
        // Item 1 is Random. The dont_bother_me box is found inside the dialog's list view.
        dialog.getListView().setItemChecked(1, true);
        ((CheckBox) dialog.getListView().findViewById(Utils.getIdentifier(home, "dont_bother_me"))).setChecked(true);
        // Confirming stores the chosen field, turns asking off because the box is checked, and
        // sends the quiz intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Random", Utils.getStringPreference(Preference.PRACTICE_FIELD, home));
        assertFalse(Utils.isAskForQuizField(home));
        assertEquals(Utils.getAction(home, Action.START_QUIZ), sent(home).getAction());

        // Asking is now off, so a second click sends the quiz intent straight away and the old
        // dialog is not shown again.
        home.findViewById(R.id.games).performClick();
        assertEquals(Utils.getAction(home, Action.START_QUIZ), sent(home).getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCsvReaderMakesARowOfEachLineKeepingAQuotedDefinitionWhole() throws Exception {
        // The columns, as the asserts read them: an unchecked first column, then word, posterior,
        // part of speech and definition. The first definition is quoted because it contains a
        // comma, and it is read back as one value.
        CsvElementReader reader = new CsvElementReader(new BufferedReader(new StringReader(
                "7,cat,0.5,n,\"a pet, a feline\"\n8,run,0.25,v,to move fast\n")), app().getDataSource());
        ContentValues cat = reader.readElement();
        assertEquals("cat", cat.getAsString(DictionaryField.word.getName()));
        assertEquals("a pet, a feline", cat.getAsString(DictionaryField.definition.getName()));
        assertEquals(0.5, cat.getAsDouble(DictionaryField.posterior.getName()), 0);
        // right is not in the line, yet the row carries it as 0.
        assertEquals(0, (int) cat.getAsInteger(DictionaryField.right.getName()));
        ContentValues run = reader.readElement();
        assertEquals("to move fast", run.getAsString(DictionaryField.definition.getName()));
        assertEquals("v", run.getAsString(DictionaryField.part_of_speech.getName()));
        // readElement returns null once the last line has been read.
        assertNull(reader.readElement());
    }
}
