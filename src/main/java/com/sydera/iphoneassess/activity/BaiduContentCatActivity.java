/*
 * Shows one category as a tabbed pager, with one BaiduCatContentFragment per child tag. onCreate
 * reads the category and starting tab from the Intent, initViews finds the views, and initContent
 * builds the fragments, tab titles and adapter, then selects the starting tab.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.MyFragmentPagerAdapter;
import com.sydera.iphoneassess.entity.CategoryInfo;
import com.sydera.iphoneassess.entity.TagInfo;
import com.sydera.iphoneassess.fragment.main.BaiduCatContentFragment;
import com.sydera.iphoneassess.view.HeadTabLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduContentCatActivity extends BaseActivity implements View.OnClickListener, LoadDataErrorLayout.OnReloadListener {
    private HeadTabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout backLayout;
    private TextView titleView;
    private CategoryInfo category;
    private MyFragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private LoadDataErrorLayout errorLayout;
    private List<String> titles = new ArrayList<>();
    private String title;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_content);
        // The "cat" extra must hold a CategoryInfo, because initContent reads its name and child
        // nodes.
        category = (CategoryInfo) getIntent().getExtras().get("cat");
        title = getIntent().getStringExtra("title");
        // Starting tab index, defaulting to 0 when absent.
        position = getIntent().getIntExtra("position", 0);
        initViews();
        initContent();
    }

    /**
     * 初始视图
     */
    public void initViews() {
        tabLayout = (HeadTabLayout) findViewById(R.id.cat_content_tablayout);
        viewPager = (ViewPager) findViewById(R.id.cat_content_viewpager);
        backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title_layout_backtv);

        errorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
    }

    /**
     * 初始子项内容
     */
    public void initContent() {
        errorLayout.hideError();
        titleView.setText(category.getName());
        List<TagInfo> child_nodes =  category.getChild_nodes();
        fragments = new ArrayList<>();
        // Fragments and titles are added in the same order, so tab i labels the fragment for child
        // i.
        for (int i = 0; i < child_nodes.size(); i++) {
            fragments.add(BaiduCatContentFragment.newInstance(child_nodes.get(i).getId()));
            titles.add(child_nodes.get(i).getName());
        }

        // A limit equal to the tab count keeps every created page alive, so switching tabs does
        // not rebuild fragments.
        viewPager.setOffscreenPageLimit(child_nodes.size());
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // The tab is selected after the adapter is set, so the index refers to the pages built
        // above.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_layout_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReload() {

    }
}
