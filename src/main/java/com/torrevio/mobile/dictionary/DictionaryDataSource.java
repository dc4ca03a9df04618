/*
 * Serves the dictionary dataset from SQLite as one shared instance. Rows come from the
 * "definitions" file through a CsvElementReader, which is handed this source so it can look up
 * stored scores. Each committed batch registers one audio media per word with the application's
 * media manager. Each answer bumps a word's right or wrong count and recomputes its posterior
 * score. Quiz words are picked by comparing that posterior with the stored user level.
 */
package com.torrevio.mobile.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.BaseSQLiteDataSource;
import com.torrevio.mobile.BaseSQLiteOpenHelper;
import com.torrevio.mobile.CommonFields;
import com.torrevio.mobile.DataSource;
import com.torrevio.mobile.Element;
import com.torrevio.mobile.ElementReader;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class DictionaryDataSource extends BaseSQLiteDataSource implements DataSource {
    private static final String DEFINITIONS_FILENAME = "definitions";
    /**
     * Created lazily under the class lock, so concurrent callers get the same object. Only the
     * context passed on the first call is used; later contexts are ignored.
     */
    private static BaseSQLiteDataSource INSTANCE;

    private DictionaryDataSource(Context context) {
        super(context, true);
    }

    public static synchronized BaseSQLiteDataSource getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DictionaryDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    protected BaseSQLiteOpenHelper createHelper(Context context) {
        // Schema version 15 of the dictionary database, under the name from getDbName; a null
        // factory means the default cursor type is used.
        return new DictionarySQLiteOpenHelper(context, getDbName(context), null, 15);
    }

    private static final String MEDIA_URL_PREFIX = "http://media.vocab.example/words/english/";

    @Override
    protected void onCommit(List<ContentValues> values) {
        Media[] medias = new Media[values.size()];
        int i = 0;
        for (ContentValues row : values) {
            // The media id is the element id and its URL is a fixed prefix plus the word plus
            // ".mp3", so the word "apple" ends in "apple.mp3". No file path is set, so the media
            // counts as unavailable until it has been downloaded.
            medias[i++] = new SimpleMedia(row.getAsString(CommonFields.id.getName()), 2, null, null, MEDIA_URL_PREFIX + row.getAsString(DictionaryField.word.getName()) + ".mp3", null);
        }
        app.getMediaManager().addOrUpdateMedias(medias);
    }

    @Override
    protected ContentValues buildAnswerRow(boolean correctAnswer, Element element) {
        int wrongValue = element.getInt(DictionaryField.wrong);
        int rightValue = element.getInt(DictionaryField.right);
        if (correctAnswer)
            rightValue++;
        else
            wrongValue++;
        double priorValue=  element.getDouble(DictionaryField.prior);
        // Exactly one count was bumped above before this smoothed ratio (right + prior) / (right +
        // wrong + 2) is taken. Example: prior 0.5, then 3 right and 1 wrong gives 3.5 / 6 ≈ 0.58.
        // A word with no answers would score prior / 2.
        double posteriorValue = (rightValue +priorValue ) / (rightValue + 2 + wrongValue);
        ContentValues values = new ContentValues();
        values.put(DictionaryField.wrong.getName(), wrongValue);
        values.put(DictionaryField.right.getName(), rightValue);
        values.put(DictionaryField.posterior.getName(), posteriorValue);
        return values;
    }

    @Override
    protected Cursor getSessionDataCursor(SQLiteDatabase db, String[] columns) {
        int quizSize = Utils.getQuizSize(app);
        float userLevel = Utils.getFloatPreference(Preference.USER_LEVEL, UserLevel.DEFAULT_USER_LEVEL, app);
        // Takes words whose posterior is below 1 − userLevel, highest first, capped at the quiz
        // size. At the default level 0.7 the cut-off is about 0.3, so the words chosen are the
        // best-known of the poorly known ones.
        Cursor cursor = db.query(
                helper.getDataTableName(), columns,
                DictionaryField.posterior + "<" + (1f - userLevel),
                null, null, null, DictionaryField.posterior + " DESC", String.valueOf(quizSize));
        // too few unknown words for the user's level: fall back to the least known ones
        if (cursor.getCount() < quizSize) {
            // The first cursor is closed before being replaced. The fallback takes the lowest
            // posteriors above zero, so rows at exactly 0 are skipped and the result can still
            // hold fewer than quizSize rows.
            cursor.close();
            cursor = db.query(
                    helper.getDataTableName(), columns,
                    DictionaryField.posterior + ">0",
                    null, null, null, DictionaryField.posterior + " ASC", String.valueOf(quizSize));
        }
        return cursor;
    }

    @Override
    protected String getDatasetFileName() {
        return DEFINITIONS_FILENAME;
    }

    @Override
    protected ElementReader createElementReader(InputStream is) {
        return new CsvElementReader(new BufferedReader(new InputStreamReader(is)), this);
    }
}
