/*
 * Reads and writes the news database through DBNewsHelper: category names, cached news per
 * category, and saved albums. Each method opens its own helper and writable connection and closes
 * both in its own code paths, so no connection is kept between calls. Saves replace rather than
 * merge: saveCategory clears the whole category table, and saveNews clears one category's rows
 * before inserting the new list. Reads build a fresh list; if parsing throws part way, they return
 * the rows gathered up to that point.
 */
package io.github.fensalio.Ninja.Database.News;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import io.github.fensalio.Ninja.Model.AlbumModel;
import io.github.fensalio.Ninja.news.NewsModel;

import java.util.ArrayList;

import org.json.JSONArray;

public class DBNewsUtils {
    /**
     * Lazily created singleton; only the instance methods saveCategory, cleanCategory and saveNews
     * need it, the rest are static.
     */
    private static DBNewsUtils dbNewsUtils;

    public static synchronized DBNewsUtils getInstance() {
        if (dbNewsUtils == null) {
            dbNewsUtils = new DBNewsUtils();
        }
        return dbNewsUtils;
    }

    /**
     * Returns the cate column of each category row in query order; exceptions are printed and
     * whatever was read before them is returned.
     */
    public synchronized static ArrayList<String> getCategory(Context mContext) {
        ArrayList<String> category = new ArrayList<>();
        DBNewsHelper dbNewsHelper = new DBNewsHelper(mContext);
        SQLiteDatabase db = dbNewsHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from category", null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    category.add(cursor.getString(cursor.getColumnIndex("cate")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            dbNewsHelper.close();
        }
        return category;
    }

    public synchronized void saveCategory(Context mContext, ArrayList<String> category) {
        DBNewsHelper dbNewsHelper = new DBNewsHelper(mContext);
        SQLiteDatabase db = dbNewsHelper.getWritableDatabase();
        // Clearing first makes the table mirror the given list exactly; an empty list therefore
        // leaves no categories at all.
        db.execSQL("delete from category");
        if (category.size() > 0) {
            try {
                // No transaction wraps the loop, so if an insert throws, the rows already inserted
                // stay and the remaining items are skipped.
                for (String categoryItem : category) {
                    db.execSQL("insert into category (cate) values(?)", new Object[]{categoryItem});
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                db.close();
                dbNewsHelper.close();
            }
        } else {
            db.close();
            dbNewsHelper.close();
        }
    }

    /**
     * Works on a connection the caller supplies and leaves it open; closing it is the caller's
     * job.
     */
    public synchronized void cleanCategory(SQLiteDatabase db) {
        db.execSQL("delete from category");
    }

    public synchronized void saveNews(Context mContext, ArrayList<NewsModel> newsModel, String cate) {
        DBNewsHelper dbNewsHelper = new DBNewsHelper(mContext);
        SQLiteDatabase db = dbNewsHelper.getWritableDatabase();
        // Replaces the cache for this one category only; rows of other categories are untouched,
        // and an empty list just clears this category.
        db.execSQL("delete from news where category=?", new Object[]{String.valueOf(cate)});
        if (newsModel.size() > 0) {
            try {
                for (NewsModel model : newsModel) {
                    // Images are stored as JSON array text so getNews can parse them back; if
                    // building the array throws, the loop stops and later models are not stored.
                    JSONArray jArray = new JSONArray(model.getImages());
                    db.execSQL("insert into news (title,url,source,date,images,category) values(?,?,?,?,?,?)",
                            new Object[]{model.getTitle(), model.getUrl(), model.getSource(), model.getDate(), jArray.toString(), cate});
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
                dbNewsHelper.close();
            }
        } else {
            db.close();
            dbNewsHelper.close();
        }
    }

    /**
     * Rebuilds NewsModel objects from the rows saveNews stored for the given category, in query
     * order; on the first exception it stops and returns the models built so far.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public synchronized static ArrayList<NewsModel> getNews(Context mContext, String cate) {
        ArrayList<NewsModel> newsModels = new ArrayList<>();
        DBNewsHelper dbNewsHelper = new DBNewsHelper(mContext);
        SQLiteDatabase db = dbNewsHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from news where category=?", new String[]{String.valueOf(cate)});
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NewsModel newsModel = new NewsModel();
                    newsModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    newsModel.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    newsModel.setSource(cursor.getString(cursor.getColumnIndex("source")));//可能会为空
                    newsModel.setDate(cursor.getString(cursor.getColumnIndex("date")));//可能会为空
                    // A null column or the empty array text "[]" skips setImages, so such models
                    // keep whatever images value a new NewsModel starts with.
                    if (cursor.getString(cursor.getColumnIndex("images")) != null
                            && !cursor.getString(cursor.getColumnIndex("images")).equals("[]")) {
                        JSONArray jArray = new JSONArray(cursor.getString(cursor.getColumnIndex("images")));
                        ArrayList<String> images = new ArrayList<>();
                        for(int i = 0;  i < jArray.length(); i++){
                            // Each array element is turned back into its string form, e.g.
                            // ["a.jpg","b.jpg"] yields a two-item list.
                            images.add(jArray.get(i).toString());
                        }
                        newsModel.setImages(images);
                    }
                    newsModels.add(newsModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            dbNewsHelper.close();
        }
        return newsModels;
    }

    /**
     * Returns the new row id from insert, or -1 when insert fails or throws; the finally block
     * closes the connection before either value reaches the caller.
     */
    public synchronized static long saveAlbum(Context mContext, String title, int type) {
        DBNewsHelper dbNewsHelper = new DBNewsHelper(mContext);
        SQLiteDatabase db = dbNewsHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("type", type);
            return db.insert("albums", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            dbNewsHelper.close();
        }
        return -1;
    }

    /**
     * Removes the album whose _id matches; an unknown id deletes nothing and raises no error.
     */
    public synchronized static void deleteAlbum(Context mContext, int id) {
        DBNewsHelper dbNewsHelper = new DBNewsHelper(mContext);
        SQLiteDatabase db = dbNewsHelper.getWritableDatabase();
        try {
            db.execSQL("delete from albums where _id=?", new Object[]{id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
            dbNewsHelper.close();
        }
    }

    /**
     * Lists every saved album with its id, title and type in query order; partial results are
     * returned if reading throws.
     */
    public synchronized static ArrayList<AlbumModel> getAlbums(Context mContext) {
        ArrayList<AlbumModel> albums = new ArrayList<>();
        DBNewsHelper dbNewsHelper = new DBNewsHelper(mContext);
        SQLiteDatabase db = dbNewsHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from albums", null);
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    AlbumModel model = new AlbumModel();
                    model.id = cursor.getInt(cursor.getColumnIndex("_id"));
                    model.title = cursor.getString(cursor.getColumnIndex("title"));
                    model.type = cursor.getInt(cursor.getColumnIndex("type"));
                    albums.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            dbNewsHelper.close();
        }
        return albums;
    }
}
