/*
 * Serves two roles. Static helpers set up list pages, the keyboard and soft-input mode, filter
 * download tasks and open or install an app. They also convert list items and bind a third-party
 * account. An instance holds a comment reply target: CommentHelper reads its position to find the
 * post and replyUser for the replied-to id. A null replyUser means the reply goes to the post
 * itself.
 */
package com.sydera.iphoneassess.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.UserInfo;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表与页面的常用操作；一个实例也用作评论回复的目标（被回复的帖子位置、回复的位置和对象）。
 */
public class ListViewUtils {

    /** 回复帖子本身（COMMENT），或回复帖子下的某条回复（REPLY）。 */
    public enum ReplyType { COMMENT, REPLY }

    public ReplyType replyType;
    /** 帖子在列表里的位置 */
    public int position;
    /** 被回复的回复在帖子回复列表里的位置 */
    public int replyPosition;
    /** 被回复的人 */
    public UserInfo replyUser;

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // The cast throws unless the parent uses MarginLayoutParams; requestLayout makes the new
        // margins take effect.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        view.requestLayout();
    }

    /** 输入框取得焦点，光标放到文字末尾。 */
    public static void requestFocus(EditText editText) {
        editText.requestFocus();
        // A selection at the text length puts the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 分页列表：可下拉刷新、可加载更多、滚到底自动加载。 */
    public static void setupListView(RefreshListview listView) {
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
    }

    /** 有数据后显示列表。 */
    public static void adjustListView(Activity activity, RefreshListview listView) {
        listView.setVisibility(View.VISIBLE);
    }

    /** 带输入框的页面：打开时不弹键盘，键盘弹出时页面缩到键盘之上。 */
    public static void initActivity(Activity activity) {
        // Both flags are combined with a bitwise or into one soft-input mode.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** 搜索结果标上本机的安装状态。 */
    public static void setResults(List<AppInfo> results) {
        AppListUtil.markInstalledApps(results, x.app());
    }

    /** 未完成（未下载完、未安装）的下载任务。 */
    public static List<DownloadInfo> filterTasks(List<DownloadInfo> tasks) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo task : tasks) {
            // Every state other than FINISHED and INSTALLED is kept; a new list is returned and
            // the input list is not modified.
            if (task.getStatevalue() != DownloadState.FINISHED.value() && task.getStatevalue() != DownloadState.INSTALLED.value()) {
                result.add(task);
            }
        }
        return result;
    }

    /** 列表内容项转成应用信息（同名属性照搬）。 */
    public static AppInfo toAppInfo(ContentItem item) {
        // A round trip through a JSON string copies ContentItem properties onto AppInfo properties
        // with the same name; properties without a match are dropped.
        return JSON.parseObject(JSON.toJSONString(item), AppInfo.class);
    }

    /** 下载完成后：已安装就打开，否则打开下载好的安装包。 */
    public static void openApp(Activity activity, String packageName, String appId) {
        // The installed check uses the package name, but the fallback file is found by app id, so
        // both must be given.
        if (DensityUtil.isInstalled(packageName, activity)) {
            DensityUtil.openApp(packageName);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(ApiUrls.downloadDir + appId + ".apk")), "application/vnd.android.package-archive");
            // The activity starts this intent, so no NEW_TASK flag is added here, unlike in
            // DensityUtil.openApp.
            activity.startActivity(intent);
        }
    }

    public static void setBackgroundRes(Context context, TextView view, int drawableRes) {
        view.setBackgroundDrawable(context.getResources().getDrawable(drawableRes));
    }

    /** 第三方登录后把账号绑到当前用户；成功后不再提示绑定。 */
    public static void bindAccount(final Activity activity, String appId, String openId, String type, String hubId) {
        Map<String, Object> params = new HashMap<>();
        // The stored uid and crc go along with the third-party ids; a missing setting is sent as
        // an empty string, because ConfigUtil returns that for missing keys.
        params.put("userid", ConfigUtil.getString("uid"));
        params.put("crc", ConfigUtil.getString("crc"));
        params.put("appid", appId);
        params.put("openid", openId);
        params.put("type", type);
        params.put("hub", hubId);
        HttpUtils.post(ApiUrls.BASE_URL + "user/bind", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                // error is compared as a string, so only exactly "0" counts as success; a missing
                // field counts as failure.
                if ("0".equals(json.getString("error"))) {
                    // Stored as the string "1", so it must be read back with getString.
                    ConfigUtil.putString("bind", "1");
                    ToastUtil.show(activity, "绑定成功");
                } else {
                    ToastUtil.show(activity, "绑定失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(activity, "绑定失败");
            }
        });
    }
}
