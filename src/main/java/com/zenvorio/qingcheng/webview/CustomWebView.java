package com.zenvorio.qingcheng.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: JavaScript and DOM storage on, links open inside it.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        // Delegates so both constructors share the setup.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation in this view instead of handing it to
        // another app.
        setWebViewClient(new WebViewClient());
    }
}
