/*
 * Download button for the ranking header grid. setOnClick takes the cell position and a
 * DownGridHolder, but passes only the app and holder on to DownButton's click handling.
 */
package com.sydera.download.horizontalgriddown;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 排行榜头部格子的下载按钮
 */
public class DownButtonHDownGrid extends DownButton {

    public DownButtonHDownGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(AppInfo appInfo, int position, DownGridHolder holder, Activity activity) {
        setOnClick(appInfo, holder);
    }
}
