/*
 * Checks the launcher's four buttons: each shows its label and opens its screen, with Learn, Games
 * and List all opening the alphabet picker.
 */
package com.torrevio.mobile.alphabets;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.torrevio.mobile.AppTestCase;
import com.torrevio.mobile.strict.StrictAppsInfoActivity;

import org.junit.Test;

public class HomeActivityTest extends AppTestCase {

    @Test
    public void launcherShowsTheMenuAndEachButtonOpensItsScreen() {
        HomeActivity home = launch();
        int[] buttons = { R.id.learn, R.id.games, R.id.list, R.id.more_apps };
        String[] labels = { "Learn", "Games", "List", "More apps" };
        Class<?>[] screens = { AlphabetSelectionActivity.class, AlphabetSelectionActivity.class,
                AlphabetSelectionActivity.class, StrictAppsInfoActivity.class };
        // The three arrays are matched by index, so they must keep the same length and order.
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(labels[i], ((TextView) home.findViewById(buttons[i])).getText().toString());
            assertEquals(screens[i], click(home, buttons[i]).getClass());
        }
    }
}
