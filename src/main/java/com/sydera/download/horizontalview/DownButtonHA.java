/*
 * Shows one text label for an app's download state and turns clicks into download actions.
 * setUpdateState maps a DownloadState value to the label text. setOnClick looks up the app's task
 * and, by its state, cancels, resumes, opens or installs; with no task, it opens an installed app
 * or starts a new download after wifi and size checks. Label changes caused by clicks go through
 * the holder given to setHolder, while downloads are started with the holder passed to setOnClick.
 * Every click ends with an ACTION_REFRESH_DOWNLOAD broadcast.
 */
package com.sydera.download.horizontalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidujar.baidujar.b;
import com.baidujar.baidujar.c;
import com.sydera.download.DownloadInfo;
import com.sydera.download.DownloadManager;
import com.sydera.download.DownloadService;
import com.sydera.download.DownloadState;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.DensityUtil;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.FileSizeUtils;
import com.sydera.iphoneassess.util.InstallUtils;
import com.sydera.iphoneassess.util.NetUtil;
import com.sydera.iphoneassess.util.ViewUtils;

import java.io.File;
import java.util.StringTokenizer;

import org.xutils.x;

public class DownButtonHA extends RelativeLayout {

    /**
     * Assigned by init, which every constructor calls; setUpdateState writes to it without a null
     * check.
     */
    private TextView label;
    private Context context;
    /**
     * Holder set by setHolder; the click handler calls its callbacks to refresh the label and
     * skips them while it is empty.
     */
    private HorizontalDownHolder holder;

    public DownButtonHA(Context context) {
        super(context);
        init(context);
    }

    public DownButtonHA(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownButtonHA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DownButtonHA(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.download_downbuttonha_layout, this);
        label = ViewUtils.findView(this, R.id.down_buttonh_tv);
    }

    public void setHolder(HorizontalDownHolder holder) {
        this.holder = holder;
    }

    /**
     * Puts the background on the label rather than on this layout, and does nothing if the label
     * was not found.
     */
    public void setBackgrounds(int resId) {
        if (label != null) {
            label.setBackgroundResource(resId);
        }
    }

    /**
     * 根据状态设置显示
     *
     * @param stateValue
     */
    public void setUpdateState(int stateValue) {
        // A state with no matching case falls to default and leaves the label text unchanged.
        DownloadState state = DownloadState.valueOf(stateValue);//取枚举值
        switch (state) {
            case INIT: //未下载
                label.setText(getResources().getString(R.string.vqs_download_down));
                break;
            case WAITING://等待中
                label.setText(getResources().getString(R.string.vqs_download_down_wait));
                break;
            case INSTALLED://已安装
                label.setText(getResources().getString(R.string.vqs_download_open));
                break;
            case ERROR://下载出错
                label.setText(getResources().getString(R.string.vqs_download_retry));
                break;
            case STARTED:
                label.setText(getResources().getString(R.string.vqs_download_loading));//下载中
                break;
            case STOPPED:
                label.setText(getResources().getString(R.string.vqs_download_stop));//暂停
                break;
            case FINISHED: //下载完成
                label.setText(getResources().getString(R.string.vqs_download_install));//安装
                break;
            case UPDATA: //更新
                label.setText(getResources().getString(R.string.vqs_download_update));
                break;
            default:
                break;
        }

    }

