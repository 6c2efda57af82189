/*
 * Adds nothing to AppListAdapter3 and keeps the same rows, click handling and addData paging.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.sydera.iphoneassess.entity.AppInfo;

import java.util.List;

/**
 * 分页的应用列表：与 AppListAdapter3 相同的行和点击，addData 追加下一页。
 */
public class AppListAdapter2 extends AppListAdapter3 {

    public AppListAdapter2(Context context, List<AppInfo> apps, ListView listView, Activity activity) {
        super(context, apps, listView, activity);
    }
}
