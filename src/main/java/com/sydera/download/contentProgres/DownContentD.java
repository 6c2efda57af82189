/*
 * DownButton variant laid out as the detail page's progress bar, with the state text drawn on it.
 * Clicks work as they do in DownButton, and ContentDownloader calls the listener on success.
 */
package com.sydera.download.contentProgres;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 应用详情页底部的下载进度条: 进度条上显示状态文字, 点击同下载按钮
 */
public class DownContentD extends DownButton {

    /**
     * Package-private so that ContentDownloader can call it directly; it stays null until
     * setIcontentDownListener runs.
     */
    ContentDownListener listener;

    public DownContentD(Context context, AttributeSet attrs) {
        // Handles the label the same way as DownButton, but inflates the progress bar layout and
        // uses its state text view as the label.
        super(context, attrs, R.layout.vqs_content_progressbar_layout, R.id.vqs_content_app_StateTextTv);
    }

    public void setOnClick(ViewPager viewPager, AppInfo appInfo, ContentDownloader downloader, Activity activity, String from) {
        setOnClick(appInfo, downloader);
    }

    public void setIcontentDownListener(ContentDownListener listener) {
        this.listener = listener;
    }

    /**
     * 下载完成时通知详情页
     */
    public interface ContentDownListener {
        void onDownload(AppInfo appInfo);
    }
}
