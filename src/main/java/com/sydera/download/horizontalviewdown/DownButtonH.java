/*
 * Button for one row of the download management page. It acts on that row's stored task rather
 * than looking up a task by app.
 */
package com.sydera.download.horizontalviewdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydera.download.DownloadInfo;
import com.sydera.download.view.DownButton;

/**
 * 下载管理页一行的按钮, 作用于这一行的任务
 */
public class DownButtonH extends DownButton {

    private DownloadInfo task;

    public DownButtonH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(DownloadInfo task, HorizontalDownViewHolder holder) {
        this.task = task;
        setHolder(holder);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // setOnClick must run first; the stored task goes straight to DownButton.onTaskClick.
        onTaskClick(task, holder);
    }
}
