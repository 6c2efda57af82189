/*
 * Same two-tab message center as MessageActivity, using the same layout, fragments and titles, but
 * it opens on the system-messages tab. Back navigation finishes the activity.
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
 * 消息中心Activity（"系统消息"）
 */
public class MessageforAdminActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private List<Fragment> fragments;

    /**
     * Parallel to the fragments list in initViews: index 0 is MyMsgFragment and index 1 is
     * SysMsgFragment.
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
        // The title bar reads 我的消息 even though the page that opens first is system messages.
        backTitle.setText("我的消息");

        fragments = new ArrayList<>();
        fragments.add(new MyMsgFragment());
        fragments.add(new SysMsgFragment());
        tabAdapter = new TabAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles));

        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 selects SysMsgFragment, the second page added above.
        viewPager.setCurrentItem(1);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
