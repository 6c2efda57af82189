// Stand-in for the DCloud 5+ SDK: the listener EntryProxy hands its web view to once it is made.
package io.dcloud.common.DHInterface;

import android.webkit.WebView;

public interface ICore {

    interface ICoreStatusListener {
        void onCoreInitEnd(WebView webView);
    }
}
