/*
 * Displays the privacy policy as a bundled HTML asset in a zoomable WebView, and picks the dark
 * page when BrowserSettings reports night mode.
 */
package io.github.fensalio.Ninja.plashActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garralia.hearthstone.R;

import io.github.fensalio.Ninja.Browser.BrowserSettings;

public class PrivacyActivity extends Activity {

    private WebView webView;
    private boolean isNightModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_activity);
        isNightModel = BrowserSettings.isNightModel(this);
        webView = (WebView) findViewById(R.id.wb);
        WebSettings setting = webView.getSettings();
        // Overview mode zooms out so the page width fits the screen when it first loads.
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        // Night mode only chooses which asset file to load; the WebView settings are the same for
        // both.
        if(isNightModel){
            webView.loadUrl("file:///android_asset/fNightModel.html");
        }else{
            webView.loadUrl("file:///android_asset/f.html");
        }

    }
}
