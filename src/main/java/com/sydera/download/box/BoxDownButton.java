/*
 * Download button for box and video rows. setOnClick ties it to a BoxItemHolder and forwards the
 * app and holder to DownButton's click handling.
 */
package com.sydera.download.box;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 盒子、视频行的下载按钮
 */
public class BoxDownButton extends DownButton {

    public BoxDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(AppInfo appInfo, BoxItemHolder holder, Activity activity) {
        setOnClick(appInfo, holder);
    }
}
