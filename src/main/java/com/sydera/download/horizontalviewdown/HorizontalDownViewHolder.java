/*
 * Holds one row of the download management page. bindDownItem stores the row's views, shows the
 * saved progress and state, then resumes the task with this holder so later events update the same
 * views. showState switches the row between the progress area and a run label. Success also
 * refreshes the whole list adapter.
 */
package com.sydera.download.horizontalviewdown;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.view.DownItemHolder;
import com.sydera.iphoneassess.entity.AppInfo;

import java.io.File;
import java.util.List;

/**
 * 下载管理页的一行: 任务的状态、进度, 下载完成后显示"运行"并刷新列表
 */
public class HorizontalDownViewHolder extends DownItemHolder {

    private TextView runText;
    private BaseAdapter adapter;

    public void bindDownItem(Activity activity, DownloadInfo task, DownButtonH downButton, ProgressBar progressBar,
                             TextView sizeText, TextView percentText, LinearLayout progressLayout, List<AppInfo> infoList,
                             TextView[] texts, BaseAdapter adapter, TextView runText) {
        // The views are stored before setTask and showState run, because showState reads
        // downButton, progressLayout and runText.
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

    @Override
    protected void showState(int stateValue) {
        downButton.setUpdateState(stateValue);
        // FINISHED (3) and INSTALLED (6) hide the progress area and show the run label; every
        // other state shows the progress area.
        boolean done = stateValue == DownloadState.FINISHED.value() || stateValue == DownloadState.INSTALLED.value();
        progressLayout.setVisibility(done ? View.GONE : View.VISIBLE);
        runText.setVisibility(done ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(File result) {
        super.onSuccess(result);
        // Runs the inherited success handling first, then asks the adapter to redraw every row.
        adapter.notifyDataSetChanged();
    }
}
