/*
 * Creates the five tables of records.db the first time the file is opened, each with an
 * autoincrement _id. onUpgrade just reruns onCreate, and every statement says if not exists, so a
 * version bump adds missing tables but leaves existing tables and their columns unchanged.
 */
package io.github.fensalio.Ninja.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens records.db: bookmarks, history and whitelist for RecordAction, websites and hot words for
 * DBWebsiteUtils.
 */
public class RecordHelper extends SQLiteOpenHelper {
    private static final String SqLiteName = "records.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an older
     * database file.
     */
    public static final int mversion = 1;

    public RecordHelper(Context context) {
        super(context, SqLiteName, null, mversion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists bookmarks (_id INTEGER primary key autoincrement, title TEXT, url TEXT, time INTEGER)");
        db.execSQL("create table if not exists history (_id INTEGER primary key autoincrement, title TEXT, url TEXT, time INTEGER)");
        db.execSQL("create table if not exists whitelist (_id INTEGER primary key autoincrement, domain TEXT)");
        db.execSQL("create table if not exists websites (_id INTEGER primary key autoincrement, title TEXT, url TEXT)");
        db.execSQL("create table if not exists hotwords (_id INTEGER primary key autoincrement, content TEXT, stime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
