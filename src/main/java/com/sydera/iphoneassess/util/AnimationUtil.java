/*
 * Runs a single translate animation on a view, with a duration and a start delay in milliseconds.
 */
package com.sydera.iphoneassess.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 视图动画。
 */
public class AnimationUtil {

    /** 把视图从 (fromX, fromY) 平移到 (toX, toY)，fillAfter 时停在终点。 */
    public static void translate(View view, long duration, long startOffset, boolean fillAfter,
                                 float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        // Without fillAfter the view jumps back to its start when the animation ends; the view's
        // layout position does not move either way.
        animation.setFillAfter(fillAfter);
        view.startAnimation(animation);
    }
}
