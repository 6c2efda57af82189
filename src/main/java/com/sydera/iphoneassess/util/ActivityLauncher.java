/*
 * Turns list items and type codes into screen navigation by building Intents and starting
 * activities from a given Context. openContentItem dispatches on a content type. App entries are
 * converted with ListViewUtils.toAppInfo and passed to openAppItem, which picks a detail page, a
 * web view or a download, and detail pages are chosen by model id in openByModelId. Type-code
 * pages go through openPageByType or openHomePage, which share the same numbering for codes 1 to
 * 14. The three small start helpers at the top carry out most launches, and the methods keep no
 * state between calls.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.activity.AppContentPagerActivity;
import com.sydera.iphoneassess.activity.AppContentPagerActivityorWandou;
import com.sydera.iphoneassess.activity.CompilationsContentActivity;
import com.sydera.iphoneassess.activity.GameGiftDetailsActivity;
import com.sydera.iphoneassess.activity.GameTopActivity;
import com.sydera.iphoneassess.activity.GamegiftActivity;
import com.sydera.iphoneassess.activity.H5Activity;
import com.sydera.iphoneassess.activity.HomeHanlderActivity;
import com.sydera.iphoneassess.activity.HotActivityActivity;
import com.sydera.iphoneassess.activity.InformationAvticity;
import com.sydera.iphoneassess.activity.SDKWebViewActivity;
import com.sydera.iphoneassess.activity.NewGameRankActivity;
import com.sydera.iphoneassess.activity.OpenServiceActivity;
import com.sydera.iphoneassess.activity.PingceActivity;
import com.sydera.iphoneassess.activity.PojieContentActivity;
import com.sydera.iphoneassess.activity.SubjectActivity;
import com.sydera.iphoneassess.activity.SysActivityActivity;
import com.sydera.iphoneassess.activity.TaskDownActivity;
import com.sydera.iphoneassess.activity.WelfareContentActivity;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.entity.PageInfo;

/**
 * 对界面跳转进行简单封装。
 * */
