package io.github.fensalio.Ninja.Browser;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the browser's settings from the default SharedPreferences, which SettingFragment writes.
 */
public class BrowserSettings {
    public static final String KEY_NIGHT_MODEL = "night_model";

    public static boolean isNightModel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_NIGHT_MODEL, false);
    }
}
