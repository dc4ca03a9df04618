/*
 * Stores each quiz answer as a row in a SQLite table and reads the rows back as a cursor. The
 * constructor only builds the open helper. A caller must call openToWrite or openToRead before
 * insert or getAllAnswers, since both use the db field those methods set. close releases the
 * helper's connection. The table, with columns time, element id, answer and field, is created on
 * the first open.
 */
package com.torrevio.mobile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history of the user's answers: time, element id, answer (1 right, -1 wrong) and the field
 * asked.
 */
public class AnswersDatabaseAdapter {
	private static final String DB_NAME = "answers.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "ANSWERS";
	private static final String TIME = "time";
	private static final String ELEMENT_ID = "element_id";
	private static final String ANSWER = "answer";
	private static final String FIELD = "field";

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public AnswersDatabaseAdapter(Context context) {
		// The helper is built on the application context rather than the context passed in.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE_NAME + " (" + TIME + " INTEGER, " + ELEMENT_ID + " INTEGER, "
						+ ANSWER + " INTEGER, " + FIELD + " TEXT);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public boolean openToWrite() {
		// Both open methods replace the db field, so whichever was called last decides whether
		// inserts can run.
		db = helper.getWritableDatabase();
		return db.isOpen();
	}

	public void openToRead() {
		db = helper.getReadableDatabase();
	}

	public void insert(long time, int elementId, int answer, String fieldName) {
		ContentValues values = new ContentValues();
		values.put(TIME, time);
		values.put(ELEMENT_ID, elementId);
		values.put(ANSWER, answer);
		values.put(FIELD, fieldName);
		db.insert(TABLE_NAME, null, values);
	}

	/**
	 * Columns in the order time, element id, answer, as AnswerWithWeight reads them.
	 */
	public Cursor getAllAnswers() {
		return db.query(TABLE_NAME, new String[] { TIME, ELEMENT_ID, ANSWER }, null, null, null, null, null);
	}

	public void close() {
		helper.close();
	}
}
