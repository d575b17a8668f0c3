/*
 * Serves the downloads table of downloads.db through the ContentProvider calls. query and update
 * tell a single-row URI from the collection URI by its last path segment; for a row URI they
 * replace the caller's selection with an _id match on that segment. insert always answers with the
 * collection URI plus the new id, which the same test then treats as a row URI.
 */
package io.github.fensalio.Ninja.Download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the download rows in downloads.db. Downloads.ALL_DOWNLOADS_CONTENT_URI is every row; with
 * an id appended, that row.
 */
public class DownloadProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the database file is created or opened on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table downloads (_id INTEGER primary key autoincrement, title TEXT, _data TEXT,"
                        + " mimetype TEXT, status INTEGER, visibility INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isRow(uri)) {
            selection = "_id=?";
            // The caller's selection and arguments are dropped, so .../all_downloads/7 selects
            // exactly _id 7 and can't be narrowed further.
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return helper.getReadableDatabase().query("downloads", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row can't be written, and the returned URI
        // then ends in -1.
        long id = helper.getWritableDatabase().insert("downloads", null, values);
        return ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isRow(uri)) {
            selection = "_id=?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return helper.getWritableDatabase().update("downloads", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static boolean isRow(Uri uri) {
        // Any last segment other than all_downloads, such as an id, counts as a single row.
        return !uri.getLastPathSegment().equals(Downloads.ALL_DOWNLOADS_CONTENT_URI.getLastPathSegment());
    }
}
