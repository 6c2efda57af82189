/*
 * Shows the name and brief description of an app passed in the intent. The title uses the AppInfo
 * extra first, then the DownloadInfo extra, then a fixed string, while the description comes only
 * from the AppInfo.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 免安装运行页：标题是交来的应用（extra app）或下载任务（extra downapp）的名字，下面是应用简介。
 */
public class LoadActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_plain_content);
        AppInfo app = (AppInfo) getIntent().getSerializableExtra("app");
        DownloadInfo task = (DownloadInfo) getIntent().getSerializableExtra("downapp");
        setTitleText(app != null ? app.getTitle() : task != null ? task.getName() : getString(R.string.load_title));
        // The shared plain-content layout includes an error view, which is hidden because nothing
        // is loaded on this page.
        findViewById(R.id.load_data_error_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.plain_content_tv)).setText(app != null ? app.getBriefContent() : "");
    }
}
