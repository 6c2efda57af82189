/*
 * Shows an app icon that loads its image with Glide and draws a mask over the part not yet
 * downloaded. setProgress is package-private and driven by BaseListLayoutAdapter. setOnClick must
 * run before a click, because onClick reads the stored app and downloader. With no stored task, a
 * click opens the app if it is installed or starts a download. Otherwise the click defers to
 * DownButton.onTaskClick.
 */
package com.sydera.download.home.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DensityUtil;

import org.xutils.x;

/**
 * 带下载进度的应用图标: 未下完的部分盖一层半透明灰色, 点击图标下载、暂停、继续、安装或打开
 */
public class ImgProgress extends ImageView implements View.OnClickListener {

    private final Paint maskPaint = new Paint();
    /**
     * Starts at 100 so that an icon with no download shows no mask.
     */
    private int progress = 100;
    private ProgressListener progressListener;
    private AppInfo appInfo;
    private BaseListLayoutAdapter downloader;

    public ImgProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
    }

    public void setImageUrl(String url) {
        // gray_bg shows while the image loads and when loading fails.
        Glide.with(getContext()).load(url).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(this);
    }

    /**
     * 下载进度 0-100, 100 为不盖灰色
     */
    void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setIonStartDown(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setOnClick(AppInfo appInfo, BaseListLayoutAdapter downloader, Activity activity) {
        this.appInfo = appInfo;
        this.downloader = downloader;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(appInfo);
        if (downloadInfo == null) {
            if (DensityUtil.isInstalled(appInfo.getPackName(), x.app())) {
                DensityUtil.openApp(appInfo.getPackName());
            } else {
                DownloadManager.getInstance().startAppDownload(appInfo, downloader);
                if (progressListener != null) {
                    // The listener hears only about a fresh download, not a resume or an install.
                    progressListener.onStartDown(appInfo.getDownUrl());
                }
            }
            return;
        }
        DownButton.onTaskClick(downloadInfo, downloader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            // The mask covers the view from the top. On a 200 px tall view at 25 percent, 200 * 75
            // / 100 = 150 px are greyed; the float division keeps fractions.
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - progress) / 100f, maskPaint);
        }
    }

    public interface ProgressListener {
        void onStartDown(String fileUrl);
    }
}
