package com.sydera.iphoneassess.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 各页面的基类（页面自己的布局里带标题栏）。
 */
public class BaseActivity extends AppCompatActivity {
}
