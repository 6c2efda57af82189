/*
 * Fills a horizontal strip with one image for each non-blank URL in the app's comma-separated img
 * field. Each image is 120dp wide and full height, with an 8dp gap on its right, and is loaded
 * through Glide with a solid-color placeholder.
 */
package com.sydera.iphoneassess.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.entity.AppInfo;

/**
 * 详情页的截图条：把应用的截图（img，逗号分隔的地址）横向排成一行。
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private final LinearLayout imageLayout;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        imageLayout = new LinearLayout(context);
        // HorizontalScrollView holds a single child, so all images go into this one inner row.
        addView(imageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setData(Activity activity, AppInfo appInfo) {
        // Clearing first lets setData be called again for another app without stacking old images.
        imageLayout.removeAllViews();
        if (appInfo.getImg() == null) {
            return;
        }
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (String url : appInfo.getImg().split(",")) {
            // Blank pieces are skipped; for example, "a.jpg, ,b.jpg" gives two images.
            if (url.trim().length() == 0) {
                continue;
            }
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = gap;
            imageLayout.addView(imageView, params);
            // Glide is bound to the activity, so the loads follow its lifecycle.
            Glide.with(activity).load(url.trim()).placeholder(new ColorDrawable(0xffe5e5e5)).into(imageView);
        }
    }
}
