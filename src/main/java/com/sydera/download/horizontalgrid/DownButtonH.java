/*
 * Download button for horizontal grid cells. setOnClick takes a HorizontalGridHolder and forwards
 * the app and holder to DownButton's click handling.
 */
package com.sydera.download.horizontalgrid;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 横向格子的下载按钮
 */
public class DownButtonH extends DownButton {

    public DownButtonH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(AppInfo appInfo, HorizontalGridHolder holder, Activity activity) {
        setOnClick(appInfo, holder);
    }
}
