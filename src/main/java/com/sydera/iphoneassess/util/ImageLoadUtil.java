/*
 * Loads an image URL into an ImageView with Glide, center-cropping it first and then applying
 * ImageTransformation with the given radius. The crop runs first, so the second step works on the
 * final size.
 */
package com.sydera.iphoneassess.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.sydera.iphoneassess.view.ImageTransformation;

/**
 * 图片加载（Glide）：居中裁剪并切成 radius 大小的圆角。
 */
public class ImageLoadUtil {

    public static void loadImage(ImageView imageView, String url, int radius) {
        Glide.with(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(imageView.getContext()), new ImageTransformation(imageView.getContext(), radius))
                .into(imageView);
    }
}
