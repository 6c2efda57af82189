/*
 * Hosts an embedded web page inside the app's banner-style screen by handing an inflated layout to
 * an EntryProxy set up in WEBVIEW mode. onCreate reads the target "url" from the launching intent
 * and builds the proxy once, together with a WebProxyCallback that gets the content frame, the url
 * and the error layout. After that, almost every lifecycle, menu, key, configuration and
 * activity-result callback is first passed to the same proxy. The key callbacks fall back to the
 * base class only when the proxy reports the event as unhandled.
 */
package com.sydera.iphoneassess.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

/**
 * Every override below except onConfigurationChanged dereferences entryProxy without a null check,
 * so they rely on onCreate having built it first.
 */
public class SDKWebViewActivity extends BannerBaseActivity {

    LoadDataErrorLayout errorLayout;
    boolean ready = true;

    /**
     * Created once per activity instance in onCreate and shared by all later callbacks; the
     * activity keeps it until it is destroyed.
     */
    EntryProxy entryProxy = null;
    View contentView;

    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with a "url" string, because getExtras() is
        // dereferenced directly; that string goes unchanged to WebProxyCallback.
        url = bundle.getString("url");
        // The field starts as null, so on a fresh instance this block always runs.
        if (entryProxy == null) {
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated by hand instead of through setContentView so that its frame
            // and error view can be passed to the proxy callback before the view is attached
            // through setBaseContextView below.
            contentView = factory.inflate(R.layout.activity_h5sdk, null);
            errorLayout = (LoadDataErrorLayout) contentView.findViewById(R.id.load_data_error_layout);

            FrameLayout framelayout = (FrameLayout) contentView.findViewById(R.id.framelayou);

            // WebProxyCallback receives the container frame, the url and the error layout, so it
            // is the object that decides what is shown inside the frame.
            entryProxy = EntryProxy.init(SDKWebViewActivity.this,
                    new WebProxyCallback(SDKWebViewActivity.this, framelayout, url, errorLayout));
            try {
                // If proxy start-up throws, the stack trace is printed and the title bar setup
                // below still runs, leaving the screen visible with whatever the frame holds.
                entryProxy.onCreate(this, savedInstanceState,
                        SDK.IntegratedMode.WEBVIEW, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.setBaseContextView(contentView);
            setBackText("返回");
            initTitleBar();
            setTitleRightVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The proxy alone decides whether the options menu is shown; the base implementation is
        // never consulted.
        boolean result = entryProxy.onActivityExecute(this,
                ISysEventListener.SysEventType.onCreateOptionMenu, menu);
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        entryProxy.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        entryProxy.onResume(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An incoming intent whose flag set equals exactly 274726912 is not passed on; any other
        // combination, including one with an extra bit set, reaches the proxy.
        if (intent.getFlags() != 274726912) {
            entryProxy.onNewIntent(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The proxy's onStop is called only from onDestroy, after the base class has torn down, so
        // the proxy outlives the activity's own stop callback.
        entryProxy.onStop(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code and event are boxed into an Object array in that order; if the proxy
        // returns false the base class handles the key, so Back still closes the screen unless the
        // page consumes it.
        boolean ret = entryProxy.onActivityExecute(this,
                ISysEventListener.SysEventType.onKeyDown, new Object[]{keyCode,
                        event});
        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = entryProxy.onActivityExecute(this,
                ISysEventListener.SysEventType.onKeyUp, new Object[]{keyCode,
                        event});
        if (!ret) {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        boolean ret = entryProxy.onActivityExecute(this,
                ISysEventListener.SysEventType.onKeyLongPress, new Object[]{
                        keyCode, event});

        if (!ret) {
            ret = super.onKeyLongPress(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // The orientation comes from the current resources rather than from newConfig, and
            // only the orientation int is passed to the proxy.
            int orient = getResources().getConfiguration().orientation;
            if (entryProxy != null) {
                entryProxy.onConfigurationChanged(this, orient);
            }
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three result values are packed as requestCode, resultCode, data; the proxy's return
        // value is ignored.
        entryProxy.onActivityExecute(this,
                ISysEventListener.SysEventType.onActivityResult, new Object[]{
                        requestCode, resultCode, data});
    }

}
