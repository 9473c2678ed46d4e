/*
 * ToolbarActivity takes the layout from getContentView, and onCreate then loads the requested page
 * into the WebView found there.
 */
package com.calmelin.ytj.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.viewbinding.ViewBindings;

import com.calmelin.ytj.R;

import ui.base.ToolbarActivity;

/**
 * Shows the page whose address it is started with (extra "url"), with the toolbar's up button.
 */
public final class WebViewActivity extends ToolbarActivity {

    public static final int DEFAULT_VALUE = 0;

    public static final int DEFAULT_INDEX = 0;

    public static final String EXTRA_URL = "url";

    public WebView webView;

    @Override
    public final View getContentView() {
        // Inflated without a parent, so the base class decides where the view is attached.
        View view = getLayoutInflater().inflate(R.layout.activity_web_view, null, false);
        webView = ViewBindings.findChildViewById(view, R.id.web_view);
        // A layout without web_view fails here, with the resource name in the message, instead of
        // failing later on a null dereference in onCreate.
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.web_view)));
        }
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Links inside the page open here rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
