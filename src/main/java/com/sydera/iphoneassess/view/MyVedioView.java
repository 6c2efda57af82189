/*
 * A VideoView that fills its parent instead of shrinking to the video's aspect ratio.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 全屏播放用的 VideoView：铺满父布局，不按视频比例缩小。
 */
public class MyVedioView extends VideoView {

    public MyVedioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each size comes from its spec: EXACTLY or AT_MOST give the spec size, and UNSPECIFIED
        // gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
