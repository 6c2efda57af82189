/*
 * Abstract holder for a grid cell. Subclasses fill in the content through bindContent, while
 * bindDownButton reuses BoxItemHolder's button binding and events.
 */
package com.sydera.download.horizontalgrid;

import android.app.Activity;

import com.sydera.download.box.BoxItemHolder;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 横向格子里的应用: 内容由子类填, 下载按钮在这里
 */
public abstract class HorizontalGridHolder extends BoxItemHolder {

    public abstract void bindContent(AppInfo item);

    public void bindDownButton(Activity activity, AppInfo appInfo, DownButtonH downButton) {
        bindDownloadState(activity, appInfo, downButton);
    }
}
