package com.sydania.hd4kchanneliptvplayerlist.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the initial zoom level when navigating and lets the WebView load every URL itself. */
public final class ScaledWebViewClient
extends WebViewClient {
    ScaledWebViewClient() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Reapplied on every navigation. Returning false lets the WebView load the URL itself.
        webView.setInitialScale(130);
        return false;
    }
}
