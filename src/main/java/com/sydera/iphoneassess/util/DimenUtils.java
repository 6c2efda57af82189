/*
 * Converts between dp and pixels with rounding to nearest, and shortens counts of ten thousand or
 * more to one decimal place with the 万 unit.
 */
package com.sydera.iphoneassess.util;

import android.content.Context;

/**
 * 尺寸换算（dp 与像素）和数量显示（过万以“万”为单位）。
 */
public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 例：9999 → "9999"，12345 → "1.2万"。 */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Uses float division, then %.1f in the default locale: 25000 gives 2.5万.
        return String.format("%.1f万", count / 10000f);
    }
}
