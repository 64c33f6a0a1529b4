package com.tormedex.sonic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's WebView for its own pages: scripts and storage on. */
public class DzWebView extends WebView {

    public DzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
