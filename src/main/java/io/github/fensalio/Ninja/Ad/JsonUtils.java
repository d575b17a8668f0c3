package io.github.fensalio.Ninja.Ad;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The fields every backend request carries.
     */
    public static JSONObject getCommonJson(Context mContext) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pkg", mContext.getPackageName());
        jsonObject.put("android_id", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        jsonObject.put("country", mContext.getResources().getConfiguration().locale.getCountry());
        jsonObject.put("time", System.currentTimeMillis());
        jsonObject.put("utc", TimeUtils.getUtcOffset());
        return jsonObject;
    }
}
