package io.github.fensalio.Ninja.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.github.fensalio.Ninja.Ad.HotWordModel;
import io.github.fensalio.Ninja.Ad.WebAdData;

import java.util.ArrayList;

/**
 * The website list of the home grid and the stored hot words. Each call opens its own helper and
 * closes it when done.
 */
public class DBWebsiteUtils {
    private static DBWebsiteUtils dbWebsiteUtils;

    public static synchronized DBWebsiteUtils getInstance() {
        if (dbWebsiteUtils == null) {
            dbWebsiteUtils = new DBWebsiteUtils();
        }
        return dbWebsiteUtils;
    }

    public synchronized ArrayList<String> getUrls(Context mContext) {
        ArrayList<String> urls = new ArrayList<>();
        for (WebAdData.AdData website : getWebsites(mContext)) {
            urls.add(website.mURL);
        }
        return urls;
    }

    /**
     * The saved websites as grid entries, oldest first. A website saved without a title is labelled
     * with its URL.
     */
    public synchronized ArrayList<WebAdData.AdData> getWebsites(Context mContext) {
        ArrayList<WebAdData.AdData> websites = new ArrayList<>();
        RecordHelper helper = new RecordHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select title, url from websites order by _id", null);
        try {
            while (cursor.moveToNext()) {
                WebAdData.AdData website = new WebAdData.AdData();
                website.mURL = cursor.getString(1);
                website.mDescription = cursor.isNull(0) || cursor.getString(0).isEmpty()
                        ? website.mURL : cursor.getString(0);
                websites.add(website);
            }
        } finally {
            cursor.close();
            db.close();
            helper.close();
        }
        return websites;
    }

    public synchronized void saveWebsite(Context mContext, Record record) {
        RecordHelper helper = new RecordHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL("insert into websites (title, url) values(?,?)", new Object[]{record.getTitle(), record.getURL()});
        } finally {
            db.close();
            helper.close();
        }
    }

    public synchronized ArrayList<HotWordModel> getAllHotWords(Context mContext) {
        ArrayList<HotWordModel> hotwords = new ArrayList<>();
        RecordHelper helper = new RecordHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select content, stime from hotwords order by _id", null);
        try {
            while (cursor.moveToNext()) {
                HotWordModel model = new HotWordModel();
                model.content = cursor.getString(0);
                model.stime = cursor.getString(1);
                hotwords.add(model);
            }
        } finally {
            cursor.close();
            db.close();
            helper.close();
        }
        return hotwords;
    }

    public synchronized void clearHotKeys(Context mContext) {
        RecordHelper helper = new RecordHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from hotwords");
        db.close();
        helper.close();
    }

    public synchronized void saveHotWords(Context mContext, ArrayList<HotWordModel> hotwords) {
        RecordHelper helper = new RecordHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            for (HotWordModel model : hotwords) {
                db.execSQL("insert into hotwords (content, stime) values(?,?)", new Object[]{model.content, model.stime});
            }
        } finally {
            db.close();
            helper.close();
        }
    }
}
