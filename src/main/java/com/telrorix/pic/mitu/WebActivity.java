package com.telrorix.pic.mitu;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the service agreement or the privacy policy, chosen by the "title" extra, from a local
 * page under assets/web.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        WebView webView = new WebView(this);
        setContentView(webView);
        String page = "隐私政策".equals(title) ? "privacy" : "agreement";
        webView.loadUrl("file:///android_asset/web/" + page + ".html");
    }
}
