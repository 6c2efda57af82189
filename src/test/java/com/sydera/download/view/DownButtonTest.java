package com.sydera.download.view;

import android.app.Activity;
import android.view.View;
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

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DownButtonTest extends AppTestBase {

    @Test
    public void tapDownloadsAndTheRowShowsInstall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo app = new AppInfo();
        app.setAppID("10000007");
        app.setTitle("应用");
        app.setPackName("com.sydera.demo.game7");
        app.setDownUrl_arr("[\"" + ApiUrls.BASE_URL + "dl/a/10000007.apk\"]");
        DownButton button = new DownButton(activity);
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        TextView sizeText = new TextView(activity);
        TextView percentText = new TextView(activity);
        LinearLayout infoLayout = new LinearLayout(activity);
        LinearLayout progressLayout = new LinearLayout(activity);
        DownItemHolder holder = new DownItemHolder();

        holder.bindDownloadState(activity, app, button, progressBar, sizeText, percentText, infoLayout, progressLayout);
        button.setOnClick(app, holder, activity);
        TextView label = button.findViewById(R.id.down_buttonh_tv);
        assertEquals("下载", label.getText().toString());

        button.performClick();
        waitUntil(() -> DownloadManager.findTaskByAppId(app) != null
                && DownloadManager.findTaskByAppId(app).getStatevalue() == DownloadState.FINISHED.value());
        assertEquals("安装", label.getText().toString());
        assertEquals(View.VISIBLE, infoLayout.getVisibility());
        assertEquals(View.GONE, progressLayout.getVisibility());
        assertEquals(100, progressBar.getProgress());
        assertTrue(new File(ApiUrls.downloadDir + "10000007.apk").exists());
    }
}
