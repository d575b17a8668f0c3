package io.github.fensalio.Ninja.Ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the navigation JSON that WebAdData parses.
 */
public class WebNavigationTools {
    public static final String NAVIGATION_URL = "http://hotwords.example/index.php/browser/navigation";

    /**
     * Blocks until the answer arrives; returns null when the request fails.
     */
    public static String getDataJson(Context mContext) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("json", "json=" + JsonUtils.getCommonJson(mContext).toString());
            return CustomHttpClient.getInstance().postRequest(mContext, NAVIGATION_URL, "UTF-8", params);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
