/*
 * Listens both for the core start-up and for the error layout's reload button. Nothing happens
 * until onCoreInitEnd supplies the WebView; that call enables JavaScript, sends load errors to the
 * error layout, registers for reload, hides the error, adds the view filling the container and
 * loads the url.
 */
package com.sydera.iphoneassess.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import io.dcloud.common.DHInterface.ICore;

/**
 * Takes the web view EntryProxy makes for SDKWebViewActivity, puts it into the frame and loads the
 * url; a failed load shows the error layout, whose reload button loads the page again.
 */
public class WebProxyCallback implements ICore.ICoreStatusListener, LoadDataErrorLayout.OnReloadListener {

    private final FrameLayout container;
    private final String url;
    private final LoadDataErrorLayout errorLayout;
    /**
     * Set in onCoreInitEnd, the same call that registers the reload listener, so onReload sees it
     * once that listener is registered.
     */
    private WebView webView;

    public WebProxyCallback(Activity activity, FrameLayout container, String url, LoadDataErrorLayout errorLayout) {
        this.container = container;
        this.url = url;
        this.errorLayout = errorLayout;
    }

    @Override
    public void onCoreInitEnd(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error reported to this client shows the error layout.
                errorLayout.showError(2);
            }
        });
        errorLayout.setReLoadBtnListener(this);
        // Hides the error layout before the first load starts.
        errorLayout.hideError();
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    public void onReload() {
        // reload repeats the last load, starting again from the url.
        errorLayout.hideError();
        webView.reload();
    }
}
