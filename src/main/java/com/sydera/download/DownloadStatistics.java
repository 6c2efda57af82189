/*
 * Sends download statistics as form POSTs to ApiUrls.DOWNLOAD_STAT, each report overload setting a
 * type field plus that event's fields before calling send. The argument list alone picks the
 * event: six strings report down, five report finish, four report click, and three strings plus a
 * boolean report delete. A miscounted argument therefore sends a different event. Nothing waits
 * for or reads the reply.
 */
package com.sydera.download;

import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.constant.ApiUrls;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载统计: 每条统计以 type 区分, POST 到统计接口
 */
public class DownloadStatistics {

	/**
	 * 新建下载任务
	 */
	public static void report(String label, String pid, String posid, String uid, String isWdj, String packageName) {
		RequestParams params = new RequestParams(ApiUrls.DOWNLOAD_STAT);
		params.addBodyParameter("type", "down");
		params.addBodyParameter("appid", label);
		params.addBodyParameter("pid", pid);
		params.addBodyParameter("posid", posid);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("iswdj", isWdj);
		params.addBodyParameter("packname", packageName);
		send(params);
	}

	/**
	 * 下载完成 (位置, 平台)
	 */
	public static void report(String position, String platform, String packName, String title, String state) {
		RequestParams params = new RequestParams(ApiUrls.DOWNLOAD_STAT);
		params.addBodyParameter("type", "finish");
		params.addBodyParameter("position", position);
		params.addBodyParameter("platform", platform);
		params.addBodyParameter("packname", packName);
		params.addBodyParameter("title", title);
		params.addBodyParameter("state", state);
		send(params);
	}

	/**
	 * 点击搜索结果 (iswdj: 0 自有, 1 其它来源, 2 豌豆荚)
	 */
	public static void report(String appId, String title, String state, String isWdj) {
		RequestParams params = new RequestParams(ApiUrls.DOWNLOAD_STAT);
		params.addBodyParameter("type", "click");
		params.addBodyParameter("appid", appId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("state", state);
		params.addBodyParameter("iswdj", isWdj);
		send(params);
	}

	/**
	 * 删除下载任务 (state: loading 已下了一部分, unload 未开始)
	 */
	public static void report(String label, String url, String state, boolean finished) {
		RequestParams params = new RequestParams(ApiUrls.DOWNLOAD_STAT);
		params.addBodyParameter("type", "delete");
		params.addBodyParameter("appid", label);
		params.addBodyParameter("url", url);
		params.addBodyParameter("state", state);
		// The boolean is sent as the text "true" or "false".
		params.addBodyParameter("finished", String.valueOf(finished));
		send(params);
	}

	/**
	 * Posts asynchronously. Only onSuccess is overridden, and its body is empty, so any other
	 * outcome gets HttpCallback's own handling.
	 */
	public static void send(RequestParams params) {
		x.http().post(params, new HttpCallback<String>() {
			@Override
			public void onSuccess(String result) {
			}
		});
	}
}