    /**
     * Replaces any earlier click listener on this view. The holder parameter starts downloads,
     * while label updates after a click use the field set by setHolder, which may be a different
     * object.
     */
    public void setOnClick(final AppInfo appInfo, final HorizontalDownHolder holder, final Activity activity) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is looked up by app on each click, so the action follows the stored
                // task state rather than the current label.
                final DownloadInfo downloadInfo = DownloadManager.findTaskByAppId(appInfo);
                if (!EmptyUtils.isEmpty(downloadInfo)) {//判断是否为空 不为空 启动服务回调状态
                    DownloadState state = DownloadState.valueOf(downloadInfo.getStatevalue());
                    switch (state) {
                        // Waiting or running: cancel in the service, then call onCancelled(null)
                        // so the label shows STOPPED at once.
                        case WAITING://等待中
                        case STARTED:
                            DownloadService.getInstance().cancelDownload(downloadInfo);
                            if (!EmptyUtils.isEmpty(DownButtonHA.this.holder)) {
                                DownButtonHA.this.holder.onCancelled(null);
                            }
                            break;
                        // Installed: open the app by the task's package name.
                        case INSTALLED:
                            DensityUtil.openApp(downloadInfo.getPackagename());
                            break;
                        // Error or stopped: restart through the service, then call onFinished,
                        // which sets the label to WAITING.
                        case ERROR:
                        case STOPPED:
                            DownloadService.getInstance().startAppDownload(appInfo, holder);
                            if (!EmptyUtils.isEmpty(DownButtonHA.this.holder)) {
                                DownButtonHA.this.holder.onFinished();
                            }
                            break;
                        // Finished: hand the saved file to onSuccess, which runs the holder's
                        // install steps for its task.
                        case FINISHED:
                            if (!EmptyUtils.isEmpty(DownButtonHA.this.holder)) {
                                DownButtonHA.this.holder.onSuccess(new File(downloadInfo.getFileSavePath()));
                            }
                            break;
                        default:
                            break;
                    }
                } else {//空 判断是否安装 状态赋值
                    // No task: an installed package is opened; otherwise the download starts at
                    // once on wifi, or after the user confirms in a dialog.
                    if (DensityUtil.isInstalled(x.app().getPackageManager(), appInfo.getPackName())) {
                        DensityUtil.openApp(appInfo.getPackName());
                    } else {//download 1为空 未安装
                        //判断网络去下载
                        if (NetUtil.isWifi(getContext())) {
                            handleDownload(appInfo, holder, activity);
                        } else {
                            // Only the confirm button has a listener, and it runs the same
                            // handleDownload as the wifi path.
                            DialogUtils.showDialog(getContext(), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleDownload(appInfo, holder, activity);
                                }
                            }, null, "确定", "取消", getContext().getString(R.string.vqs_show_download_dialog_content, appInfo.getTitle()), false, false);
                        }
                    }
                }

                // Sent on every click, including when a dialog is still waiting for the user's
                // answer.
                Intent tent = new Intent(ApiUrls.ACTION_REFRESH_DOWNLOAD);
                x.app().sendBroadcast(tent);


            }

            // Chooses how to start a new download from the displayed size and the app's flags.
            public void handleDownload(final AppInfo

                                               appInfo, final HorizontalDownHolder holder, Activity activity) {
                // The size text is split on 'M' and the last token is kept, so "12.5M" gives
                // "12.5", which parses to 12.5 and is cast to 12 for the size checks.
                String size = appInfo.getShowFileSize();
                StringTokenizer tokenizer = new StringTokenizer(size, "M");
                while (tokenizer.hasMoreTokens()) {
                    size = tokenizer.nextToken();
                }


                // The extra-large check runs first and shows only a cancel-or-clean dialog, so no
                // download starts. A large size instead asks whether to continue or clean up.
                if (FileSizeUtils.isExtraLarge((int) Double.parseDouble(size))) {
                    showCancelDialog(DownButtonHA.this.context, appInfo);
                } else if (FileSizeUtils.isLarge((int) Double.parseDouble(size))) {
                    showErrorDialog(DownButtonHA.this.context, appInfo, holder);
                } else {
                    // With an empty apkid, InstallUtils.install is tried first; its errors are
                    // printed, and the code still goes on to the download branches below.
                    if (EmptyUtils.isEmpty(appInfo.getApkid())) {
                        try {
                            InstallUtils.install(appInfo, activity, getContext());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (EmptyUtils.isNotEmpty(appInfo.getIsBaiduApp())) {//判断是否是百度应用
                        b.a().a(getContext(), new c() {
                            @Override
                            public void a(String result) {
                                // The result is read as JSON and only statuscode 0 goes on,
                                // reading download_url from result.app and keeping dl_callback
                                // when present. Any other code, a parse error or the b callback
                                // falls back to startAppDownload with appInfo unchanged.
                                try {
                                    JSONObject object = JSON.parseObject(result);
                                    int statuscode = object.getIntValue("statuscode");
                                    if (statuscode == 0) {
                                        object = JSON.parseObject(object.getString("result"));
                                        object = JSON.parseObject(object.getString("app"));
                                        String downloadUrl = object.getString("download_url");
                                        if (object.containsKey("dl_callback")) {
                                            appInfo.setDl_callback(object.getString("dl_callback"));
                                        }
                                        // The download_url goes through one more call. A non-empty
                                        // answer replaces downUrl and downUrl_arr, the latter as a
                                        // one-element JSON array like ["<url>"], before the
                                        // download starts; an empty answer starts nothing on this
                                        // path.
                                        b.a().a(getContext(), downloadUrl, new c() {
                                            @Override
                                            public void a(String downUrl) {
                                                if (EmptyUtils.isNotEmpty(downUrl)) {
                                                    appInfo.setDownUrl(downUrl);
                                                    appInfo.setDownUrl_arr("[\"" + downUrl + "\"]");
                                                    DownloadService.getInstance().startAppDownload(appInfo, holder);
                                                }
                                            }

                                            @Override
                                            public void b(String s) {
                                                DownloadService.getInstance().startAppDownload(appInfo, holder);
                                            }
                                        });
                                    } else {
                                        DownloadService.getInstance().startAppDownload(appInfo, holder);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    DownloadService.getInstance().startAppDownload(appInfo, holder);
                                }
                            }

                            @Override
                            public void b(String s) {
                                DownloadService.getInstance().startAppDownload(appInfo, holder);
                            }
                        }, appInfo.getPackName(), "board");
                    } else if (ConfigUtil.getBoolean("useBaidu") && EmptyUtils.isEmpty(appInfo.getIsTencentApp()) && !"wandou".equals(appInfo.getApkid())) {
                        if (EmptyUtils.isNotEmpty(appInfo.getDocid())) {
                            b.a().b(getContext(), new c() {
                                @Override
                                public void a(String result) {
                                    // Same JSON handling and the same fallbacks to a direct
                                    // startAppDownload as the package-name route above.
                                    try {
                                        JSONObject object = JSON.parseObject(result);
                                        int statuscode = object.getIntValue("statuscode");
                                        if (statuscode == 0) {
                                            object = JSON.parseObject(object.getString("result"));
                                            object = JSON.parseObject(object.getString("app"));
                                            String downloadUrl = object.getString("download_url");
                                            if (object.containsKey("dl_callback")) {
                                                appInfo.setDl_callback(object.getString("dl_callback"));
                                            }
                                            b.a().a(getContext(), downloadUrl, new c() {
                                                @Override
                                                public void a(String downUrl) {
                                                    if (EmptyUtils.isNotEmpty(downUrl)) {
                                                        appInfo.setDownUrl(downUrl);
                                                        appInfo.setDownUrl_arr("[\"" + downUrl + "\"]");
                                                        DownloadService.getInstance().startAppDownload(appInfo, holder);
                                                    }
                                                }

                                                @Override
                                                public void b(String s) {
                                                    DownloadService.getInstance().startAppDownload(appInfo, holder);
                                                }
                                            });
                                        } else {
                                            DownloadService.getInstance().startAppDownload(appInfo, holder);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DownloadService.getInstance().startAppDownload(appInfo, holder);
                                    }
                                }

                                @Override
                                public void b(String s) {
                                    DownloadService.getInstance().startAppDownload(appInfo, holder);
                                }
                            }, appInfo.getDocid(), "board");
                        } else {
                            DownloadService.getInstance().startAppDownload(appInfo, holder);
                        }
                    } else {
                        // Every other app is downloaded with appInfo as it is.
                        DownloadService.getInstance().startAppDownload(appInfo, holder);
                    }
                }
            }
        });
    }

    /**
     * Offered for large downloads: the first button, 继续下载 (continue download), starts the download
     * with the given holder, and the second, 马上清理 (clean now), opens
     * MobilePhoneCacheClearActivity.
     */
    public static void showErrorDialog(final Context context, final AppInfo appInfo, final HorizontalDownHolder holder) {
        DialogUtils.showDialog(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadService.getInstance().startAppDownload(appInfo, holder);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(context, MobilePhoneCacheClearActivity.class);
            }
        }, "继续下载", "马上清理", context.getString(R.string.vqs_show_downerror_dialog_content, appInfo.getTitle()), false, false);
    }

    /**
     * Offered for extra-large downloads: the first button, 取消下载 (cancel download), has no
     * listener, so no download is started from here; the second opens
     * MobilePhoneCacheClearActivity.
     */
    public static void showCancelDialog(final Context context, final AppInfo
            appInfo) {
        DialogUtils.showDialog(context, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(context, MobilePhoneCacheClearActivity.class);
            }
        }, "取消下载", "马上清理", context.getString(R.string.vqs_show_downerror_dialog_content2, appInfo.getTitle()), false, false);
    }

}
