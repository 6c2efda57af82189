/*
 * Binds one row of the download manager list: an optional section header, the app title and icon,
 * and a collapsible panel with restart and delete actions. Progress display and the download
 * button are handed to the inherited bindDownItem and to DownButtonH.setOnClick. The adapter calls
 * bind for each position, and bind stores the DownloadInfo in downTask, which every later click
 * handler reads, so clicks always act on the task last bound to this recycled holder. Deletes go
 * through a confirm dialog and then ask the activity to refresh its adapters. The busy flag keeps
 * a second confirm from running while one is still working.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;
import com.sydera.download.DownloadStatistics;
import com.sydera.download.horizontalviewdown.DownButtonH;
import com.sydera.download.horizontalviewdown.HorizontalDownViewHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AppDownManagerActivity;
import com.sydera.iphoneassess.activity.LoadActivity;
import com.sydera.iphoneassess.adapter.DownloadAppAdapter;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.FileUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

import java.util.List;

/**
 * 下载管理页 填充下载内容
 */
public class DownAppHolder extends HorizontalDownViewHolder implements View.OnClickListener {

    /**
     * Whether selectLayout and lineView are shown; the progress-layout click toggles it, and
     * bindHeader resets it to false because a recycled row must start collapsed.
     */
    private boolean expanded = false;
    /**
     * True means no delete is running; the confirm handler sets it false on entry and back to true
     * after refreshAdapters, so a repeated confirm during the work does nothing.
     */
    private boolean busy = true;

    private View headerLayout;

    private View progressLayout;

    private TextView headerText, headerButton;

    private View selectLayout;
    private TextView titleText;
    private ImageView iconView;

    private View restartView, deleteView;

    private View lineView;

    private ProgressBar progressBar;
    private TextView sizeText;
    private LinearLayout progressBarLayout;
    private TextView runText;
    private TextView percentText;

    /**
     * Host activity used for Glide, for launching LoadActivity, for the confirm dialog and for
     * refreshAdapters after a delete.
     */
    private AppDownManagerActivity activity;
    private DownButtonH downButton;
    /**
     * Task of the row currently bound; set in bind and read by the run, restart and single-delete
     * handlers.
     */
    private DownloadInfo downTask;
    private DownloadAppAdapter adapter;

    /**
     * This adapter is kept for getCount, getItem and notifyDataSetChanged in the click and delete
     * handlers; the adapter passed to bind goes only to bindDownItem.
     */
    public DownAppHolder(AppDownManagerActivity activity, View view, DownloadAppAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        bindViews(view);
    }

