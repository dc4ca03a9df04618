/*
 * Keeps media metadata in its own SQLite database with a single MEDIA table. Lookups are by id.
 * Writes check whether the id exists, then update or insert, and the batch form runs in one
 * transaction. Upgrading the schema drops the table, so every stored row is lost.
 */
package com.torrevio.mobile.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDatabaseAdapter {
    private static final String DB_NAME = "media.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "MEDIA";
    /**
     * Filled in MediaField declaration order. getMedia reads columns by position, taking version
     * through file as indexes 1 to 5 after id.
     */
    private static final String[] ALL_COLUMNS = new String[MediaField.values().length];

    static {
        MediaField[] values = MediaField.values();
        for (int i = 0; i < values.length; i++) {
            ALL_COLUMNS[i] = values[i].getName();
        }
    }

    public MediaDatabaseAdapter(final Context context) {
        // The application context is used so the helper does not hold on to an activity.
        this.helper = new Helper(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    private SQLiteOpenHelper helper;

    public Media getMedia(int mediaId) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(
                TABLE_NAME, ALL_COLUMNS, MediaField.id.getName() + "=" + mediaId, null, null, null, null);
        Media result = null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int version = cursor.getInt(1);
            String title = cursor.getString(2);
            String description = cursor.getString(3);
            String url = cursor.getString(4);
            String file = cursor.getString(5);
            result = new SimpleMedia(String.valueOf(mediaId), version, title, description, url, file);
        }
        cursor.close();
        return result;
    }

    public void addOrUpdateMedia(Media media) {
        SQLiteDatabase db = helper.getWritableDatabase();
        doAddOrUpdate(media, db);
    }

    public void addOrUpdateMedias(Media... medias) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Either every media in the batch is written or, if one fails, none is committed.
        db.beginTransaction();
        try {
            for (Media media : medias) {
                doAddOrUpdate(media, db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void doAddOrUpdate(final Media media, final SQLiteDatabase db) {
        // Existence is checked with a separate query on the id before choosing between update and
        // insert.
        boolean exists = exists(media);
        ContentValues values = new ContentValues();
        values.put(MediaField.id.getName(), media.getId());
        values.put(MediaField.version.getName(), media.getVersion());
        values.put(MediaField.title.getName(), media.getTitle());
        values.put(MediaField.description.getName(), media.getDescription());
        values.put(MediaField.url.getName(), media.getUrl());
        values.put(MediaField.file.getName(), media.getFile());
        if (exists) {
            db.update(TABLE_NAME, values, MediaField.id + "=?", new String[]{String.valueOf(media.getId())});
        } else {
            db.insert(TABLE_NAME, null, values);
        }
    }

    private boolean exists(final Media media) {
        Cursor cursor = helper.getReadableDatabase().query(
                TABLE_NAME, new String[]{MediaField.id.getName()}, MediaField.id + "=?", new String[]{String.valueOf(media.getId())}, null, null, null);
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    private static class Helper extends SQLiteOpenHelper {

        public Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                      int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table MEDIA (id INT primary key, version INT, title TEXT, description TEXT, url TEXT, file TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No data is migrated: the table is dropped and recreated empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            this.onCreate(db);
        }
    }
}
