/*
 * Checks the bundled dataset's import and the sessions built from it. The import runs once per
 * stored dataset version, and a newer version updates rows by id. A group's session stops at its
 * ends, smart study puts the most missed letters first and drops known ones, and a quiz is trimmed
 * to its size. Tests reach the data source through its singleton, which AppTestCase clears before
 * each test. The import test also clears it midway to rerun the version check.
 */
package com.torrevio.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.alphabets.Field;
import com.torrevio.mobile.strict.Utils;

import org.junit.Test;

/**
 * The rules the screens rest on: the bundled dataset's import, the session built from it.
 */
public class GenericSQLiteDataSourceTest extends AppTestCase {

    private GenericSQLiteDataSource dataSource() {
        return (GenericSQLiteDataSource) GenericSQLiteDataSource.getInstance(app());
    }

    @Test
    public void theDatasetIsImportedOncePerVersionAndANewerOneUpdatesRowsByIdKeepingTheRest() throws Exception {
        GenericSQLiteDataSource source = dataSource();
        // The first import loads the 12 bundled rows and stores version 1.
        assertEquals(12, source.getSize());
        assertEquals(1, Utils.getIntPreference(Preference.STORED_DATASET_VERSION, app()));
        renameLetter(1, "Changed");
        SQLiteDatabase db = source.helper.getWritableDatabase();
        ContentValues extra = new ContentValues();
        extra.put("id", 999);
        extra.put(Field.en_name.getName(), "Kept");
        db.insert("DATA", null, extra);

        // same version: nothing is imported again
        setStatic(GenericSQLiteDataSource.class, "instance", null);
        source = dataSource();
        assertEquals("Changed", source.getElement(1).getString(Field.en_name));

        // a newer bundled version than the stored one: rows are updated by id, others kept
        Utils.storeIntPreference(Preference.STORED_DATASET_VERSION, app(), 0);
        setStatic(GenericSQLiteDataSource.class, "instance", null);
        source = dataSource();
        assertEquals("Alpha", source.getElement(1).getString(Field.en_name));
        assertEquals("Kept", source.getElement(999).getString(Field.en_name));
        assertEquals(13, source.getSize());
    }

    @Test
    public void aSessionOfTheGroupStopsAtItsEnds() {
        Utils.storeStringPreference(Preference.GROUP, app(), "Greek");
        SessionData session = dataSource().createSessionData();
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, session.getData());
        // At the first element previous returns -1 and stays put. next returns each following id,
        // then -1 after the last.
        assertEquals(-1, session.previous());
        assertEquals(1, session.getId());
        assertEquals(2, session.next());
        session.next();
        session.next();
        assertEquals(-1, session.next());
        assertEquals(4, session.getId());
        assertTrue(session.hasPreviousElement());
    }

    @Test
    public void smartStudyPutsTheMostMissedLettersFirstAndDropsTheKnownOnes() throws Exception {
        Utils.storeStringPreference(Preference.GROUP, app(), "Greek");
        Utils.storeStringPreference(Preference.ORDER_TYPE, app(), "SmartStudy");
        GenericSQLiteDataSource source = dataSource();
        // Pairs of element id and right (1) or wrong (0): 1 right once, 2 wrong twice, 3 wrong
        // once, 4 never asked. The expected order 2, 3, 4 puts most missed first and drops 1.
        int[][] answers = { { 1, 1 }, { 2, 0 }, { 3, 0 }, { 2, 0 } };
        for (int[] answer : answers) {
            source.storeAnswer(answer[0], Field.en_name, answer[1] == 1);
            Thread.sleep(5);
        }
        assertArrayEquals(new int[] { 2, 3, 4 }, source.createSessionData().getData());
    }

    @Test
    public void aQuizKeepsAtMostItsSizeAndAllTakesEveryLetter() {
        Utils.storeStringPreference(Preference.GROUP, app(), "Greek");
        Utils.storeStringPreference(Preference.QUIZ_SIZE, app(), "All");
        // All maps to 12, the row count here, so trimming the four-letter Greek session keeps all
        // four.
        assertEquals(12, Utils.getQuizSize(app()));
        SessionData session = dataSource().createSessionData();
        session.trimForQuiz(Utils.getQuizSize(app()), app());
        assertEquals(4, session.getSize());

        session = dataSource().createSessionData();
        session.trimForQuiz(2, app());
        assertEquals(2, session.getSize());
        // After trimming, each position carries a practice field, here en_name.
        assertEquals(Field.en_name, session.getPracticeField(1));
        // Trimming to a larger size does not grow an already trimmed session back.
        session.trimForQuiz(4, app());
        assertEquals(2, session.getSize());
    }
}
