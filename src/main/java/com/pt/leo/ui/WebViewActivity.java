/*
 * Shows one web page inside the app. A WebView with a plain WebViewClient fills the screen, loads
 * the param_url extra and takes its title from param_title.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

/** Shows the web page of the extra "param_url" (agreement, privacy, account deletion), titled "param_title". */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // With a client set, links the page follows open in this WebView rather than in another
        // app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("param_title"));
        String url = getIntent().getStringExtra("param_url");
        // Without a url the page stays blank.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void handleBackPressed() {
        // Back first steps through the page history, and leaves the activity only when none is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.handleBackPressed();
        }
    }
}
