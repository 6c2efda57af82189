/*
 * Sets the page's layout directly, with no shared title bar wrapped around it.
 */
package com.sydera.iphoneassess.activity;

/**
 * 应用详情页的基类：页面布局自带头部。
 */
public class ContentBaseActivity extends BaseActivity {

    protected void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
    }
}