    /**
     * Looks up child views once per holder; the header text and button are searched inside
     * headerLayout, and restart and delete inside selectLayout, so those containers must be
     * present in the item layout.
     */
    private void bindViews(View view) {
        downButton = ViewUtils.findView(view, R.id.downbutton);
        //下载类型 用于判断是否显示 是否是已完成 已安装
        headerLayout = ViewUtils.findView(view, R.id.down_app_item_head_layout);
        titleText = ViewUtils.findView(view, R.id.home_item_TitleTv);
        iconView = ViewUtils.findView(view, R.id.home_item_IconIV);
        // 右边下拉三角栏
        progressLayout = ViewUtils.findView(view, R.id.down_app_item_progressbar_layout);

        headerText = ViewUtils.findView(headerLayout, R.id.down_app_item_header_text);
        headerButton = ViewUtils.findView(headerLayout, R.id.down_app_item_header_button);

        selectLayout = ViewUtils.findView(view, R.id.down_app_item_select_layout);
        restartView = ViewUtils.findView(selectLayout, R.id.down_item_restart_download_id);
        deleteView = ViewUtils.findView(selectLayout, R.id.down_item_delete_download_id);

        lineView = ViewUtils.findView(view, R.id.down_app_item_line);
        progressBar = ViewUtils.findView(view, R.id.progress_horizontal);

        sizeText = ViewUtils.findView(view, R.id.home_item_appsss);
        runText = ViewUtils.findView(view, R.id.home_item_vertual_run);
        percentText= ViewUtils.findView(view, R.id.home_item_appss);
        progressBarLayout = ViewUtils.findView(view, R.id.home_item_linear_layoustq);
        // Button Listeners
        restartView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        runText.setOnClickListener(this);
        progressLayout.setOnClickListener(this);
        // Draws the run text underlined so it reads as a link.
        runText.getPaint().setFlags(runText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Header and title first, then download state views, then the button click wiring, which uses
     * this holder as listener.
     */
    public void bind(DownloadInfo item, int position, String[] headers, List<Integer> headerPositions, List<AppInfo> infoList, TextView[] texts, DownloadAppAdapter adapter) {
        this.downTask = item;
        bindHeader(item, position, headers, headerPositions);
        bindDownItem(activity, downTask, downButton, progressBar, sizeText,percentText, progressBarLayout,infoList,texts,adapter,runText);
        downButton.setOnClick(item, this);
    }

    /**
     * headerPositions lists the positions that start a section and headers holds their titles in
     * the same order, so indexOf picks the title; with headerPositions [0, 3], position 3 gives
     * headers[1] and position 2 hides the header.
     */
    private void bindHeader(DownloadInfo item, int position, String[] headers, List<Integer> headerPositions) {
        if (headerPositions.contains(position)) {
            ViewUtils.setVisibility(View.VISIBLE, headerLayout);
            String header = headers[headerPositions.indexOf(position)];
            // 只有下载历史的右方有删除按钮
            if ("下载历史".equals(header)) {
                headerButton.setOnClickListener(this);
                ViewUtils.setVisibility(View.VISIBLE, headerButton);
            } else {
                headerButton.setOnClickListener(null);
                ViewUtils.setVisibility(View.GONE, headerButton);
            }
            ViewUtils.setText(headerText, header);
        } else {
            ViewUtils.setVisibility(View.GONE, headerLayout);
        }
        ViewUtils.setText(titleText, item.getName());
        Glide.with(activity).load(item.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                .bitmapTransform(new ImageTransformation(activity)).crossFade().into(iconView);
        // Collapses the action panel on every bind, matching the reset of expanded.
        ViewUtils.setVisibility(View.GONE, selectLayout, lineView);
        expanded = false;
    }

    @Override
    public void onClick(View view) {
        // One listener serves the header button, progress layout, run link, restart and delete
        // views; the view id picks the action.
        switch (view.getId()) {
            // 删除 已安装 已下载
            case R.id.down_app_item_header_button:
                showDeleteDialog(true);
                break;
            // 右边下拉三角栏的下拉函数
            case R.id.down_app_item_progressbar_layout:
                if (expanded) {
                    ViewUtils.setVisibility(View.GONE, selectLayout, lineView);
                    expanded = false;
                } else {
                    ViewUtils.setVisibility(View.VISIBLE, selectLayout, lineView);
                    expanded = true;
                }
                break;
            // 点击 "运行"
            case R.id.home_item_vertual_run:
                // The whole DownloadInfo goes to LoadActivity as the serializable extra "downapp".
                Bundle bundle = new Bundle();
                bundle.putSerializable("downapp", downTask);
                ActivityLauncher.startActivityWithExtras(activity, LoadActivity.class, bundle);
                break;
            // 重新下载
            case R.id.down_item_restart_download_id:
                // Restart sets progress to 0, removes the task record and deletes both the saved
                // file and its .tmp partial before startDownload runs again with the same
                // DownloadInfo; any exception is only logged.
                try {
                    downTask.setProgress(0);
                    DownloadService.getDownloadManager().deleteTask(downTask);
                    FileUtil.delete(downTask.getFileSavePath());
                    FileUtil.delete(downTask.getFileSavePath() + ".tmp");
                    DownloadManager.getInstance().startDownload(downTask, true, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the restart threw, so the list always redraws.
                adapter.notifyDataSetChanged();
                break;
            case R.id.down_item_delete_download_id:
                showDeleteDialog(false);
                break;
            default:
                break;
        }
    }

    /*
    显示询问删除的对话框
     */
    public void showDeleteDialog(final boolean all) {
        DialogUtils.showDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busy) {
                    busy = false;
                    try {// 将下载的内容删除
                        // 将下载管理界面 的 已安装和已下载的 进行删除
                        if (all) {
                            // The count is read once before the loop, and each item has its own
                            // try so one failing task does not stop the rest.
                            int size = adapter.getCount();
                            for (int i = 0; i < size; i++) {
                                try {
                                    DownloadInfo task = adapter.getItem(i);
                                    // Only FINISHED and INSTALLED state values are removed; tasks
                                    // in any other state stay.
                                    if (task.getStatevalue() == DownloadState.FINISHED.value()
                                            || task.getStatevalue() == DownloadState.INSTALLED.value()) {
                                        DownloadService.getDownloadManager().deleteTask(task);
                                        FileUtil.delete(task.getFileSavePath());
                                        FileUtil.delete(task.getFileSavePath() + ".tmp");

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {//根据下载进度上报删除前的状态
                            // A task with progress above 0 is reported as "loading", otherwise as
                            // "unload", before it is deleted.
                            if (downTask.getProgress() > 0) {
                                DownloadStatistics.report(downTask.getLabel(), downTask.getUrl(), "loading", false);
                            } else {
                                DownloadStatistics.report(downTask.getLabel(), downTask.getUrl(), "unload", false);
                            }
                            DownloadManager.getInstance().deleteTask(downTask);
                            FileUtil.delete(downTask.getFileSavePath());
                            FileUtil.delete(downTask.getFileSavePath() + ".tmp");
                            adapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even if the deletion threw; busy is restored only after the refresh.
                    activity.refreshList();
                    busy = true;
                }
            }
        }, null, "删除", "取消", activity.getString(R.string.vqs_show_delete_download_dialog), false, false);
    }

}
