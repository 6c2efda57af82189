/*
 * Opens the web screen with a url extra and checks several things: the WebView loaded exactly that
 * url, the title bar shows 返回, the right button is hidden, and back finishes the activity.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SDKWebViewActivityTest extends AppTestBase {

    @Test
    public void theWebScreenLoadsItsUrlBehindTheTitleBar() {
        String url = ApiUrls.BASE_URL + "page/lottery";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKWebViewActivity.class);
        intent.putExtra("url", url);
        SDKWebViewActivity activity = Robolectric.buildActivity(SDKWebViewActivity.class, intent).setup().get();

        FrameLayout frame = activity.findViewById(R.id.framelayou);
        // Takes the WebView as the frame's last child, so any view added after it to framelayou
        // would break this cast.
        WebView webView = (WebView) frame.getChildAt(frame.getChildCount() - 1);
        // Robolectric's WebView shadow records the last url passed to loadUrl, which must equal
        // the extra.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("返回", text(activity, R.id.title_layout_backtv));
        assertEquals(View.GONE, activity.findViewById(R.id.title_layout_right).getVisibility());

        activity.findViewById(R.id.title_layout_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
