/*
 * Keeps two on-disk caches of input-box suggestions, hot words and hot URLs, and refreshes them
 * from a server at most once a day. Each update method runs on a new thread, loads the cache
 * through the matching get method and sends the cached maxnum. When the server answers with a
 * larger maxnum, it appends the returned entries, writes the cache through the matching save
 * method and broadcasts Constants.ACTION_UPDATE_INPUTBOX. The caches are JSON files in the app's
 * private files directory, written whole by write and read back by read.
 */
package io.github.fensalio.Ninja.Ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import io.github.fensalio.Ninja.Database.Record;
import io.github.fensalio.Ninja.Model.HotUrls;
import io.github.fensalio.Ninja.Model.HotWords;
import io.github.fensalio.Ninja.Unit.Constants;
import io.github.fensalio.Ninja.Unit.DLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCompleteUtils {
    /**
     * These cache file names are resolved with Context.getFileStreamPath into the app's private
     * files directory.
     */
    public static final String FILE_HOTWORDS = "hotwords";
    public static final String FILE_HOTURLS = "hoturls";

    /**
     * Starts a background thread and returns at once; the thread does the network call and the
     * file I/O, so the caller learns of an update only through the broadcast.
     */
    public static void updateHotWords(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                //自动联想更新间隔24小时
                if (System.currentTimeMillis() - sp.getLong("update_HotWords_time", 0) < (24 * 60 * 60 * 1000)) {
                    // The 24-hour window is 86,400,000 ms. With no stored time the default 0 makes
                    // the difference huge, so the first run always goes ahead.
                    return;
                }

                // The cached maxnum is sent in the request and compared with the one in the reply
                // below.
                HotWords hotWords = getHotWords(mContext);
                Map<String, String> params = new HashMap<String, String>();
                try {
                    JSONObject requestJsonObject = JsonUtils.getCommonJson(mContext);
                    requestJsonObject.put("maxnum", hotWords.getMaxNum());
                    // The form value itself starts with the literal prefix json= before the JSON
                    // text.
                    params.put("json", "json=" + requestJsonObject.toString());
                    DLog.i("debug", "updateHotWords request: http://hotwords.example/index.php/browser/hotWords\n" + requestJsonObject.toString());
                    CustomHttpClient httpClient = CustomHttpClient.getInstance();
                    httpClient.sendCookie = true;
                    if(!httpClient.sendCookie){
                        httpClient.connTimeOut = 40000;
                        httpClient.readTimeOut = 180000;
                    }
                    // This is a blocking POST on the worker thread; an empty or null response
                    // skips all processing.
                    String response = httpClient.postRequest(mContext, "http://hotwords.example/index.php/browser/hotWords", "UTF-8", params);
                    Log.e("hotwords",response);
                    if (!TextUtils.isEmpty(response)) {
                        DLog.i("debug", "updateHotWords response: " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            // Example: a cached 5 and a reply of 7 go on to the merge, while a
                            // reply of 5, 3 or no maxnum at all (optInt gives 0) does nothing.
                            int sMaxNum = jsonObject.optInt("maxnum");
                            if (sMaxNum > hotWords.getMaxNum()) {
                                hotWords.setMaxNum(sMaxNum);
                                if (jsonObject.has("value")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("value");
                                    if (jsonArray != null) {
                                        // New words are appended to the cached list rather than
                                        // replacing it, so the cache grows with every accepted
                                        // update.
                                        ArrayList<Record> records = hotWords.getRecords();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jobj = jsonArray.optJSONObject(i);
                                            if (jobj != null) {
                                                Record entity = new Record();
                                                entity.setUrl(false);
                                                // A hot word's URL is its own text and its url flag
                                                // is false, matching how getHotWords rebuilds
                                                // records from the file.
                                                entity.setTitle(jobj.optString("content"));
                                                entity.setURL(entity.getTitle());
                                                records.add(entity);
                                            }
                                        }
                                        hotWords.setRecords(records);
                                        // The broadcast and the new timestamp depend on the write
                                        // succeeding. When the write fails, or the reply is empty
                                        // or not newer, no time is stored, so the next call
                                        // contacts the server again instead of waiting 24 hours.
                                        if (saveHotWords(mContext, hotWords)) {
                                            //通知刷新列表
                                            mContext.sendBroadcast(new Intent(Constants.ACTION_UPDATE_INPUTBOX));
                                            //更新时间
                                            sp.edit().putLong("update_HotWords_time", System.currentTimeMillis()).commit();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Network or JSON errors end the thread silently and leave the cache and the
                    // timestamp as they were.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Follows the same flow as updateHotWords against the hot-URL endpoint, with its own key
     * update_HotUrls_time, so the two caches are throttled independently.
     */
    public static void updateHotUrls(final Context mContext) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
                //自动联想更新间隔24小时
                if (System.currentTimeMillis() - sp.getLong("update_HotUrls_time", 0) < (24 * 60 * 60 * 1000)) {
                    return;
                }

                HotUrls hotUrls = getHotUrls(mContext);
                Map<String, String> params = new HashMap<String, String>();
                try {
                    JSONObject requestJsonObject = JsonUtils.getCommonJson(mContext);
                    requestJsonObject.put("maxnum", hotUrls.getMaxNum());
                    params.put("json", "json=" + requestJsonObject.toString());
                    Log.e("debug", "updateHotUrls request: http://hotwords.example/index.php/browser/hotUrl\n" + requestJsonObject.toString());
                    CustomHttpClient httpClient = CustomHttpClient.getInstance();
                    httpClient.sendCookie = true;
                    if(!httpClient.sendCookie){
                        httpClient.connTimeOut = 40000;
                        httpClient.readTimeOut = 180000;
                    }
                    String response = httpClient.postRequest(mContext, "http://hotwords.example/index.php/browser/hotUrl", "UTF-8", params);
                    if (!TextUtils.isEmpty(response)) {
                        DLog.i("debug", "updateHotUrls response: " + response);
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject != null) {
                            int sMaxNum = jsonObject.optInt("maxnum");
                            if (sMaxNum > hotUrls.getMaxNum()) {
                                hotUrls.setMaxNum(sMaxNum);
                                if (jsonObject.has("value")) {
                                    JSONArray jsonArray = jsonObject.optJSONArray("value");
                                    if (jsonArray != null) {
                                        ArrayList<Record> records = hotUrls.getRecords();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jobj = jsonArray.optJSONObject(i);
                                            if (jobj != null) {
                                                Record entity = new Record();
                                                entity.setUrl(true);
                                                // Hot-URL entries keep a separate title from name
                                                // and a URL from content, and are flagged as URLs.
                                                entity.setTitle(jobj.optString("name"));
                                                entity.setURL(jobj.optString("content"));
                                                records.add(entity);
                                            }
                                        }
                                        hotUrls.setRecords(records);
                                        // As with hot words, only a successful write triggers the
                                        // refresh broadcast and stamps the update time.
                                        if (saveHotUrls(mContext, hotUrls)) {
                                            //通知刷新列表
                                            mContext.sendBroadcast(new Intent(Constants.ACTION_UPDATE_INPUTBOX));
                                            //更新时间
                                            sp.edit().putLong("update_HotUrls_time", System.currentTimeMillis()).commit();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Rebuilds HotUrls from the cache file laid out as {"maxnum": n, "urls": [{"title", "url"}]}.
     * A missing file reads as an empty string, so an untouched HotUrls comes back.
     */
    public static HotUrls getHotUrls(Context mContext) {
        HotUrls hotUrls = new HotUrls();
        String content = read(mContext.getFileStreamPath(FILE_HOTURLS).getAbsolutePath());
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject != null) {
                    hotUrls.setMaxNum(jsonObject.optInt("maxnum"));
                    // If urls is absent or not an array, the records stay as HotUrls had them.
                    JSONArray jsonArray = jsonObject.optJSONArray("urls");
                    if (jsonArray != null) {
                        ArrayList<Record> records = new ArrayList<Record>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.optJSONObject(i);
                            Record entity = new Record();
                            entity.setUrl(true);
                            entity.setTitle(jobj.optString("title"));
                            entity.setURL(jobj.optString("url"));
                            records.add(entity);
                        }
                        hotUrls.setRecords(records);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Callers always receive a non-null HotUrls, whatever the state of the file.
        return hotUrls;
    }

    /**
     * Serialises every record's title and URL into the layout getHotUrls reads and overwrites the
     * cache file. Returns false for a null argument or a JSON error, otherwise whatever write
     * reports.
     */
    public static boolean saveHotUrls(Context mContext, HotUrls hotUrls) {
        if (hotUrls != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("maxnum", hotUrls.getMaxNum());
                JSONArray jsonArray = new JSONArray();
                ArrayList<Record> records = hotUrls.getRecords();
                for (int i = 0; i < records.size(); i++) {
                    JSONObject jobj = new JSONObject();
                    Record entity = records.get(i);
                    jobj.put("title", entity.getTitle());
                    jobj.put("url", entity.getURL());
                    jsonArray.put(jobj);
                }
                jsonObject.put("urls", jsonArray);
                return write(mContext.getFileStreamPath(FILE_HOTURLS).getAbsolutePath(), jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Works like getHotUrls but reads the words array. Each record's URL is set to its title, so
     * the stored url field is never read back.
     */
    public static HotWords getHotWords(Context mContext) {
        HotWords hotWords = new HotWords();
        String content = read(mContext.getFileStreamPath(FILE_HOTWORDS).getAbsolutePath());
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject != null) {
                    hotWords.setMaxNum(jsonObject.optInt("maxnum"));
                    JSONArray jsonArray = jsonObject.optJSONArray("words");
                    if (jsonArray != null) {
                        ArrayList<Record> records = new ArrayList<Record>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.optJSONObject(i);
                            Record entity = new Record();
                            entity.setUrl(false);
                            entity.setTitle(jobj.optString("title"));
                            entity.setURL(entity.getTitle());
                            records.add(entity);
                        }
                        hotWords.setRecords(records);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hotWords;
    }

    /**
     * Writes the same title and url pair per record as saveHotUrls, under words; for hot words
     * both fields hold the word text.
     */
    public static boolean saveHotWords(Context mContext, HotWords hotWords) {
        if (hotWords != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("maxnum", hotWords.getMaxNum());
                JSONArray jsonArray = new JSONArray();
                ArrayList<Record> records = hotWords.getRecords();
                for (int i = 0; i < records.size(); i++) {
                    JSONObject jobj = new JSONObject();
                    Record entity = records.get(i);
                    jobj.put("title", entity.getTitle());
                    jobj.put("url", entity.getURL());
                    jsonArray.put(jobj);
                }
                jsonObject.put("words", jsonArray);
                return write(mContext.getFileStreamPath(FILE_HOTWORDS).getAbsolutePath(), jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Creates the parent directory (one level only) and the file if needed, then replaces the
     * whole contents with strBuffer. Returns true once the text is handed to the writer; the
     * buffered text reaches the file when the finally block closes it.
     */
    public static boolean write(String strFilePath, String strBuffer) {
        File file = new File(strFilePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter output = null;
        try {
            // FileWriter without an append flag truncates the file, so each save fully replaces
            // the previous cache.
            output = new BufferedWriter(new FileWriter(strFilePath));
            output.write(strBuffer);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Reads the whole file in 2048-char chunks with the platform default charset. A missing or
     * unreadable file is caught, so callers get an empty string, or the text read before an error,
     * and never an exception.
     */
    public static String read(String strFilePath) {
        StringBuffer stringBuffer = new StringBuffer();
        InputStreamReader inputStream = null;
        try {
            File file = new File(strFilePath);
            inputStream = new InputStreamReader(new FileInputStream(file));
            char buffer[] = new char[2048];
            int hasRead = 0;
            // read returns -1 at end of stream. Each pass appends only the hasRead chars actually
            // filled, so leftover buffer contents from a longer earlier chunk are never copied.
            while ((hasRead = inputStream.read(buffer)) != -1) {
                stringBuffer.append(buffer, 0, hasRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuffer.toString();
    }
}
