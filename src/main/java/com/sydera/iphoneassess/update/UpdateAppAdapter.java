/*
 * Shows one row per app that has a newer version, with its title, installed and new version, icon
 * and a download button. getView reuses a recycled row when one is given and fills every view from
 * the AppInfo at that position. It then looks up any existing download task for the app to set the
 * button state, and attaches a fresh RowHolder to that task. A click looks the task up again and
 * either passes it to DownButton.onTaskClick or starts a new download. The same holder receives
 * the callbacks in both cases.
 */
package com.sydera.iphoneassess.update;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadState;
import com.sydera.download.view.DownButton;
import com.sydera.download.view.DownItemHolder;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ViewUtils;

import java.util.List;

/**
 * 可更新应用列表: 已装版本和新版本; 按钮显示更新, 或已开始的下载的状态
 */
public class UpdateAppAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept as the caller's list without copying, so count and rows follow its current contents
     * whenever the list redraws.
     */
    private final List<AppInfo> apps;
    /**
     * Glide is bound to this activity rather than the context, so image loads follow the
     * activity's lifecycle.
     */
    private final Activity activity;

    public UpdateAppAdapter(Context context, List<AppInfo> apps, Activity activity) {
        this.context = context;
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate only when there is no recycled row; a recycled row still shows another app, so
        // every view below is set again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.app_down_list_item, null);
        }
        final AppInfo app = apps.get(position);
        ViewUtils.setText((TextView) ViewUtils.findView(convertView, R.id.home_item_TitleTv), app.getTitle());
        ViewUtils.setText((TextView) ViewUtils.findView(convertView, R.id.app_item_info_tv),
                context.getString(R.string.update_app_version, app.getVersion(), app.getNewVersion()));
        Glide.with(activity).load(app.getIcon()).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg)
                .into((ImageView) ViewUtils.findView(convertView, R.id.home_item_IconIV));
        // In this list the progress area is hidden on every bind; only the button shows download
        // state.
        ViewUtils.setVisibility(View.GONE, ViewUtils.findView(convertView, R.id.app_item_progress_layout));
        DownloadInfo task = DownloadManager.findTaskByAppId(app);
        DownButton downButton = ViewUtils.findView(convertView, R.id.downbutton);
        // With no task the button shows the update state; otherwise it shows the task's stored
        // state value.
        downButton.setUpdateState(task != null ? task.getStatevalue() : DownloadState.UPDATA.value());
        // A new holder is made on each bind and shared by resumeDownload and the click handler, so
        // both report into this row's button.
        final RowHolder holder = new RowHolder(downButton);
        holder.setTask(task);
        DownloadManager.resumeDownload(task, holder);
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is looked up again at click time instead of reusing the one from bind,
                // because a download may have started since the row was drawn.
                DownloadInfo task = DownloadManager.findTaskByAppId(app);
                if (task != null) {
                    DownButton.onTaskClick(task, holder);
                } else {
                    DownloadManager.getInstance().startAppDownload(app, holder);
                }
            }
        });
        return convertView;
    }

    /** 行的下载回调只改按钮: 旧版已装, 不能像别的列表那样按已安装显示 */
    private static class RowHolder extends DownItemHolder {
        RowHolder(DownButton downButton) {
            this.downButton = downButton;
        }

        @Override
        protected void showState(int stateValue) {
            // Every state change goes through setUpdateState, the same call used when the row is
            // bound.
            downButton.setUpdateState(stateValue);
        }

        @Override
        public void onProgress(long total, long current) {
            // Byte counts are ignored; any progress callback just shows the started state.
            showState(DownloadState.STARTED.value());
        }
    }
}
