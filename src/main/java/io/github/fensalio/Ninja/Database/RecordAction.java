/*
 * Gives access to records.db for bookmarks, history and the whitelist. open(rw) gets a readable or
 * writable SQLiteDatabase from RecordHelper and stores it in the database field; every add, list
 * and clear call uses that field, so open must come before them. Bookmarks and history share one
 * row shape: add writes it and list reads it back as Record objects sorted by time.
 */
package io.github.fensalio.Ninja.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes bookmarks, history and the whitelist. Call open before and close after use.
 */
public class RecordAction {
    private final RecordHelper helper;
    /**
     * Null until open is called; every method below uses it directly.
     */
    private SQLiteDatabase database;

    public RecordAction(Context context) {
        helper = new RecordHelper(context);
    }

    public void open(boolean rw) {
        database = rw ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    public void close() {
        helper.close();
    }

    public void addBookmark(Record record) {
        add("bookmarks", record);
    }

    public void addHistory(Record record) {
        add("history", record);
    }

    public void addDomain(String domain) {
        ContentValues values = new ContentValues();
        values.put("domain", domain);
        database.insert("whitelist", null, values);
    }

    public void clearHistory() {
        database.delete("history", null, null);
    }

    public List<Record> listBookmarks() {
        return list("bookmarks");
    }

    /**
     * Newest first.
     */
    public List<Record> listHistory() {
        return list("history");
    }

    private void add(String table, Record record) {
        ContentValues values = new ContentValues();
        values.put("title", record.getTitle());
        values.put("url", record.getURL());
        // A time of zero or less counts as unset and is replaced by the current clock, so a Record
        // with time 0 gets now, while one with time 1500 keeps 1500.
        values.put("time", record.getTime() > 0 ? record.getTime() : System.currentTimeMillis());
        database.insert(table, null, values);
    }

    private List<Record> list(String table) {
        List<Record> list = new ArrayList<>();
        Cursor cursor = database.query(table, new String[]{"title", "url", "time"}, null, null, null, null,
                "time desc, _id desc");
        while (cursor.moveToNext()) {
            Record record = new Record();
            // The column indexes follow the projection order: 0 is title, 1 is url, 2 is time.
            record.setTitle(cursor.getString(0));
            record.setURL(cursor.getString(1));
            record.setTime(cursor.getLong(2));
            list.add(record);
        }
        cursor.close();
        return list;
    }
}
