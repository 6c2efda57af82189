/*
 * Fills one icon tile with an app's icon, title and badge, choosing from type, index and size both
 * what the tile shows and what a tap does. A tile with a drawable from getAppIcon is treated as
 * installed: it hides the badge and a tap tries to launch the package. Other tiles load the icon
 * URL with Glide, show the badge, and on tap start a download before opening
 * AppDownManagerActivity. Type "2" makes the last position a fixed tile that opens MainActivity,
 * and type "1" binds only the first positions.
 */
package com.sydera.iphoneassess.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.AppDownManagerActivity;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.ImageTransformation;

public class AppIconHolder {
    Context context;

    private ImageView iconView;
    private TextView titleView;
    private ImageView badgeView;

    public AppIconHolder(Context context, View view) {

        this.context = context;
        iconView = ViewUtils.findView(view, R.id.app_icon);
        titleView = ViewUtils.findView(view, R.id.app_title);
        badgeView = ViewUtils.findView(view, R.id.public_img_itemD);
    }

    /**
     * type must not be null, because bindData calls type.equals on it. index and size only select
     * which tile variant is shown.
     */
    public void bind(AppInfo appInfo, int index, int size, String type) {
        bindData(appInfo, index, size, type);
    }

    @SuppressLint("NewApi")
    private void bindData(final AppInfo appInfo, int index, final int size, String type) {
        if (type.equals("1")) {
            // With type "1", only an index of 3 or less is bound; counting from zero that is
            // indexes 0 to 3. A higher index returns without touching the tile, so its views and
            // listener keep what they held before.
            if (index <= 3) {
                titleView.setText(appInfo.getTitle());
                Glide.with(context)
                        .load(appInfo.getIcon())
                        .placeholder(R.drawable.gray_bg)
                        .error(R.drawable.gray_bg)
                        .bitmapTransform(new ImageTransformation(context))
                        .crossFade()
                        .into(iconView);
                badgeView.setVisibility(View.VISIBLE);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开始下载
                        DownloadManager.getInstance().startAppDownload(appInfo, null);
                        ActivityLauncher.startActivity(context, AppDownManagerActivity.class);
                    }
                });
            }
        } else {
            if (type.equals("2")) {
                // For type "2", position size - 1 is a fixed tile that ignores appInfo. For
                // example, with size 5, index 4 shows the ad_app_item_icon background, the text
                // 装一个 ("install one") and no badge, and a tap opens MainActivity.
                if (index == size - 1) {

                    iconView.setBackgroundResource(R.drawable.ad_app_item_icon);
                    titleView.setText("装一个");
                    badgeView.setVisibility(View.INVISIBLE);
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityLauncher.startActivity(context, MainActivity.class);
                        }
                    });

                } else {
                    // A non-null getAppIcon drawable marks an installed app. Its drawable is set
                    // as the image and the badge is hidden.
                    if (appInfo.getAppIcon() != null) {
                        titleView.setText(appInfo.getTitle());
                        iconView.setImageDrawable(appInfo.getAppIcon());
                        badgeView.setVisibility(View.INVISIBLE);
                        iconView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap asks PackageManager for a launch intent. When the
                                // package has no launchable activity the intent is null and
                                // nothing is started.
                                // 打开已安装的应用
                                PackageManager packageManager = context.getPackageManager();
                                Intent intent = packageManager.getLaunchIntentForPackage(appInfo.getPackName());
                                if (intent != null) {
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {
                        titleView.setText(appInfo.getTitle());
                        // Without a local drawable, the icon URL is loaded through Glide with the
                        // gray placeholder and ImageTransformation, and the badge is shown.
                        Glide.with(context)
                                .load(appInfo.getIcon())
                                .placeholder(R.drawable.gray_bg)
                                .error(R.drawable.gray_bg)
                                .bitmapTransform(new ImageTransformation(context))
                                .crossFade()
                                .into(iconView);
                        badgeView.setVisibility(View.VISIBLE);
                        iconView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //开始下载
                                DownloadManager.getInstance().startAppDownload(appInfo, null);
                                // After startAppDownload, this tap opens AppDownManagerActivity
                                // instead of launching any package.
                                ActivityLauncher.startActivity(context, AppDownManagerActivity.class);
                            }
                        });
                    }
                }
            } else {
                // Any type other than "1" or "2" binds every index the way non-last type "2" tiles
                // are bound. The one difference is that an installed app's drawable goes into
                // setBackground instead of the image.
                if (appInfo.getAppIcon() != null) {
                    titleView.setText(appInfo.getTitle());
                    iconView.setBackground(appInfo.getAppIcon());
                    badgeView.setVisibility(View.INVISIBLE);
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开已安装的应用
                            PackageManager packageManager = context.getPackageManager();
                            Intent intent = packageManager.getLaunchIntentForPackage(appInfo.getPackName());
                            if (intent != null) {
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    titleView.setText(appInfo.getTitle());
                    Glide.with(context)
                            .load(appInfo.getIcon())
                            .placeholder(R.drawable.gray_bg)
                            .error(R.drawable.gray_bg)
                            .bitmapTransform(new ImageTransformation(context))
                            .crossFade()
                            .into(iconView);
                    // The badge is made visible only on tiles that start a download on tap. It is
                    // hidden on installed and fixed tiles.
                    badgeView.setVisibility(View.VISIBLE);
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //开始下载
                            DownloadManager.getInstance().startAppDownload(appInfo, null);
                            ActivityLauncher.startActivity(context, AppDownManagerActivity.class);
                        }
                    });
                }
            }
        }
    }
}
