package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Overlay of a screen that shows the page of a push notification in a {@link WebView}.
 */
public class SGPushOverlayContainer extends FrameLayout {

    private final WebView webView;

    public SGPushOverlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView);
    }

    /** Makes the overlay visible with the page at the given url. */
    public void showPage(String url) {
        webView.loadUrl(url);
        setVisibility(VISIBLE);
    }
}
