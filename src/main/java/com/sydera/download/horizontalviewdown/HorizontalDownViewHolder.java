package com.sydera.download.horizontalviewdown;

import android.app.Activity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadViewHolder;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.InstallUtils;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 下载管理页的一行: 任务的状态、进度, 下载完成后显示"运行"并刷新列表
 */
public class HorizontalDownViewHolder extends DownloadViewHolder {

    private DownButtonH downButton;
    private ProgressBar progressBar;
    private TextView sizeText;
    private TextView percentText;
    private LinearLayout progressLayout;
    private TextView runText;
    private BaseAdapter adapter;

    public void bindDownItem(Activity activity, DownloadInfo task, DownButtonH downButton, ProgressBar progressBar,
                             TextView sizeText, TextView percentText, LinearLayout progressLayout, List<AppInfo> infoList,
                             TextView[] texts, BaseAdapter adapter, TextView runText) {
        this.downButton = downButton;
        this.progressBar = progressBar;
        this.sizeText = sizeText;
        this.percentText = percentText;
        this.progressLayout = progressLayout;
        this.runText = runText;
        this.adapter = adapter;
        setTask(task);
        progressBar.setProgress(task.getProgress());
        percentText.setText(task.getProgress() + "%");
        showState(task.getStatevalue());
        DownloadManager.resumeDownload(task, this);
    }

    private void showState(int stateValue) {
        downButton.setUpdateState(stateValue);
        boolean done = stateValue == DownloadState.FINISHED.value() || stateValue == DownloadState.INSTALLED.value();
        progressLayout.setVisibility(done ? View.GONE : View.VISIBLE);
        runText.setVisibility(done ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStarted() {
        showState(DownloadState.WAITING.value());
    }

    @Override
    public void onProgress(long total, long current) {
        int progress = total > 0 ? (int) (current * 100 / total) : 0;
        progressBar.setProgress(progress);
        sizeText.setText(Formatter.formatFileSize(x.app(), current) + "/" + Formatter.formatFileSize(x.app(), total));
        percentText.setText(progress + "%");
        showState(DownloadState.STARTED.value());
    }

    @Override
    public void onSuccess(File result) {
        showState(DownloadState.FINISHED.value());
        adapter.notifyDataSetChanged();
        InstallUtils.install(task);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        showState(DownloadState.ERROR.value());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        showState(DownloadState.STOPPED.value());
    }

    @Override
    public void onFinished() {
    }
}
