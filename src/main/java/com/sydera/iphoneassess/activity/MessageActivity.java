/*
 * Shows the message center as two swipeable tabs, the user's own messages and system messages,
 * linked to a TabLayout. It opens on the first tab, and tapping the title bar's back area finishes
 * the activity.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.TabAdapter;
import com.sydera.iphoneassess.fragment.mymsg.MyMsgFragment;
import com.sydera.iphoneassess.fragment.mymsg.SysMsgFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 消息中心Activity
 */
public class MessageActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private List<Fragment> fragments;

    /**
     * The title order must match the fragment order in initViews, because the adapter pairs them
     * by index.
     */
    public static final String[] tabTitles = { "我的消息", "系统消息" };

    private RelativeLayout backLayout;
    private TextView backTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        initViews();
    }

    public void initViews(){
        tabLayout = (TabLayout) findViewById(R.id.mymsg_tablayout);
        viewPager = (ViewPager) findViewById(R.id.mymsg_viewpager);

        backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
        backTitle = (TextView) findViewById(R.id.title_layout_backtv);
        backTitle.setText("我的消息");

        fragments = new ArrayList<>();
        fragments.add(new MyMsgFragment());
        fragments.add(new SysMsgFragment());
        // The adapter gets the fragments and titles as parallel lists; setupWithViewPager then
        // builds one tab per adapter page from these titles.
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles));

        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
