/*
 * Fills one category row per item. bindRow is static, so other lists can reuse it with another
 * target class and tag offset. It sets the icon and name, makes the row open page 0, and adds one
 * TextView for each tag whose id is not null, each opening its own page. open packs the category,
 * title and page position into extras for the target activity.
 */
package com.sydera.iphoneassess.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.TencentContentCatActivity;
import com.sydera.iphoneassess.entity.CategoryBean;
import com.sydera.iphoneassess.entity.TagInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ViewUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 软件分类列表：图标、分类名和它的标签；点分类打开 TencentContentCatActivity 的“全部”，点标签打开该标签页。
 */
public class CategoryAdapter extends ItemsAdapter<CategoryBean> {

    private final Activity activity;

    public CategoryAdapter(Activity activity, List<CategoryBean> items) {
        super(items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full, because bindRow clears the old tag views before
        // adding new ones.
        if (convertView == null) {
            convertView = ViewUtils.inflate(activity, R.layout.category_item);
        }
        CategoryBean category = items.get(position);
        // 第 0 页是“全部”，标签从第 1 页起
        bindRow(activity, convertView, category.getIcon(), category.getCategoryName(), category.getTagList(),
                TencentContentCatActivity.class, category, 1);
        return convertView;
    }

    /**
     * 填一行分类，点整行打开 target 的第 0 页，点第 i 个标签打开第 i + firstTagPage 页（i 从 0 数起）（extras cat、title、position）。
     */
    public static void bindRow(final Activity activity, View row, String icon, final String name, List<TagInfo> tags,
                               final Class<?> target, final Serializable category, final int firstTagPage) {
        ImageView iconView = ViewUtils.findView(row, R.id.category_item_icon_iv);
        TextView nameView = ViewUtils.findView(row, R.id.category_item_name_tv);
        LinearLayout tagsLayout = ViewUtils.findView(row, R.id.category_item_tags_layout);
        Glide.with(activity).load(icon).placeholder(R.drawable.gray_bg).error(R.drawable.gray_bg).into(iconView);
        nameView.setText(name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(activity, target, category, name, 0);
            }
        });
        // Without this, a recycled row would keep the previous category's tags next to the new
        // ones.
        tagsLayout.removeAllViews();
        // A category without tags still opens page 0 but shows no tag text.
        if (tags == null) {
            return;
        }
        // page counts only the tags that are added, so skipped entries leave no gap: with tags
        // [null id, A, B] and firstTagPage 1, A opens page 1 and B opens page 2.
        int page = firstTagPage;
        for (int i = 0; i < tags.size(); i++) {
            // TencentContentCatActivity 把“全部”插到 tagList 前面，它不是标签
            if (tags.get(i).getId() == null) {
                continue;
            }
            TextView tagView = new TextView(activity);
            tagView.setText(tags.get(i).getName());
            tagView.setTextColor(activity.getResources().getColor(R.color.text_gray));
            tagView.setPadding(0, 0, 24, 0);
            // Copied into a final per-tag value because the listener runs later, after page has
            // moved on.
            final int tagPage = page++;
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(activity, target, category, name, tagPage);
                }
            });
            tagsLayout.addView(tagView);
        }
    }

    /**
     * position is the page the target opens on: 0 for the row, or firstTagPage plus the tag's
     * index among the kept tags.
     */
    private static void open(Activity activity, Class<?> target, Serializable category, String title, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cat", category);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        ActivityLauncher.startActivityWithExtras(activity, target, bundle);
    }
}
