/*
 * Thin wrapper over android.util.Log that drops every message unless the static EnableLog flag is
 * true; the flag starts false.
 */
package io.github.fensalio.Ninja.Unit;

import android.util.Log;

public class DLog {

    public static boolean EnableLog = false;

    /**
     * Concatenating with "" turns any object, null included, into text.
     */
    public static void i(String tag, Object obj) {
        if (EnableLog) {
            Log.i(tag, obj + "");
        }
    }

    public static void v(String tag, Object obj) {
        if (EnableLog) {
            Log.v(tag, obj + "");
        }
    }

    public static void e(String tag, Object obj) {
        if (EnableLog) {
            Log.e(tag, obj + "");
        }
    }

    public static void d(String tag, Object obj) {
        if (EnableLog) {
            Log.d(tag, obj + "");
        }
    }

}
