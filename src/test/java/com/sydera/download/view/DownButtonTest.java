/*
 * Robolectric tests that click a download button bound to an AppInfo and follow its task in
 * DownloadManager, against the stub server, until the button label changes. One test gives two
 * URLs that the test expects to fail and checks that the task ends in ERROR with download number
 * 1. The other uses the horizontal button on a connected Wi-Fi network with the setIsBaiduApp flag
 * set, and waits for the download to finish.
 */
package com.sydera.download.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.horizontalview.DownButtonHA;
import com.sydera.download.horizontalview.HorizontalDownHolder;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DownButtonTest extends AppTestBase {

    /** The download tries each mirror; when the last one fails too, the list row's button offers a retry. */
    @Test
    public void lastMirrorFailingShowsRetry() {
        // setup() takes the activity through create, start and resume, so its context can host the
        // button.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = new AppInfo();
        app.setAppID("10000003");
        app.setTitle("应用");
        app.setPackName("com.sydera.demo.test3");
        // The URL list is a JSON array string holding two stub-server paths.
        app.setDownUrl_arr("[\"" + ApiUrls.BASE_URL + "dl/a/99999998.apk\",\"" + ApiUrls.BASE_URL + "dl/b/99999998.apk\"]");
        DownButton button = new DownButton(activity, null);
        DownItemHolder holder = new DownItemHolder();
        // The holder ties the button, progress bar, text views and layouts to the app's download
        // state, so the button can show that state.
        holder.bindDownloadState(activity, app, button, new ProgressBar(activity), new TextView(activity), new TextView(activity),
                new LinearLayout(activity), new LinearLayout(activity));
        button.setOnClick(app, holder, activity);

        button.performClick();
        TextView label = button.findViewById(R.id.down_buttonh_tv);
        // waitUntil pumps the main looper until the label shows the retry text, and fails after
        // ten seconds.
        waitUntil(() -> "重试".equals(label.getText().toString()));
        assertEquals(DownloadState.ERROR.value(), DownloadManager.findTaskByAppId(app).getStatevalue());
        assertEquals(1, DownloadManager.findTaskByAppId(app).getDownloadNO());
    }

    /** A Baidu-flagged app the Baidu store does not know (status 1) downloads from its own mirror instead. */
    @Test
    public void baiduAppTheStoreDoesNotKnowDownloadsFromItsOwnMirror() throws Exception {
        // Tasks left in the shared manager by earlier tests in this process are deleted, so this
        // test starts from an empty task list.
        clearDownloads();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the device report a connected Wi-Fi network while the download runs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = new AppInfo();
        app.setAppID("10000004");
        app.setTitle("回合英雄");
        app.setPackName("com.sydera.demo.game4");
        app.setShowFileSize("26.0M");
        // The app is flagged through setIsBaiduApp with "y" and carries only its own URL in
        // setDownUrl_arr.
        app.setIsBaiduApp("y");
        app.setDownUrl_arr("[\"" + ApiUrls.BASE_URL + "dl/a/10000004.apk\"]");
        DownButtonHA button = new DownButtonHA(activity);
        HorizontalDownHolder holder = new HorizontalDownHolder();
        holder.bind(activity, app, button);
        button.setOnClick(app, holder, activity);

        button.performClick();
        // findTaskByAppId returns null until the click has created the task, so null is checked
        // before the state is read.
        waitUntil(() -> DownloadManager.findTaskByAppId(app) != null
                && DownloadManager.findTaskByAppId(app).getStatevalue() == DownloadState.FINISHED.value());
        // The label expected once the download has finished.
        assertEquals("安装", ((TextView) button.findViewById(R.id.down_buttonh_tv)).getText().toString());
    }
}
