/*
 * Robolectric tests of the letter list reached through List after picking an alphabet. They check
 * the title, the header, which follows the alphabet's case mode, and rows built directly from the
 * list adapter. Case alphabets show upper and lower forms, Morse shows its text, and Hebrew shows
 * an image in place of text.
 */
package com.torrevio.mobile.alphabets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevio.mobile.AppTestCase;

import org.junit.Test;

public class ListTest extends AppTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private AlphabetListActivity list(String alphabet) {
        return pick(click(launch(), R.id.list), R.id.selector, alphabet);
    }

    @Test
    public void listShowsTheLettersOfThePickedAlphabetWithAHeaderOfTheSameCaseMode() {
        AlphabetListActivity list = list("Greek");
        // The title is looked up in the window's decor view rather than the content view.
        assertEquals("Greek Alphabet", text(list.getWindow().getDecorView(), R.id.title));
        ViewGroup header = (ViewGroup) list.findViewById(R.id.header);
        // A case alphabet's header labels the upper-case column "Upper".
        assertEquals("Upper", text(header, R.id.upper_case));
        ListView rows = (ListView) list.findViewById(R.id.selector);
        assertEquals(4, rows.getCount());
        // Builds row 1 straight from the adapter; a null convertView makes it inflate a fresh row.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Beta", text(row, R.id.name));
        assertEquals("Β", text(row, R.id.upper_case));
        assertEquals("β", text(row, R.id.lower_case));

        click(list.findViewById(R.id.home));
        assertEquals(HomeActivity.class, start(sent(list)).getClass());
    }

    @Test
    public void noCaseListsShowTheLetterOrItsImage() {
        ListView rows = (ListView) list("Morse Code").findViewById(R.id.selector);
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("C", text(row, R.id.name));
        assertEquals("-.-.", text(row, R.id.no_case));
        // Morse letters are text, so the image view is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.letter).getVisibility());

        AlphabetListActivity hebrew = list("Hebrew");
        // For Hebrew, the header's no-case column reads "Letter".
        assertEquals("Letter", text(hebrew.findViewById(R.id.header), R.id.no_case));
        rows = (ListView) hebrew.findViewById(R.id.selector);
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Alef", text(row, R.id.name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.letter).getVisibility());
        // Hebrew rows show the image and hide the no-case text.
        assertEquals(View.GONE, row.findViewById(R.id.no_case).getVisibility());
    }
}
