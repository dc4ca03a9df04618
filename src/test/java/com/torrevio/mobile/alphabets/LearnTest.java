/*
 * Robolectric tests of the browse screen reached through Learn after picking an alphabet. They
 * cover stepping with next and prev and its bounds, letters shown as images, large Morse text, a
 * fling gesture, and SHOW_DATA intents carrying either a session or a content URI. The shown
 * helper returns a field's text only while the field is visible, so hidden fields read as null.
 */
package com.torrevio.mobile.alphabets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torrevio.mobile.AppTestCase;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.strict.StrictBrowseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LearnTest extends AppTestCase {

    /**
     * Returns null for a hidden field, so a test can tell a hidden field from an empty one.
     */
    private static String shown(View card, Field field) {
        TextView view = (TextView) card.findViewWithTag(field.getName());
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private StrictBrowseActivity learn(String alphabet) {
        HomeActivity home = launch();
        return pick(click(home, R.id.learn), R.id.selector, alphabet);
    }

    @Test
    public void learnBrowsesTheLettersOfThePickedAlphabetInOrder() {
        StrictBrowseActivity browse = learn("Greek");
        // Picking an alphabet stores it as the GROUP preference, and a page view for the data
        // screen is expected in the captured log.
        assertEquals("Greek", com.torrevio.mobile.strict.Utils.getStringPreference(Preference.GROUP, browse));
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream()
                .anyMatch(log -> log.msg.endsWith("pageview alphabets/SHOW_DATA")));
        View card = browse.getCurrentCard();
        assertEquals("Α α", shown(card, Field.upper_case));
        assertEquals("Alpha", shown(card, Field.en_name));
        // Greek letters are text, so the image view stays hidden.
        assertEquals(View.GONE, card.findViewById(R.id.letter).getVisibility());

        click(browse.findViewById(R.id.next));
        assertEquals("Beta", shown(browse.getCurrentCard(), Field.en_name));
        click(browse.findViewById(R.id.prev));
        assertEquals("Alpha", shown(browse.getCurrentCard(), Field.en_name));
        // Prev on the first letter stays on Alpha instead of wrapping.
        click(browse.findViewById(R.id.prev));
        assertEquals("Alpha", shown(browse.getCurrentCard(), Field.en_name));

        for (String name : new String[] { "Beta", "Gamma", "Delta" }) {
            click(browse.findViewById(R.id.next));
            assertEquals(name, shown(browse.getCurrentCard(), Field.en_name));
        }
        // Next past the fourth and last letter finishes the screen and sends an intent that opens
        // home.
        click(browse.findViewById(R.id.next));
        assertTrue(browse.isFinishing());
        assertEquals(HomeActivity.class, start(sent(browse)).getClass());
    }

    @Test
    public void imageLettersShowTheirImageAndMorseCodeIsLarge() {
        View card = learn("Hebrew").getCurrentCard();
        assertEquals("Alef", shown(card, Field.en_name));
        assertEquals(View.VISIBLE, card.findViewById(R.id.letter).getVisibility());
        // Hebrew letters show a drawable, and both text fields are hidden.
        assertEquals(R.drawable.hebrew_alef, shadowOf(((android.widget.ImageView) card.findViewById(R.id.letter)).getDrawable()).getCreatedFromResId());
        assertEquals(null, shown(card, Field.upper_case));
        assertEquals(null, shown(card, Field.no_case));

        card = learn("Morse Code").getCurrentCard();
        assertEquals(".-", shown(card, Field.no_case));
        TextView morse = (TextView) card.findViewWithTag(Field.no_case.getName());
        // Morse text is expected at 40sp, converted to pixels with the view's own display metrics
        // so the check holds at any density.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40f, morse.getResources().getDisplayMetrics()), morse.getTextSize(), 0.01);
    }

    @Test
    public void aFlingMovesBetweenLettersAndHomeReturnsHome() {
        StrictBrowseActivity browse = learn("Greek");
        // a leftward, mostly horizontal fling goes to the next letter
        long t = android.os.SystemClock.uptimeMillis();
        // The pointer moves from x 300 to 50 while y drifts by only 10, within 40 ms.
        browse.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 200, 0));
        browse.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 200, 205, 0));
        browse.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 50, 210, 0));
        // Runs the work posted by the gesture before the card is checked.
        idle();
        assertEquals("Beta", shown(browse.getCurrentCard(), Field.en_name));

        click(browse.findViewById(R.id.home));
        Intent home = sent(browse);
        assertEquals(HomeActivity.class, start(home).getClass());
        assertTrue(browse.isFinishing());
    }

    @Test
    public void showDataShowsTheHandedOnSessionOrTheElementOfTheUri() {
        HomeActivity home = launch();
        Intent intent = new Intent(com.torrevio.mobile.strict.Utils.getAction(home, com.torrevio.mobile.Action.SHOW_DATA));
        intent.putExtra("data", home.getCoreApp().createSessionData(new int[] { 203, 201 }));
        StrictBrowseActivity browse = start(intent);
        assertEquals("C", shown(browse.getCurrentCard(), Field.en_name));
        click(browse.findViewById(R.id.next));
        assertEquals("A", shown(browse.getCurrentCard(), Field.en_name));
        click(browse.findViewById(R.id.next));
        assertTrue(browse.isFinishing());

        // A content URI ending in an element id shows only that element: 102 is expected to be
        // Bet.
        intent = new Intent(intent.getAction(), android.net.Uri.parse("content://com.torrevio.mobile.alphabets/letters/102"));
        browse = start(intent);
        assertEquals("Bet", shown(browse.getCurrentCard(), Field.en_name));
        assertEquals(1, browse.getSessionData().getSize());
        assertNotNull(browse);
    }
}
