/*
 * Download button shared by the list, grid and detail views. setUpdateState turns a DownloadState
 * value into the label text, and a click acts on the app's download. onClick looks up the stored
 * task for the app and defers to onTaskClick if one exists. Without a task it opens the installed
 * app or starts a new download with the bound holder. appState and onTaskClick are static, so the
 * holders and ImgProgress reuse the same rules.
 */
package com.sydera.download.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.DensityUtil;
import com.sydera.iphoneassess.util.ViewUtils;

import java.io.File;

import org.xutils.x;

/**
 * 列表里的下载按钮: 显示任务状态, 点击时下载、暂停、继续、安装或打开
 */
public class DownButton extends RelativeLayout implements View.OnClickListener {

    private TextView label;
    private AppInfo appInfo;
    protected DownloadViewHolder holder;

    public DownButton(Context context, AttributeSet attrs) {
        // Supplies the default layout and label id; subclasses such as DownContentD pass their own
        // through the protected constructor.
        this(context, attrs, R.layout.download_downbuttonha_layout, R.id.down_buttonh_tv);
    }

    protected DownButton(Context context, AttributeSet attrs, int layoutId, int labelId) {
        super(context, attrs);
        inflate(context, layoutId, this);
        // The label view must exist in the inflated layout, because setUpdateState writes to it.
        label = ViewUtils.findView(this, labelId);
    }

    public void setHolder(DownloadViewHolder holder) {
        this.holder = holder;
    }

    /**
     * 根据状态设置显示
     */
    public void setUpdateState(int stateValue) {
        // An unknown value becomes INIT through DownloadState.valueOf, so 9 shows the download
        // text. Every DownloadState has a case here.
        switch (DownloadState.valueOf(stateValue)) {
            case INIT:
                label.setText(R.string.vqs_download_down);
                break;
            case WAITING:
                label.setText(R.string.vqs_download_down_wait);
                break;
            case STARTED:
                label.setText(R.string.vqs_download_loading);
                break;
            case STOPPED:
                label.setText(R.string.vqs_download_stop);
                break;
            case ERROR:
                label.setText(R.string.vqs_download_retry);
                break;
            case FINISHED:
                label.setText(R.string.vqs_download_install);
                break;
            case INSTALLED:
                label.setText(R.string.vqs_download_open);
                break;
            case UPDATA:
                label.setText(R.string.vqs_download_update);
                break;
        }
    }

    /**
     * 应用的状态: 有任务时为任务的状态 (已装上的记为已安装), 没有时为已安装或未下载
     */
    public static int appState(DownloadInfo downloadInfo, AppInfo appInfo) {
        if (downloadInfo != null) {
            // The installed check wins over the stored state and overwrites it on the object, in
            // memory only. For example, a FINISHED task whose package is now present returns 6
            // (INSTALLED).
            if (DensityUtil.isInstalled(downloadInfo.getPackagename(), x.app())) {
                downloadInfo.setStatevalue(DownloadState.INSTALLED.value());
            }
            return downloadInfo.getStatevalue();
        }
        // With no task, returns 6 if the app is installed and 0 (INIT) otherwise.
        return DensityUtil.isInstalled(appInfo.getPackName(), x.app()) ? DownloadState.INSTALLED.value() : DownloadState.INIT.value();
    }

    public void setOnClick(AppInfo appInfo, DownItemHolder holder, Activity activity) {
        // Public entry for DownItemHolder rows; it stores the app and holder the same way as the
        // protected overload.
        setOnClick(appInfo, holder);
    }

    protected void setOnClick(AppInfo appInfo, DownloadViewHolder holder) {
        this.appInfo = appInfo;
        this.holder = holder;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(appInfo);
        if (downloadInfo != null) {
            onTaskClick(downloadInfo, holder);
        } else if (DensityUtil.isInstalled(appInfo.getPackName(), x.app())) {
            DensityUtil.openApp(appInfo.getPackName());
        } else {
            DownloadManager.getInstance().startAppDownload(appInfo, holder);
        }
    }

    /**
     * 已有任务: 下载中暂停, 暂停或出错时继续, 完成时安装, 已安装时打开
     */
    public static void onTaskClick(DownloadInfo downloadInfo, DownloadViewHolder holder) {
        switch (DownloadState.valueOf(downloadInfo.getStatevalue())) {
            case WAITING:
            case STARTED:
                DownloadManager.getInstance().cancelDownload(downloadInfo);
                break;
            case INIT:
            case ERROR:
            case STOPPED:
                try {
                    // Any exception from starting is printed and swallowed, and the label is not
                    // changed here.
                    DownloadManager.getInstance().startDownload(downloadInfo, true, false, holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FINISHED:
                // Replays the holder's onSuccess with the saved file. For BoxItemHolder,
                // ContentDownloader and DefaultViewHolder, that installs it.
                holder.onSuccess(new File(downloadInfo.getFileSavePath()));
                break;
            case INSTALLED:
                DensityUtil.openApp(downloadInfo.getPackagename());
                break;
            default:
                // UPDATA has no case of its own, so a tap in that state does nothing.
                break;
        }
    }
}
