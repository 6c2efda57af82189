/*
 * Base page that sets a shared title-bar layout in onCreate, makes the back control call finish(),
 * and offers setters for the bar's title, back text and right-side controls. Subclasses call
 * super.onCreate first. They then put their own content into the frame below the bar with
 * setContentLayout or setBaseContextView.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;

/**
 * 带标题栏的页面基类：标题栏有返回（点了关闭页面）、标题、右侧的提交按钮和图标，
 * 页面内容放在标题栏下面。
 */
public class BannerBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_base);
        initTitleBar();
    }

    /** 页面内容用布局资源。 */
    protected void setContentLayout(int layoutRes) {
        // Inflated with no parent, so the layout root's own size parameters are replaced by the
        // MATCH_PARENT ones set in setBaseContextView.
        setBaseContextView(getLayoutInflater().inflate(layoutRes, null));
    }

    /** 页面内容用现成的视图。 */
    protected void setBaseContextView(View contentView) {
        FrameLayout content = (FrameLayout) findViewById(R.id.banner_base_content);
        // Earlier content is cleared first, so a second call replaces the content rather than
        // stacking views.
        content.removeAllViews();
        content.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    protected void initTitleBar() {
        findViewById(R.id.title_layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This and the other setters only work after onCreate has set the banner layout, because
     * findViewById searches that layout.
     */
    protected void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_layout_title_tv)).setText(title);
    }

    protected void setBackText(String text) {
        ((TextView) findViewById(R.id.title_layout_backtv)).setText(text);
    }

    protected void showSendButton() {
        findViewById(R.id.title_layout_send_iv).setVisibility(View.VISIBLE);
    }

    protected void setRightIconVisibility(int visibility) {
        findViewById(R.id.title_layout_right_iv).setVisibility(visibility);
    }

    protected void setTitleRightVisibility(int visibility) {
        findViewById(R.id.title_layout_right).setVisibility(visibility);
    }
}
