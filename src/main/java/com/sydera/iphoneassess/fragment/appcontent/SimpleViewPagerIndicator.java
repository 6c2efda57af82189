/*
 * A horizontal row of equally weighted title labels with a line drawn along its bottom edge.
 * setTitles rebuilds the labels, and onSizeChanged sizes the line to a sixth of the view's width.
 * dispatchDraw paints the line after the children, so it sits on top of them, at horizontal offset
 * offsetX and 2 px above the bottom.
 */
package com.sydera.iphoneassess.fragment.appcontent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SimpleViewPagerIndicator extends LinearLayout {

    private String[] titles;

    private int titleCount = 3;
    /**
     * Line color used until setIndicatorColor is called.
     */
    private int indicatorColor = 0xff00ff00;
    private Paint paint = new Paint();

    private float offsetX;
    private int lineWidth;


    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(indicatorColor);
        paint.setStrokeWidth(9);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 720 px wide view gets a 120 px line.
        lineWidth = w / 6;
    }


    public void setTitles(String[] titles) {
        this.titles = titles;
        titleCount = titles.length;
        buildTitles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        paint.setColor(color);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        canvas.save();
        // save and restore keep this translation from affecting any later drawing on the canvas.
        canvas.translate(offsetX, getHeight() - 2);
        canvas.drawLine(0, 0, lineWidth, 0, paint);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void buildTitles() {
        // Old labels are removed first, so repeated setTitles calls replace the labels rather than
        // append to them.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }


        int cCount = titles.length;
        // weightSum equals the label count and each label has width 0 and weight 1. Three titles
        // therefore each take a third of the width.
        setWeightSum(cCount);
        for (int i = 0; i < cCount; i++) {
            TextView tv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setText(titles[i]);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setLayoutParams(lp);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "1111", Toast.LENGTH_SHORT).show();
                }
            });
            addView(tv);
        }

    }
}
