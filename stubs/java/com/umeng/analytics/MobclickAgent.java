/*
 * Plain stand-in for the analytics service's agent: events are written to the log, nothing is
 * sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void flush(Context context) {
        Log.i(TAG, "flush");
    }
}
