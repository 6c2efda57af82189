/*
 * Draws a full-size base rectangle and, over it, a second rectangle whose width is the given
 * percentage of the view width.
 */
package com.sydera.iphoneassess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向比例条：灰色底条上按百分比（0 到 100）画出彩色部分，用于评分分布。
 */
public class HoriProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float currentDegree;

    public HoriProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentDegree(float percent) {
        currentDegree = percent;
        // invalidate schedules onDraw, so the new width is drawn.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#ff9c00"));
        // For example, a width of 200 at 35 percent gives a colored bar 70px wide. Values above
        // 100 reach past the edge and are clipped.
        canvas.drawRect(0, 0, getWidth() * currentDegree / 100f, getHeight(), paint);
    }
}
