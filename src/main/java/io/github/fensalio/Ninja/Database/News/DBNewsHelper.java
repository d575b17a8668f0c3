/*
 * Defines the SQLite schema for the local news database. onCreate creates the category, news and
 * albums tables only if they are missing. An upgrade drops the news table and rebuilds it through
 * onCreate.
 */
package io.github.fensalio.Ninja.Database.News;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBNewsHelper extends SQLiteOpenHelper {
    private static final String SqLiteName = "news.db";

    /**
     * Raising this number makes the platform call onUpgrade on existing installs the next time the
     * database is opened.
     */
    public static final int mversion = 3;

    public DBNewsHelper(Context context) {
        super(context, SqLiteName, null, mversion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table if not exists category (_id INTEGER primary key autoincrement, cate TEXT)");
        sqLiteDatabase.execSQL("create table if not exists news (_id INTEGER primary key autoincrement, category TEXT," +
                "title TEXT,url TEXT,source TEXT,date TEXT,images TEXT,md5 TEXT)");
        sqLiteDatabase.execSQL("create table if not exists albums (_id INTEGER primary key autoincrement,title TEXT,type INTEGER)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only news is dropped here; category and albums keep their rows because onCreate uses "if
        // not exists" and skips them.
        sqLiteDatabase.execSQL("DROP TABLE  news");
        onCreate(sqLiteDatabase);
    }

}
