/*
 * Splits the download tasks into the unfinished ones followed by the finished and installed ones,
 * and records where each section starts so that rows can carry a section header. Every
 * notifyDataSetChanged rebuilds this split from the tasks list, so a new list given to setTasks
 * shows only after the next notify. Each row is bound through a DownAppHolder with its merged
 * index, the header titles and start positions, the recommended apps and their text views.
 */
package com.sydera.iphoneassess.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AppDownManagerActivity;
import com.sydera.iphoneassess.adapter.holder.DownAppHolder;
import com.sydera.iphoneassess.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理列表: 先是未完成的任务, 再是已完成和已安装的("下载历史"), 每段第一行带段标题
 */
public class DownloadAppAdapter extends ItemsAdapter<DownloadInfo> {

    private final AppDownManagerActivity activity;
    /**
     * This is the source list; items is the ordered copy derived from it by sortTasks.
     */
    private List<DownloadInfo> tasks;
    private String[] headers;
    /**
     * Parallel to headers: headers[i] titles the section that starts at headerPositions.get(i).
     */
    private final List<Integer> headerPositions = new ArrayList<>();
    private List<AppInfo> recommendApps;
    private TextView[] texts;

    /** items 是排好段的任务 */
    public DownloadAppAdapter(AppDownManagerActivity activity, List<DownloadInfo> tasks) {
        super(new ArrayList<DownloadInfo>());
        this.activity = activity;
        this.tasks = tasks;
        sortTasks();
    }

    public void setRecommendApps(List<AppInfo> recommendApps, TextView[] texts) {
        this.recommendApps = recommendApps;
        this.texts = texts;
    }

    public void setTasks(List<DownloadInfo> tasks) {
        this.tasks = tasks;
    }

    /**
     * Order inside each group follows tasks. For example, tasks [A downloading, B finished, C
     * paused] give items [A, C, B], headers ["正在下载", "下载历史"] and positions [0, 2]. With only
     * finished tasks there is one header, at 0. An empty task list gives no headers and no rows.
     */
    private void sortTasks() {
        List<DownloadInfo> history = new ArrayList<>();
        items.clear();
        for (DownloadInfo task : tasks) {
            if (task.getStatevalue() == DownloadState.FINISHED.value() || task.getStatevalue() == DownloadState.INSTALLED.value()) {
                history.add(task);
            } else {
                items.add(task);
            }
        }
        List<String> titles = new ArrayList<>();
        headerPositions.clear();
        if (!items.isEmpty()) {
            titles.add("正在下载");
            headerPositions.add(0);
        }
        if (!history.isEmpty()) {
            titles.add("下载历史");
            // History starts right after the last unfinished task, which here is at the current
            // size of items.
            headerPositions.add(items.size());
        }
        items.addAll(history);
        headers = titles.toArray(new String[titles.size()]);
    }

    @Override
    public void notifyDataSetChanged() {
        // The tasks are sorted first so that the list reads the new order when super triggers the
        // redraw.
        sortTasks();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownAppHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.down_app_item_layout, null);
            holder = new DownAppHolder(activity, convertView, this);
            convertView.setTag(holder);
        } else {
            holder = (DownAppHolder) convertView.getTag();
        }
        // position is the index into the merged list, the same scale as headerPositions, so it can
        // be compared with the section starts.
        holder.bind(items.get(position), position, headers, headerPositions, recommendApps, texts, this);
        return convertView;
    }
}
