package io.github.fensalio.Ninja.Ad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The navigation data: its "site" entries, each with a description, an icon URL and a URL. Text
 * that is not such JSON gives no entries.
 */
public class WebAdData {
    public ArrayList<AdData> mSiteAd = new ArrayList<>();

    public static class AdData {
        public String mDescription;
        public String mIcon;
        public String mURL;
    }

    public WebAdData(String json) {
        try {
            JSONArray sites = new JSONObject(json).getJSONArray("site");
            for (int i = 0; i < sites.length(); i++) {
                JSONObject site = sites.getJSONObject(i);
                AdData adData = new AdData();
                adData.mDescription = site.optString("description");
                adData.mIcon = site.optString("icon");
                adData.mURL = site.optString("url");
                mSiteAd.add(adData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
