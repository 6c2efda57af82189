package com.sydera.download.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DownButtonTest extends AppTestBase {

    /** D1: the download tries each mirror; when the last one fails too, the list row's button offers a retry. */
    @Test
    public void lastMirrorFailingShowsRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = new AppInfo();
        app.setAppID("10000003");
        app.setTitle("应用");
        app.setPackName("com.sydera.demo.test3");
        app.setDownUrl_arr("[\"" + ApiUrls.BASE_URL + "dl/a/99999998.apk\",\"" + ApiUrls.BASE_URL + "dl/b/99999998.apk\"]");
        DownButton button = new DownButton(activity, null);
        DownItemHolder holder = new DownItemHolder();
        holder.bindDownloadState(activity, app, button, new ProgressBar(activity), new TextView(activity), new TextView(activity),
                new LinearLayout(activity), new LinearLayout(activity));
        button.setOnClick(app, holder, activity);

        button.performClick();
        TextView label = button.findViewById(R.id.down_buttonh_tv);
        waitUntil(() -> "重试".equals(label.getText().toString()));
        assertEquals(DownloadState.ERROR.value(), DownloadManager.findTaskByAppId(app).getStatevalue());
        assertEquals(1, DownloadManager.findTaskByAppId(app).getDownloadNO());
    }
}
