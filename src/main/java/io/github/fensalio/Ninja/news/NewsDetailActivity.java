/*
 * Loads one page into a WebView built in code as the whole content view.
 */
package io.github.fensalio.Ninja.news;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.github.fensalio.Ninja.Activity.BaseActivity;

/**
 * Shows the news page of the "URL" extra.
 */
public class NewsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
