/*
 * Download button for prize app grid cells. setOnClick takes a PrizeGridDownHolder and passes the
 * app and holder on to DownButton's click handling.
 */
package com.sydera.download.horizontalgriddown;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.sydera.download.view.DownButton;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 有奖应用格子的下载按钮
 */
public class PrizeDownButtonGrid extends DownButton {

    public PrizeDownButtonGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(AppInfo appInfo, PrizeGridDownHolder holder, Activity activity) {
        setOnClick(appInfo, holder);
    }
}
