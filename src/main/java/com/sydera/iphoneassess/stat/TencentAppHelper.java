/*
 * Reports a click on an SDK-sourced app by posting its id, title and package name, with the type
 * tencent_click, to DOWNLOAD_STAT through DownloadStatistics.
 */
package com.sydera.iphoneassess.stat;

import com.sydera.download.DownloadStatistics;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;

import org.xutils.http.RequestParams;

/**
 * 应用宝的应用被点开时上报一次点击。
 */
public class TencentAppHelper {

    public static void reportPageClick(AppInfo appInfo) {
        RequestParams params = new RequestParams(ApiUrls.DOWNLOAD_STAT);
        params.addBodyParameter("type", "tencent_click");
        params.addBodyParameter("appid", appInfo.getAppID());
        params.addBodyParameter("title", appInfo.getTitle());
        params.addBodyParameter("packname", appInfo.getPackName());
        // Sending is left to DownloadStatistics, and this method neither waits for nor inspects a
        // result.
        DownloadStatistics.send(params);
    }
}
