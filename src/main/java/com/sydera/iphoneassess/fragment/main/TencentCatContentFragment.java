/*
 * Shows the apps of one category and tag from the APISDK data getter rather than from an HTTP
 * endpoint. loadPage sends command 13 with categoryName, tagId and pageNo as a JSON string. The
 * callback parses appList, converts each entry into an AppInfo marked for direct download, and
 * passes the result to showPage along with an error type. The arguments are read in onCreateView,
 * before the superclass requests page 1.
 */
package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.entity.AppInfo;
import com.tencent.assistant.supersdk.APISDK;
import com.tencent.assistant.supersdk.DataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件分类里一个标签（或“全部”）的应用，由腾讯 SDK 的 13 号命令分页给出；点应用直接下载。
 */
public class TencentCatContentFragment extends AppPageFragment {

    private String tagId;
    private String categoryName;

    /** tagId 为 null 时是该分类的全部应用。 */
    public static TencentCatContentFragment newInstance(String tagName, String tagId, String categoryName) {
        TencentCatContentFragment fragment = new TencentCatContentFragment();
        Bundle args = new Bundle();
        args.putString("tagId", tagId);
        args.putString("categoryName", categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These are read before super.onCreateView, which calls loadPage(1) straight away and
        // needs both values.
        tagId = getArguments().getString("tagId");
        categoryName = getArguments().getString("categoryName");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void loadPage(final int pageNo) {
        JSONObject params = new JSONObject();
        params.put("categoryName", categoryName);
        // A null tagId is still put into the object, and fastjson leaves keys with null values out
        // of toJSONString by default.
        params.put("tagId", tagId);
        params.put("pageNo", pageNo);
        APISDK.getInstance().dataGetter().request(13, params.toJSONString(), new DataCallback() {
            @Override
            public void onResponse(int cmd, int requestId, int errorCode, String jsonData) {
                // On a non-zero errorCode, the body is not parsed and appList stays null; on
                // success, a reply without appList also gives null.
                JSONArray appList = errorCode == 0 ? JSON.parseObject(jsonData).getJSONArray("appList") : null;
                // The error type is 3 when the SDK call succeeded and 2 when it failed; showPage
                // uses it only when page 1 is empty.
                showPage(pageNo, appList == null ? null : toAppInfos(appList), errorCode == 0 ? 3 : 2);
            }
        });
    }

    /** SDK 的应用换成列表行用的应用信息；is_down 为 "1"，点行即开始下载。 */
    private List<AppInfo> toAppInfos(JSONArray appList) {
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < appList.size(); i++) {
            JSONObject o = appList.getJSONObject(i);
            AppInfo app = new AppInfo();
            app.setAppID(o.getString("appId"));
            app.setTitle(o.getString("appName"));
            app.setIcon(o.getString("iconUrl"));
            app.setPackName(o.getString("pkgName"));
            app.setVersionName(o.getString("versionName"));
            app.setDownUrl(o.getString("downloadUrl"));
            // The single download URL is also stored as a one-element JSON array string.
            app.setDownUrl_arr(JSON.toJSONString(new String[]{o.getString("downloadUrl")}));
            app.setDownSize(o.getString("appDownCount"));
            // fileSize is read as a long, which getLongValue gives as 0 when the key is missing,
            // and it is formatted into a readable size string for the device.
            app.setShowFileSize(Formatter.formatFileSize(getActivity(), o.getLongValue("fileSize")));
            app.setBriefContent(o.getString("editorIntro"));
            app.setIs_down("1");
            apps.add(app);
        }
        return apps;
    }
}
