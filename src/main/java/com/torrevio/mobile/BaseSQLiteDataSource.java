/*
 * Keeps elements in an SQLite table and answers lookups, filters, favorites, session ids and
 * stored answers from it. The constructor reads the bundled dataset's version, builds the helper,
 * may import media, and, when that version is above the stored preference, reads rows through an
 * ElementReader: the first TRANSACTION_SIZE rows on the calling thread, the rest through doImport
 * on a new thread or inline. Rows wait in the shared values list and commit writes each batch in
 * one transaction. The stored version is saved only once doImport finishes, so a failed import
 * runs again on a later start.
 */
package com.torrevio.mobile;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrevio.mobile.media.RawMediaManager;
import com.torrevio.mobile.strict.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSQLiteDataSource extends BaseDataSource implements DataSource {

	/**
	 * How many rows are updated/inserted in one transaction.
	 */
	private static final int TRANSACTION_SIZE = 30;
	/**
	 * Pending rows shared by the constructor's first batch and doImport; insertRow flushes them at
	 * TRANSACTION_SIZE and commit clears them even when the transaction fails.
	 */
	private ArrayList<ContentValues> values = new ArrayList<ContentValues>(50);
	protected CoreApplication<CoreField> app;
	protected BaseSQLiteOpenHelper helper;
	protected List<CoreField> dataFields;
	protected int datasetVersion;

	protected BaseSQLiteDataSource(Context context, boolean nonBlockingImport) {
		app = ((CoreApplication) context.getApplicationContext());
		dataFields = app.getDataFields();

		//get dataset version
		JSONObject jsonDataset = Utils.getJSONObject(Utils.readRawResource(context, DATASET));
		this.datasetVersion = Utils.getJSONInt(jsonDataset, CommonFields.version);

		//create database helper
		helper = createHelper(context);

		//re-import medias if necessary
		if (this.datasetVersion > Utils.getIntPreference(Preference.STORED_DATASET_VERSION, app)
				|| app.getMediaManager() instanceof RawMediaManager) {
			// Media import also runs on every start while the media manager is a RawMediaManager,
			// whatever the versions are.
			importMedias();
		}

		//import only if the bundled dataset is newer than the stored one
		final int storedVersion = Utils.getIntPreference(Preference.STORED_DATASET_VERSION, app);

		try {
			if (datasetVersion > storedVersion) {

				//import into database
				InputStream is = app.getResources().openRawResource(Utils.getRawIdentifier(app, getDatasetFileName()));
				final ElementReader reader = createElementReader(is);

				SQLiteDatabase db = helper.getWritableDatabase();

				//import first pages before UI ready
				for (int count = 0; count < TRANSACTION_SIZE; count++) {
					// At most TRANSACTION_SIZE rows are read here; a full batch is committed by
					// insertRow, so some rows are in the table before the constructor returns.
					ContentValues row = reader.readElement();
					if (row == null) {
						break;
					}
					// insertRow can hand back a reopened database from commit, so the reference is
					// replaced each time.
					db = insertRow(db, row);
				}
				// A final copy is needed so the anonymous Runnable can capture it.
				final SQLiteDatabase dDb = db;

				// In the non-blocking case the constructor returns while rows are still being
				// written, so early queries can see a partial table.
				if (nonBlockingImport) {
					//import done in separate thread
					new Thread(new Runnable(){

						@Override
						public void run() {
							doImport(reader, dDb);
						}
					}).start();
				} else {
					//import done immediately
					doImport(reader, dDb);
				}
			}
		} catch (Exception e) {
			// Any failure while reading the version, opening the raw resource or writing the first
			// batch leaves the constructor as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	/** Hook for post processing of committed objects. */
	protected void onCommit(final List<ContentValues> values){
		
	}
	
	/** Finish the data import. */
	protected void doImport(ElementReader reader, SQLiteDatabase dDb) {
		try {
			SQLiteDatabase db = dDb;
			// Reads until the reader returns null; e.g. 75 rows in all give commits of 30 in the
			// constructor, then 30 in this loop and 15 below.
			while (true) {
				final ContentValues row = reader.readElement();
				if (row == null) {
					break;
				}
				db = insertRow(db, row);
			}
			// Flushes the last, partial batch.
			if (!values.isEmpty()) {
				commit(db, values);
			}

			//store version for future references
			Utils.storeIntPreference(Preference.STORED_DATASET_VERSION, app, datasetVersion);
		} catch (Exception e) {
			// The failure propagates before the version is stored, so the import is retried on a
			// later start.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Adds the row to the pending batch and commits once it holds exactly TRANSACTION_SIZE rows;
	 * returns the database to keep using.
	 */
	private SQLiteDatabase insertRow(SQLiteDatabase db, ContentValues row) {
		values.add(row);
		if (values.size() == TRANSACTION_SIZE) {
			return commit(db, values);
		}
		return db;
	}

	/**
	 * Synchronized like the query methods, so a batch from the import thread does not interleave
	 * with them; reopens the database if it was closed and returns the instance it used.
	 */
	private synchronized SQLiteDatabase commit(SQLiteDatabase db, List<ContentValues> values) {
		if (!db.isOpen()) {
			db = this.helper.getWritableDatabase();
		}

		db.beginTransaction();
		try {
			for (ContentValues row : values) {
				Integer elementId = row.getAsInteger(CommonFields.id.getName());
				// A row whose id already exists is updated in place, so a newer dataset overwrites
				// rather than duplicates; a row without an id is always inserted.
				if (elementId != null && exists(elementId.intValue())) {
					db.update(helper.getDataTableName(), row, CommonFields.id.getName() + "=" + elementId, null);
				} else {
					db.insert(helper.getDataTableName(), null, row);
				}
			}
			// onCommit sees the batch before it is cleared; if it throws, setTransactionSuccessful
			// is skipped and the transaction rolls back.
			this.onCommit(values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Cleared in finally, so a failed batch is dropped, not retried.
			values.clear();
		}
		return db;
	}

	protected abstract ContentValues buildAnswerRow(boolean correctAnswer, Element element);

	protected abstract ElementReader createElementReader(InputStream is);

	protected abstract BaseSQLiteOpenHelper createHelper(Context context);

	protected String getDbName(Context context) {
		return context.getPackageName() + ".db";
	}

	protected abstract String getDatasetFileName();

	@Override
	public synchronized int[] filterElements(CoreField field, String value) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// Exact match through a bound parameter; an empty array comes back when nothing matches.
		Cursor cursor = db.query(helper.getDataTableName(), new String[] { CommonFields.id.getName() },
				field.getName() + " = ?", new String[] { value }, null,
				null, null);
		int result[] = new int[cursor.getCount()];
		cursor.moveToFirst();
		int i = 0;
		// On an empty cursor isAfterLast is already true, so the loop is skipped.
		while (!cursor.isAfterLast()) {
			result[i] = cursor.getInt(0);
			cursor.moveToNext();
			i++;
		}
		cursor.close();
		return result;
	}

	@Override
	public synchronized int[] filterElements(String query, List<CoreField> searchFields, ProgressDialog progressDialog) {
		StringBuilder condition = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// Builds one "field like ?" clause per search field joined by OR, each bound to the
		// trimmed query wrapped in %; e.g. fields name and capital with query " Par " give two
		// arguments "%Par%".
		for (CoreField coreField : searchFields) {
			condition.append(coreField.getName());
			condition.append(" like ?");
			args.add("%" + query.trim() + "%");
			condition.append(" OR ");
		}
		// Drops the last " OR ", which is four characters long.
		condition.delete(condition.length() - 4, condition.length());
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = db.query(helper.getDataTableName(), new String[] { CommonFields.id.getName() },
				condition.toString(), args.toArray(new String[0]), null, null, null);
		int result[] = new int[cursor.getCount()];
		cursor.moveToFirst();
		int i = 0;
		while (!cursor.isAfterLast()) {
			result[i] = cursor.getInt(0);
			cursor.moveToNext();
			i++;
		}
		cursor.close();
		return result;
	}

	@Override
	public boolean exists(int elementId) {
		String[] columns = { CommonFields.id.getName() };
		SQLiteDatabase db;
		Cursor cursor;
		// Only opening and querying run under the lock; counting and closing the cursor happen
		// outside it.
		synchronized (this) {
			db = helper.getReadableDatabase();
			cursor = db.query(helper.getDataTableName(), columns, CommonFields.id.getName() + "=" + elementId, null, null, null, null);
		}
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}

	@Override
	public Element getElement(int elementId) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		String[] columns = new String[dataFields.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = dataFields.get(i).getName();
		}
		Cursor cursor = db.query(helper.getDataTableName(), columns,
				CommonFields.id.getName() + "=" + elementId, null, null,
				null, null);
		// Precondition: a row with this id exists, since the reads below use the first row.
		cursor.moveToFirst();
		JSONObject element = new JSONObject();
		try {
			// The id comes from the argument, so it is present even when it is not among the data
			// fields.
			element.put(CommonFields.id.getName(), elementId);
			for (int i = 0; i < columns.length; i++) {
				// Each column keeps its field type; BOOLEAN is read as an integer and is true only
				// when it equals 1, and other types are read as strings.
				switch (dataFields.get(i).getType()) {
				case INT:
					element.put(columns[i], cursor.getInt(i));
					break;
				case REAL:
					element.put(columns[i], cursor.getDouble(i));
					break;
				case BOOLEAN:
					element.put(columns[i], cursor.getInt(i) == 1);
					break;
				default:
					element.put(columns[i], cursor.getString(i));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException("Error during accessing an element with id of " + elementId, e);
		} finally {
			cursor.close();
		}
		return new JSONElement(element);
	}

	@Override
	public int getSize() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		// count all rows of the data table.
		Cursor dataCount = db.rawQuery("select count(*) as entries from " + helper.getDataTableName(), null);
		dataCount.moveToFirst();
		int rowsCount = dataCount.getInt(0);
		dataCount.close();
		return rowsCount;
	}

	@Override
	public synchronized void storeAnswer(int elementId, CoreField practiceField, boolean correctAnswer) {
		Element element = getElement(elementId);
		// The answer is written as an update of the element's own row, with the columns chosen by
		// the subclass's buildAnswerRow.
		ContentValues values = buildAnswerRow(correctAnswer, element);
		SQLiteDatabase db = this.helper.getWritableDatabase();
		db.update(this.helper.getDataTableName(), values, CommonFields.id + "=" + elementId, null);
	}

	@Override
	public synchronized SessionData createSessionData() {
		// Ids come in the order of the subclass's session cursor; no shuffling or weighting
		// happens here.
		return app.createSessionData(getIds());
	}

	protected abstract Cursor getSessionDataCursor(SQLiteDatabase db, String[] columns);

	protected int[] getIds() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		String[] columns = { CommonFields.id.getName() };
		// The subclass picks the rows and their order; only column 0, the id, is read.
		Cursor cursor = getSessionDataCursor(db, columns);
		cursor.moveToFirst();
		int count = cursor.getCount();
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = cursor.getInt(0);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	@Override
	public Iterator<Element> getElements(CoreField sortField) {
		final SQLiteDatabase db = helper.getReadableDatabase();
		// The data fields come first and the id is appended as the last column.
		final String[] columns = new String[dataFields.size() + 1];
		for (int i = 0; i < columns.length-1; i++) {
			columns[i] = dataFields.get(i).getName();
		}
		columns[columns.length - 1] = CommonFields.id.getName();

		StringBuilder q = new StringBuilder("SELECT ");
		for (String c : columns) {
			q.append(c).append(",");
		}
		q.deleteCharAt(q.length() - 1);
		q.append(" FROM ").append(helper.getDataTableName());
		if (sortField != null) {
			// The sort field's string form goes straight into the SQL; TEXT fields sort
			// case-insensitively through COLLATE NOCASE, and other types use SQLite's default
			// ordering.
			q.append(" ORDER BY (").append(sortField).append(")");
			if (sortField.getType() == FieldType.TEXT) {
				q.append(" COLLATE NOCASE");
			}
			q.append(";");
		}
		// The cursor stays open while the iterator is used and is closed only when hasNext finds
		// it past the last row.
		final Cursor cursor = db.rawQuery(q.toString(), null);
		cursor.moveToFirst();
		return new Iterator<Element>() {

			public boolean hasNext() {
				boolean afterLast = cursor.isAfterLast();
				if (afterLast) {
					cursor.close();
				}
				return !afterLast;
			}

			public Element next() {
				JSONObject jsonObject = new JSONObject();
				for (int i = 0; i < columns.length; i++) {
					try {
						// Every column, numbers included, is put in as a string, unlike
						// getElement, which keeps each field's type.
						jsonObject.put(columns[i], cursor.getString(i));
					} catch (JSONException e) {
						throw new IllegalStateException("Failed to convert database row to element.");
					}
				}
				cursor.moveToNext();
				return new JSONElement(jsonObject);
			}

			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/** Hook for media import. */
	protected void importMedias() {
		// do nothing in default data source
	}

	@Override
	public boolean isFavorite(int elementId) {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		Cursor cursor = db.query(helper.getDataTableName(), new String[] { CommonFields.favorite.getName() },
				CommonFields.id.getName() + "=" + elementId, null, null,
				null, null);
		boolean result = false;
		// A missing id gives false; otherwise any positive stored value counts as a favorite.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result = (cursor.getInt(0) > 0);
		}
		cursor.close();
		return result;
	}

	@Override
	public int[] getFavorites() {
		// Favorites are the rows whose favorite column equals the bound string "1", found through
		// the exact-match filter.
		return filterElements(CommonFields.favorite, "1");
	}

	@Override
	public void setFavoriteState(int elementId, boolean favorite) {
		final ContentValues contentValues = new ContentValues();
		contentValues.put(CommonFields.favorite.getName(), favorite);
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// The update runs in its own transaction and is committed only if it returns without
			// throwing; no matching row means nothing changes.
			db.beginTransaction();
			db.update(helper.getDataTableName(), contentValues,
					CommonFields.id.getName() + "=" + elementId, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
