/*
 * Builds the xUtils request for the hot-words endpoint by packing device, app and locale details
 * into one JSON object that is sent as a single form field. The method reads telephony and Wi-Fi
 * state, the package name, the secure Android ID and the manifest meta-data, so it needs a live
 * Context. Any failure other than a missing package propagates to the caller through throws
 * Exception.
 */
package io.github.fensalio.Ninja.Ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AdsRequestParams {

    public static RequestParams getHotWordsRequestParams(Context mContext) throws Exception{
        final String clientid = "1";
        final String appid = "12121";

        RequestParams params = new RequestParams("http://hotwords.example/index.php/browser/hotWords");

        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String imsi = mTelephonyMgr.getSubscriberId();
        String pkg = mContext.getPackageName();
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        JSONObject jsonObject = new JSONObject();
        // When Wi-Fi connection info is present, ip is the integer address WifiManager reports;
        // otherwise it is a fixed dotted string, so the JSON type of this field differs between
        // the two cases.
        if (info != null) {
            jsonObject.put("ip", info.getIpAddress());
        } else {
            jsonObject.put("ip", "192.168.1.1");
        }

        jsonObject.put("imsi", imsi);

        ApplicationInfo app = null;
        try {
            app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup threw, app is still null and channel falls back to "default".
        jsonObject.put("channel", app != null ? app.metaData.getString("UMENG_CHANNEL") : "default");
        jsonObject.put("imei", mTelephonyMgr.getDeviceId());
        jsonObject.put("appid", appid);

        jsonObject.put("pkg", pkg);
        jsonObject.put("android_id", android_id);
        // time is the device clock in milliseconds, and utc is whatever TimeUtils.getUtcOffset
        // returns.
        jsonObject.put("time", System.currentTimeMillis());
        jsonObject.put("country", mContext.getResources().getConfiguration().locale.getCountry());

        jsonObject.put("utc", TimeUtils.getUtcOffset());
        jsonObject.put("clientid", clientid);

        params.addBodyParameter("json", jsonObject.toString());
        return params;
    }
}
