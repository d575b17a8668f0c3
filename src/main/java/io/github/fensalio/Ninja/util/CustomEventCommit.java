/*
 * Reports custom analytics events through MobclickAgent, and each event carries a one-entry map
 * built from the given key and value. Every other method calls the five-argument commitEvent with
 * isTimmer set to true. They differ only in the event id: "EVENT", the Navigation key, the
 * RequestUrl key, or an id chosen by the caller.
 */
package io.github.fensalio.Ninja.util;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/***
 * 友盟自定义统计工具类
 */

public class CustomEventCommit {

    public static String KEY_NAVIGATION = "Navigation";
    public static String KEY_REQUESTURL = "RequestUrl";
    public static String KEY_MAIN_PAGE = "MainPage";
    public static String KEY_REQUEST_NAV = "URL";
    public static String KEY_NOTIFICATION = "Notification";
    public static String KEY_EXIT = "Exit";
    public static String KEY_DOWNLOADED_OVER = "DownloadedOver";
    public static String KEY_SETTING_PINGFEN = "Setting_PingFen";

    /**
     * 总的自定义统计
     * @param context   上下文环境
     * @param eventId   事件的 id
     * @param key       key 标识区分哪次点击
     * @param value     点击具体页面
     * @param isTimmer  为 true 时再次刷新上报
     */
    public static void commitEvent(Context context, String eventId, String key, String value, boolean isTimmer) {
        Log.e("sent value", value);
        // A new map for each call means no pair from an earlier event carries over into this one.
        HashMap<String, String> map_value = new HashMap<String, String>();

        map_value.put(key, value);

        MobclickAgent.onEvent(context, eventId, map_value);
        // Flush asks the library to send its buffered events now. With isTimmer true, as in every
        // wrapper here, it is asked twice.
        MobclickAgent.flush(context);
        if(isTimmer){
            MobclickAgent.flush(context);
        }

    }

    public static void commitClickEvent(Context context, String key, String value) {
        // For example, commitClickEvent(ctx, "tab", "home") sends event "EVENT" with the map
        // {tab=home}.
        commitEvent(context, "EVENT", key, value, true);
    }

    public static void commitClickEventNav(Context context, String key, String value) {
        commitEvent(context, KEY_NAVIGATION, key, value, true);
    }

    public static void commitClickEventURL(Context context, String key, String value) {
        commitEvent(context, KEY_REQUESTURL, key, value, true);
    }

    /**
     * 单独自定义统计
     */
    public static void commitEvent(Context context, String eventId, String key, String value) {

        commitEvent(context, eventId, key, value, true);
    }
}