public class ActivityLauncher {
	/**
	 * Wraps the class in an explicit Intent and copies every extra across; a null bundle just
	 * skips that step, so callers with nothing to pass may send null.
	 */
	public static void startActivityWithExtras(Context context, Class<?> cls,
			Bundle extras) {
		Intent intent = new Intent(context, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * setFlags replaces any flags already on the Intent rather than adding to them, so the
	 * caller's value becomes the whole flag set, for example Intent.FLAG_ACTIVITY_NEW_TASK alone.
	 */
	public static void startActivityWithFlags(Context context, Class<?> cls,
			Bundle extras, int flags) {
		Intent intent = new Intent(context, cls);
		intent.setFlags(flags);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * A null app does nothing. If is_down is empty or "0", islink decides: empty or "0" opens the
	 * detail page by modelid, and anything else opens the url in SDKWebViewActivity. Any other
	 * is_down value, for example "1", starts a download whatever islink holds.
	 */
	public static void openAppItem(AppInfo app, Context context) {
		if (app != null) {
			// An empty is_down is handled exactly like "0": both branches run the same islink
			// test, so only a non-empty value other than "0" leads to a download.
			if (EmptyUtils.isEmpty(app.getIs_down())) {// 当为空时直接跳转到详情页面
				if (EmptyUtils.isEmpty(app.getIslink())) {// 当islink为空时
					openByModelId(app, context);
				} else {
					if ("0".equals(app.getIslink())) {// 为0跳转app详细
						openByModelId(app, context);
					} else {// 否则跳转到H5
						// The web view receives only the app's url under the key "url"; the other
						// app fields are not passed.
						Intent i = new Intent(context, SDKWebViewActivity.class);
						Bundle b = new Bundle();
						b.putString("url", app.getUrl());
						i.putExtras(b);
						context.startActivity(i);
					}
				}
			} else {
				if ("0".equals(app.getIs_down())) {// 为0跳转app详细
					if (EmptyUtils.isEmpty(app.getIslink())) {// 当islink为空时
						openByModelId(app, context);
					} else {
						if ("0".equals(app.getIslink())) {// 为0跳转app详细
							openByModelId(app, context);
						} else {// 否则跳转到H5
							Intent i = new Intent(context,
									SDKWebViewActivity.class);
							Bundle b = new Bundle();
							b.putString("url", app.getUrl());
							i.putExtras(b);
							context.startActivity(i);
						}
					}
				} else {// 直接下载
					// The toast text is the app title followed by the in-progress notice, shown
					// before the download is handed to DownloadManager with no listener.
					ToastUtil.show(context, app.getTitle() + "正在下载");
					DownloadManager.getInstance().startAppDownload(app, null);
				}
			}
		}
	}

	/**
	 * Tests the model id against fixed codes: "1" news, "12" app detail, "17" gift detail, "20"
	 * and "21" compilation. The tests are separate ifs, but one value can match only one code, so
	 * at most one screen opens; "18" and any unlisted id open nothing. app must be non-null, since
	 * getModelid is called on it directly.
	 */
	public static void openByModelId(AppInfo app, Context context) {
		if ("1".equals(app.getModelid())) {// 跳转新闻
			Bundle bun = new Bundle();
			bun.putString("newsId", app.getAppID());
			startActivityWithExtras(context, InformationAvticity.class, bun);
		}
		if ("12".equals(app.getModelid())) {// 跳转app详细
			// 判读apkid是否为空来判断是游戏还是软件
			if (EmptyUtils.isNotEmpty(app.getApkid())) {// 不为空是，软件
				if ("wandou".equals(app.getApkid())) {
					Intent intent = new Intent();
					intent.setClass(context,
							AppContentPagerActivityorWandou.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("app", app);
					intent.putExtras(bundle);
					// FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity,
					// such as an application context; startActivityWithExtras, used by the other
					// model ids, sets no flag.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(context,
							AppContentPagerActivityorWandou.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("app", app);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}

			} else {// 为空时，游戏
				// Without an apkid the game page gets separate string fields instead of the
				// serialized app, plus the fixed "other" value "4", where openContentItem's H5
				// branch sets "3".
				Intent intent = new Intent();
				intent.setClass(context, AppContentPagerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("appId", app.getAppID());
				bundle.putString("packageName", app.getPackName());
				bundle.putString("posId", app.getPosid());
				bundle.putString("pid", app.getPid());
				bundle.putString("other", "4");
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		}
		if ("17".equals(app.getModelid())) {// 礼包详细
			Bundle b1 = new Bundle();
			b1.putString("gifId", app.getAppID());
			startActivityWithExtras(context, GameGiftDetailsActivity.class, b1);
		}

		if ("18".equals(app.getModelid())) {// 其他应用
		}
		if ("20".equals(app.getModelid())) {// 跳转合辑
			openCompilation(context, String.valueOf(app.getAppID()));
		}
		// Codes "20" and "21" lead to the same compilation screen, keyed by the app id.
		if ("21".equals(app.getModelid())) {// 跳转合辑
			openCompilation(context, String.valueOf(app.getAppID()));
		}
	}

	/**
	 * 打开合辑
	 * 
	 * */
	public static void openCompilation(Context context, String compilationId) {
		Bundle bun = new Bundle();
		bun.putString("compilationsID", compilationId);
		// The compilation screen also gets otherID "2"; openContentItem's compilation branch
		// starts the same screen without this extra.
		bun.putString("otherID", "2");
		startActivityWithExtras(context, CompilationsContentActivity.class, bun);
	}

	// 根据type跳转到内容界面
	public static void openPageByType(Context context, String title, String type) {
		// One bundle is shared by every branch but filled only by some; type "3" starts
		// NewGameRankActivity with it empty, and types "1" and "5" to "9" do not pass it at all.
		Bundle b = new Bundle();
		if ("1".equals(type)) {// 热门活动
			ActivityLauncher.startActivity(context, HotActivityActivity.class);
		} else if ("2".equals(type)) {// 变态版
			b.putString("title", title);
			b.putString("type", type);
			ActivityLauncher.startActivityWithExtras(context,
					PojieContentActivity.class, b);
		} else if ("3".equals(type)) {// 新游首发
			ActivityLauncher.startActivityWithExtras(context,
					NewGameRankActivity.class, b);
		} else if ("4".equals(type)) {// 修改版
			b.putString("title", title);
			b.putString("type", type);
			ActivityLauncher.startActivityWithExtras(context,
					PojieContentActivity.class, b);
		} else if ("5".equals(type)) {// 下载任务
			ActivityLauncher.startActivity(context, TaskDownActivity.class);
		} else if ("6".equals(type)) {// 新服开服
			ActivityLauncher
					.startActivity(context, OpenServiceActivity.class);
		} else if ("7".equals(type)) {// 游戏礼包
			ActivityLauncher.startActivity(context, GamegiftActivity.class);
		} else if ("8".equals(type)) {
			ActivityLauncher.startActivity(context, H5Activity.class);
		} else if ("9".equals(type)) {// 软件评测
			ActivityLauncher.startActivity(context, PingceActivity.class);
		} else if ("10".equals(type) || "11".equals(type) || "12".equals(type)
				|| "13".equals(type)) {
			b.putString("title", title);
			b.putString("type", type);
			ActivityLauncher.startActivityWithExtras(context,
					GameTopActivity.class, b);
		} else if ("14".equals(type)) {// 精选专题
			b.putString("title", title);
			b.putString("class", "subject");
			ActivityLauncher.startActivityWithExtras(context,
					SubjectActivity.class, b);
		} else if ("0".equals(type)) {
		} else if ("15".equals(type)) {
			// Code 15 reuses the ranking screen by rewriting its type to "11", so it shows what
			// code 11 shows, but under the caller's title.
			b.putString("type", "11");
			b.putString("title", title);
			ActivityLauncher.startActivityWithExtras(context,
					GameTopActivity.class, b);
		} else if ("16".equals(type)) {
			// Codes 16 and 17 both open HomeHanlderActivity with a fresh PageInfo; only the page
			// type differs, "home" for 16 and "dj" for 17.
			PageInfo info = new PageInfo();
			info.setPageType("home");
			info.setTitle(title);
			b.putSerializable("info", info);
			ActivityLauncher.startActivityWithExtras(context,
					HomeHanlderActivity.class, b);
		} else if ("17".equals(type)) {// 独家
			PageInfo info3 = new PageInfo();
			info3.setTitle(title);
			info3.setPageType("dj");
			b.putSerializable("info", info3);
			ActivityLauncher.startActivityWithExtras(context,
					HomeHanlderActivity.class, b);
		}

	}

	// 首页跳转
	public static void openHomePage(Context context, PageInfo info, String type) {
		// Uses the same codes as openPageByType for 1 to 14, but with fixed titles instead of the
		// caller's, "返回" for codes 10 to 13; codes 15 to 17 open nothing here, and only code 0
		// reads info.
		Bundle b = new Bundle();
		if ("1".equals(type)) {// 热门活动
			ActivityLauncher.startActivity(context, HotActivityActivity.class);
		} else if ("2".equals(type)) {// 变态版
			b.putString("title", "变态版");
			b.putString("type", type);
			ActivityLauncher.startActivityWithExtras(context,
					PojieContentActivity.class, b);
		} else if ("3".equals(type)) {// 新游首发
			ActivityLauncher.startActivityWithExtras(context,
					NewGameRankActivity.class, b);
		} else if ("4".equals(type)) {// 修改版
			b.putString("title", "修改版");
			b.putString("type", type);
			ActivityLauncher.startActivityWithExtras(context,
					PojieContentActivity.class, b);
		} else if ("5".equals(type)) {// 下载任务
			ActivityLauncher.startActivity(context, TaskDownActivity.class);
		} else if ("6".equals(type)) {// 新服开服
			ActivityLauncher
					.startActivity(context, OpenServiceActivity.class);
		} else if ("7".equals(type)) {// 游戏礼包
			ActivityLauncher.startActivity(context, GamegiftActivity.class);
		} else if ("8".equals(type)) {
			ActivityLauncher.startActivity(context, H5Activity.class);
		} else if ("9".equals(type)) {// 软件评测
			ActivityLauncher.startActivity(context, PingceActivity.class);
		} else if ("10".equals(type) || "11".equals(type) || "12".equals(type)
				|| "13".equals(type)) {
			b.putString("title", "返回");
			b.putString("type", type);
			ActivityLauncher.startActivityWithExtras(context,
					GameTopActivity.class, b);
		} else if ("14".equals(type)) {// 精选专题
			b.putString("title", "精选专题");
			b.putString("class", "subject");
			ActivityLauncher.startActivityWithExtras(context,
					SubjectActivity.class, b);
		} else if ("0".equals(type)) {
			// For type "0" info must be non-null, because getData_from is called on it; when
			// data_from is "2" the bundle built here goes unused and the download task list opens.
			b.putSerializable("info", info);
			if ("2".equals(info.getData_from())) {// 如果为下载类型，直接转到下载页面，否则转去处理界面
				ActivityLauncher
						.startActivity(context, TaskDownActivity.class);
			} else {
				ActivityLauncher.startActivityWithExtras(context,
						HomeHanlderActivity.class, b);
			}
		}
	}

	/**
	 * 根据type跳转到对应的内容界面
	 * */
	public static void openContentItem(Context context, String type,
			ContentItem item) {
		Bundle b = new Bundle();
		if ("1".equals(type)) {// 应用
			// Types "1" and "6" both convert the item to an AppInfo and then follow openAppItem's
			// is_down and islink rules.
			AppInfo app1 = ListViewUtils.toAppInfo(item);
			openAppItem(app1, context);
		} else if ("2".equals(type)) {// H5
			// The H5 type opens the app content pager rather than a web view, with "other" set to
			// "3".
			b.putString("appId", item.getAppID());
			b.putString("other", "3");
			ActivityLauncher.startActivityWithExtras(context,
					AppContentPagerActivity.class, b);
		} else if ("3".equals(type)) {// 合辑
			b.putString("compilationsID", item.getId());
			ActivityLauncher.startActivityWithExtras(context,
					CompilationsContentActivity.class, b);

		} else if ("4".equals(type)) {// 新闻
			b.putString("newsId", item.getNewsid());
			ActivityLauncher.startActivityWithExtras(context,
					InformationAvticity.class, b);
		} else if ("5".equals(type)) {// 活动
			b.putString("activityId", item.getId());
			ActivityLauncher.startActivityWithExtras(context,
					SysActivityActivity.class, b);
		} else if ("6".equals(type)) {
			AppInfo app2 = ListViewUtils.toAppInfo(item);
			openAppItem(app2, context);
		} else if ("7".equals(type)) {// 领取礼包
			b.putString("gifId", item.getHaoid());
			ActivityLauncher.startActivityWithExtras(context,
					GameGiftDetailsActivity.class, b);
		} else if ("8".equals(type)) {// 商品
			// Goods are sent under the key "gifId", the same key the gift detail branch uses for a
			// different id.
			b.putString("gifId", item.getGoods_id());
			ActivityLauncher.startActivityWithExtras(context,
					WelfareContentActivity.class, b);
		} else if ("9".equals(type)) {// 抽奖
			b.putString("url", item.getUrl());
			ActivityLauncher.startActivityWithExtras(context,
					SDKWebViewActivity.class, b);
		} else if ("10".equals(type)) {// 按类型跳转
			// Type "10" hands the item's android_sign to openPageByType as the page code, so an
			// android_sign of "7", for example, opens the game gift list with the item title.
			openPageByType(context, item.getTitle(), item.getAndroid_sign());
		}
	}

}
