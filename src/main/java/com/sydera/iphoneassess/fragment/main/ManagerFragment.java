/*
 * Runs the manager screen: a cleanup gauge, a list of tool entries with red dots, and sharing
 * followed by a reward report. On start it counts running packages, turns that count into a target
 * percentage and animates the gauge down from 100 to it. Tapping start animates the gauge up to 90
 * and kills the background processes of other packages. progressHandler drives both animations by
 * sending itself one message per step, with cleanProgress as the shared current value. The share
 * buttons pass a platform to shareTo, and shareListener reports the reward after a finished share.
 */
package com.sydera.iphoneassess.fragment.main;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AboutActivity;
import com.sydera.iphoneassess.activity.CrackAppActivity;
import com.sydera.iphoneassess.activity.SDKWebViewActivity;
import com.sydera.iphoneassess.activity.SystemSetActivity;
import com.sydera.iphoneassess.activity.UpdateAppActivity;
import com.sydera.iphoneassess.activity.WelfareActivity;
import com.sydera.iphoneassess.app.VqsApp;
import com.sydera.iphoneassess.appuninstalls.AppUnInstallManagerActivity;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.ToastUtil;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.view.BadgeView;
import com.sydera.iphoneassess.view.CleanView;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.ManagerItemView;
import com.sydera.iphoneassess.weixinhb.WeiXinHongBaoActivity;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerFragment extends Fragment implements View.OnClickListener, LoadDataErrorLayout.OnReloadListener {

    private View rootView;
    private CleanView cleanView;
    private ManagerItemView itemView;
    private BadgeView updateBadge, crackBadge;
    private View shareDialogView;
    TextView shareQqView, shareWeixinView, shareQzoneView, shareWeixinZoneView;
    private Dialog shareDialog;
    SHARE_MEDIA qqMedia = SHARE_MEDIA.QQ;
    SHARE_MEDIA weixinMedia = SHARE_MEDIA.WEIXIN;
    SHARE_MEDIA qzoneMedia = SHARE_MEDIA.QZONE;
    SHARE_MEDIA weixinCircleMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
    /**
     * Current gauge value; starts at 100 and moves one step per handler message in both
     * animations.
     */
    int cleanProgress = 100;
    /**
     * Where the count-down stops; set in initViews from processCount.
     */
    int targetProgress = 0;
    /**
     * Number of package entries counted by countRunningProcesses.
     */
    int processCount = 0;
    /**
     * what 0 is a count-down step and what 1 a count-up step. Each step shows the current value,
     * moves it by one and sends the next message with no delay, so the animation runs as fast as
     * the message queue serves it.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cleanView.setProgress(cleanProgress);
                    cleanProgress--;
                    // The moved field is passed in, so the stop test checks the value the next
                    // step would show.
                    countDownProgress(cleanProgress);
                    break;
                case 1:
                    cleanView.setProgress(cleanProgress);
                    cleanProgress++;
                    countUpProgress(cleanProgress);
                    break;
            }
        }
    };
    /**
     * Shared by every share started from shareTo.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("plat", "platform" + share_media);
            // Only a finished share dismisses the dialog and asks the server for the reward; an
            // error leaves the dialog open.
            shareDialog.dismiss();
            reportShareReward();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            shareDialog.dismiss();
            Toast.makeText(getActivity(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once and reused; removing it from its old parent lets the new container add it,
        // since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_managerf_layout, container, false);
        }
        // 防止重复添加
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews must run first, because refreshRedDots uses itemView, which initViews assigns.
        initViews();
        refreshRedDots();
        super.onActivityCreated(savedInstanceState);
    }

    private void countDownProgress(int cleanProgress) {
        // With target 60 the steps show 100, 99, ..., 60; the field then drops to 59, this test
        // fails and the count-down ends, leaving cleanProgress at target - 1.
        if (cleanProgress >= targetProgress) {
            progressHandler.sendEmptyMessage(0);
        } else {
            cleanView.finishCountDown();
        }
    }

    private void countUpProgress(int cleanProgress) {
        // Only the first call, from the start button, passes targetProgress; later steps pass the
        // field. Continuing the target-60 case, the steps show 59 through 90 and stop once the
        // field reaches 91. A target above 90, such as 95, finishes at once without moving.
        if (cleanProgress <= 90) {
            progressHandler.sendEmptyMessage(1);
        } else {
            cleanView.finishCountUp();
        }
    }

    private void initViews() {
        // Counts the packages before the target is chosen below.
        countRunningProcesses(VqsApp.appContext);

        cleanView = (CleanView) rootView.findViewById(R.id.manager_clean_view);
        itemView = (ManagerItemView) rootView.findViewById(R.id.manager_item_layout);

        try {
            // 按运行中的应用数估算目标进度
            if (processCount >= 50) {
                if (processCount >= 80) {
                    if (processCount > 99) {
                        targetProgress = 15;
                    } else {
                        targetProgress = processCount;
                    }
                } else {
                    targetProgress = (int) (processCount + (Math.random() * 10));
                }
            } else {
                if (processCount > 0) {
                    targetProgress = (int) (processCount + (Math.random() * 50));
                } else {
                    targetProgress = 15;
                }
            }
        } catch (Exception e) {
            // Any exception during the estimate falls back to 15.
            targetProgress = 15;
        }
        // Starts the count-down from 100 right away, before any tap.
        countDownProgress(cleanProgress);
        // Overwritten straight after by refreshRedDots, which reads the stored count.
        itemView.setUpdataRed(true);

        cleanView.setStartListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Counts up from the field's current value, where the count-down left it.
                countUpProgress(targetProgress);
                // The count-up steps are queued messages, so they run only after this kill loop
                // returns.
                killBackgroundApps(VqsApp.appContext);
            }
        });
        cleanView.setStartUpListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivity(getActivity(),MobilePhoneCacheClearActivity.class);
            }
        });
        // The share dialog content is inflated and wired here; its four buttons route to this
        // fragment's onClick.
        shareDialogView = ViewUtils.inflate(getActivity(), R.layout.share_dialog);
        shareQqView = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_qq);
        shareWeixinView = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_weixin);
        shareQzoneView = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_qq_zone);
        shareWeixinZoneView = (TextView) ViewUtils.findView(shareDialogView, R.id.share_to_weixin_zone);

        shareQqView.setOnClickListener(this);
        shareWeixinView.setOnClickListener(this);
        shareQzoneView.setOnClickListener(this);
        shareWeixinZoneView.setOnClickListener(this);
        // Hands the share library's static Config.dialog a loading dialog built for this activity.
        Config.dialog = DialogUtils.createLoadingDialog(getActivity());
        itemView.setOnItemclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.manage_update_app_rl:
                        ActivityLauncher.startActivity(getActivity(), UpdateAppActivity.class);
                        // Opening the screen hides the dot and zeroes the stored count that
                        // refreshRedDots reads.
                        itemView.setUpdataRed(false);
                        ConfigUtil.putInt("updataCount", 0);
                        break;
                    case R.id.manage_pojie_app_rl:
                        ActivityLauncher.startActivity(getActivity(), CrackAppActivity.class);
                        // Like the update entry, this hides the dot and zeroes the stored crack
                        // count.
                        itemView.setCrackRed(false);
                        ConfigUtil.putInt("crackCount", 0);
                        break;
                    case R.id.manage_uninstall_app_rl:
                        ActivityLauncher.startActivity(getActivity(), AppUnInstallManagerActivity.class);
                        break;
                    case R.id.manage_setting_app_rl:
                        ActivityLauncher.startActivity(getActivity(), SystemSetActivity.class);
                        break;
                    case R.id.manage_redbag_rl:
                        ActivityLauncher.startActivity(getActivity(), WeiXinHongBaoActivity.class);
                        break;
                    case R.id.manage_get_profit_rl:
                        ActivityLauncher.startActivity(getActivity(), WelfareActivity.class);
                        break;
                    case R.id.manage_share_rl:
                        Bundle bundle = new Bundle();
                        // The invite page address is the SHARE_INVITE base plus the stored uid and
                        // crc, opened in the web view with type "2".
                        bundle.putString("url", ApiUrls.SHARE_INVITE + ConfigUtil.getString("uid") + "&crc=" + ConfigUtil.getString("crc"));
                        bundle.putString("type", "2");
                        ActivityLauncher.startActivityWithExtras(getActivity(), SDKWebViewActivity.class, bundle);
                        break;

                    case R.id.manage_aboutvqs_rl:
                        ActivityLauncher.startActivity(getActivity(),AboutActivity.class);
                        break;
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void countRunningProcesses(Context context) {

        // Uses the application context from VqsApp for the activity manager.
        ActivityManager activityManager = (ActivityManager) VqsApp.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo _appProcessInfo : appProcessList) {

            // Skips processes whose name contains "com.android.system", and also this app's own
            // process.
            if (_appProcessInfo.processName.contains("com.android.system")) {
                continue;
            }
            if (_appProcessInfo.pid == android.os.Process.myPid())
                continue;
            String[] pkgList = _appProcessInfo.pkgList;
            // Adds one per package in the process, so a process hosting two packages counts twice.
            for (int j = 0; j < pkgList.length; j++) {
                processCount++;
            }
        }
    }

    @SuppressLint("NewApi")
    public void killBackgroundApps(Context context) {
        ActivityManager activityManager = (ActivityManager) VqsApp.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo _appProcessInfo : appProcessList) {
            if (_appProcessInfo.processName.contains("com.android.system")) {
                continue;
            }
            if (_appProcessInfo.pid == android.os.Process.myPid())
                continue;
            // Same filter as countRunningProcesses; each remaining package other than this app's
            // own package name goes to killBackgroundProcesses, which needs the
            // KILL_BACKGROUND_PROCESSES permission.
            String[] pkgList = _appProcessInfo.pkgList;
            for (int j = 0; j < pkgList.length; j++) {
                String pkgName = pkgList[j];
                String cmp = context.getPackageName();
                if (!pkgName.equals(cmp))
                    activityManager.killBackgroundProcesses(pkgName);
            }
        }
    }


    @Override
    public void onReload() {

    }

    private void refreshRedDots() {
        // The dots follow counts stored in ConfigUtil; a count of zero or below hides a dot, and
        // the item clicks reset the counts to 0.
        if (ConfigUtil.getInt("updataCount") > 0) {
            itemView.setUpdataRed(true);
        } else {
            itemView.setUpdataRed(false);
        }
        if (ConfigUtil.getInt("crackCount") > 0) {
            itemView.setCrackRed(true);
        }else {
            itemView.setCrackRed(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each share button logs an analytics event through MobclickAgent, then shares to its
        // platform.
        switch (v.getId()) {
            case R.id.share_to_qq:
                MobclickAgent.onEvent(getActivity(), "KeyShareQQ");
                shareTo(qqMedia);
                break;
            case R.id.share_to_weixin:
                MobclickAgent.onEvent(getActivity(), "KeyShareWeChat");
                shareTo(weixinMedia);
                break;
            case R.id.share_to_weixin_zone:
                MobclickAgent.onEvent(getActivity(), "KeyShareWeChatZ");
                shareTo(weixinCircleMedia);
                break;
            case R.id.share_to_qq_zone:
                MobclickAgent.onEvent(getActivity(), "KeyShareQZ");
                shareTo(qzoneMedia);
                break;
            case R.id.tv_back_share:
                // Closes the dialog only if it is showing.
                if (shareDialog.isShowing()) shareDialog.dismiss();
                break;
        }
    }

    private void shareTo(SHARE_MEDIA media) {
        try {
            // Builds one share with a fixed title, text, link and the app icon, and shareListener
            // receives the result; any exception is printed and nothing is shared.
            ShareAction action = new ShareAction(getActivity());
            action.setPlatform(media);
            action.withTitle("快来和我一起玩[骑士助手]吧，很不错呦");
            action.withText("骑士助手，破解游戏多多，微信红包自动枪，还能赚取Q币哦，一起来玩！");
            action.withTargetUrl("http://www.share.example/hb/index.html");
            action.withMedia(new UMImage(getActivity(), R.drawable.icon));
            action.setCallback(shareListener);
            action.share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void reportShareReward() {
        Map<String, Object> params = new HashMap<>();
        // Sends a fixed id and the stored uid.
        params.put("id", "80103");
        params.put("userid", ConfigUtil.getString("uid"));
        HttpUtils.request(ApiUrls.SHARE_REWARD, params,
                new Callback.CommonCallback<String>() {

                    // The cancel, error and finish callbacks do nothing, so a failed report shows
                    // no message.
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = JSONObject.parseObject(result);
                            // Only error "0" shows a toast: an amount that is neither empty nor
                            // "0", e.g. "5", is included in it, and otherwise a plain success
                            // toast is shown.
                            if ("0".equals(object.getString("error"))) {
                                String cash = object.getString("amount");
                                if (EmptyUtils.isNotEmpty(cash) && !"0".equals(cash)) {
                                    ToastUtil.show(getContext(), "分享成功金币+" + cash);
                                } else {
                                    ToastUtil.show(getContext(), "分享成功");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
