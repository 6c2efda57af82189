// Stand-in for the DCloud 5+ SDK: the ways it can be built into an app (only the web view one is used).
package io.dcloud.feature.internal.sdk;

public class SDK {

    public enum IntegratedMode {
        WEBVIEW
    }
}
