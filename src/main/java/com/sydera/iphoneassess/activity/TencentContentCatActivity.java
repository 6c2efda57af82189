/*
 * Builds a tabbed pager for one category passed in the intent, without any network request. The
 * category's tag list gets an "all" tag at the front. Each tag then gets one content fragment and
 * one tab title, kept in the same order, and the pager opens at the requested position. The back
 * row closes the screen. The reload button has no action.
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
import com.sydera.iphoneassess.entity.CategoryBean;
import com.sydera.iphoneassess.entity.TagInfo;
import com.sydera.iphoneassess.fragment.main.TencentCatContentFragment;
import com.sydera.iphoneassess.view.HeadTabLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.ArrayList;
import java.util.List;

public class TencentContentCatActivity extends BaseActivity implements View.OnClickListener, LoadDataErrorLayout.OnReloadListener {
   private HeadTabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout backLayout;
    private TextView titleText;
    private LoadDataErrorLayout errorLayout;
    private MyFragmentPagerAdapter pagerAdapter;

    private String title;
    private CategoryBean category;

    private ArrayList<Fragment> fragments;
    private List<String> tabNames = new ArrayList<>();
    private int position;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_content);
        // The "cat" extra must be a CategoryBean. The position extra defaults to 0, which is the
        // prepended "all" tab.
        category = (CategoryBean) getIntent().getExtras().get("cat");
        title= getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position",0);
        initViews();
        loadTags();
    }

    public void initViews() {
        tabLayout = (HeadTabLayout) findViewById(R.id.cat_content_tablayout);
        viewPager = (ViewPager) findViewById(R.id.cat_content_viewpager);
        backLayout = (RelativeLayout) findViewById(R.id.title_layout_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_layout_backtv);
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
    }

    /**
     * Runs once from onCreate. Every tab comes from the category object, so the error view is only
     * hidden here.
     */
    public void loadTags() {
        errorLayout.hideError();
        titleText.setText(category.getCategoryName());
        final List<TagInfo> tagList = category.getTagList();
        // Inserts the "all" tag at index 0 of the list from getTagList. Each real tag moves one
        // index up, so a position of 2 opens the second real tag.
        tagList.add(0,new TagInfo("全部"));
        fragments = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            // Each fragment gets the tag name, tag id and category name. fragments and tabNames
            // stay index-aligned for the pager adapter.
            fragments.add(TencentCatContentFragment.newInstance(tagList.get(i).getName(), tagList.get(i).getId(),category.getCategoryName()));
            tabNames.add(tagList.get(i).getName());

        }
        // A limit equal to the tab count keeps every page alive once created, instead of
        // rebuilding fragments on swipes.
        viewPager.setOffscreenPageLimit(tagList.size());
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // ViewPager clamps a position past the last tab to the last valid index.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_layout_back:
               finish();
                break;
        }
    }

    @Override
    public void onReload() {

    }
}
