// Stand-in for the DCloud 5+ SDK: hands the activity's listener a plain WebView and passes it the activity's events.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import io.dcloud.common.DHInterface.ICore;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

public class EntryProxy {

    private final ICore.ICoreStatusListener listener;
    private WebView webView;

    private EntryProxy(ICore.ICoreStatusListener listener) {
        this.listener = listener;
    }

    public static EntryProxy init(Activity activity, ICore.ICoreStatusListener listener) {
        return new EntryProxy(listener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState, SDK.IntegratedMode mode, Object splashView) {
        webView = new WebView(activity);
        listener.onCoreInitEnd(webView);
    }

    /** Back goes back in the page's history while it has one; every other event is left to the activity. */
    public boolean onActivityExecute(Activity activity, ISysEventListener.SysEventType type, Object args) {
        if (type == ISysEventListener.SysEventType.onKeyDown
                && (Integer) ((Object[]) args)[0] == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onPause(Activity activity) {
        webView.onPause();
    }

    public void onResume(Activity activity) {
        webView.onResume();
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onStop(Activity activity) {
        webView.destroy();
    }

    public void onConfigurationChanged(Activity activity, int orientation) {
    }
}
