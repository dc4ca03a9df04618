package com.torrevio.mobile;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the data table: the id, one column per data field of the application, typed by its
 * FieldType, and the favorite flag.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {
	private final CoreApplication<CoreField> app;

	public BaseSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		app = (CoreApplication<CoreField>) context.getApplicationContext();
	}

	public abstract String getDataTableName();

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getDataTableName())
				.append(" (").append(CommonFields.id.getName()).append(" INTEGER PRIMARY KEY");
		for (CoreField field : app.getDataFields()) {
			sql.append(", ").append(field.getName()).append(' ').append(getColumnType(field.getType()));
		}
		sql.append(", ").append(CommonFields.favorite.getName()).append(" INTEGER DEFAULT 0)");
		db.execSQL(sql.toString());
	}

	/**
	 * Stored rows are kept: the import of the newer dataset updates them by id.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	private static String getColumnType(FieldType type) {
		switch (type) {
		case INT:
		case BOOLEAN:
			return "INTEGER";
		case REAL:
			return "REAL";
		default:
			return "TEXT";
		}
	}
}
