/*
 * Tests the menu editor reached from the home category strip: a delete or a move-up in
 * IconManagerActivity must be saved and must rebuild MainActivity's strip while both activities
 * are alive. The xUtils "menu" table is emptied first so the strip starts from its default items,
 * eight of them here. stripItem measures and lays out the RecyclerView before each lookup, because
 * a view holder exists only for laid-out positions.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.DbManager;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IconManagerActivityTest extends AppTestBase {

    /** "更多" lists the saved menu; a delete or a move up is saved and the home strip is rebuilt. */
    @Test
    public void deleteAndMoveUpRebuildTheHomeStrip() throws Exception {
        // Clearing saved MenuItem rows keeps menus left by earlier tests from changing the strip.
        x.getDb(new DbManager.DaoConfig().setDbName("menu").setDbVersion(1)).delete(MenuItem.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = main.findViewById(R.id.cat_head_recyclerview);
        waitUntil(() -> strip.getAdapter().getItemCount() == 8);
        // Item 7, the last of eight, is the "更多" entry that opens the editor.
        stripItem(strip, 7).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IconManagerActivity.class.getName(), next.getComponent().getClassName());

        IconManagerActivity activity = Robolectric.buildActivity(IconManagerActivity.class, next).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.banner_base_content)).getChildAt(0);
        // The editor lists seven entries, one fewer than the strip's eight.
        waitUntil(() -> list.getChildCount() == 7);
        assertEquals("热门活动", text(list.getChildAt(0), R.id.icon_manager_name_tv));
        list.getChildAt(0).findViewById(R.id.icon_manager_delete_btn).performClick();
        // After deleting 热门活动 the strip drops from 8 to 6 items and starts with 变态版.
        waitUntil(() -> strip.getAdapter().getItemCount() == 6);
        assertEquals("变态版", text(stripItem(strip, 0), R.id.recommend_cat_head_item_name_tv));

        waitUntil(() -> list.getChildCount() == 6);
        // Moving up the second entry swaps it with the first, so 新游首发 leads both the strip and the
        // list and 变态版 falls to second.
        list.getChildAt(1).findViewById(R.id.icon_manager_up_btn).performClick();
        waitUntil(() -> "新游首发".equals(text(stripItem(strip, 0), R.id.recommend_cat_head_item_name_tv)));
        assertEquals("变态版", text(stripItem(strip, 1), R.id.recommend_cat_head_item_name_tv));
        assertEquals("新游首发", text(list.getChildAt(0), R.id.icon_manager_name_tv));
    }

    private View stripItem(RecyclerView strip, int position) {
        // Width is exactly 480 px and height unbounded, so the strip measures to its content
        // height before layout places the holders.
        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        strip.layout(0, 0, 480, strip.getMeasuredHeight());
        // findViewHolderForAdapterPosition returns null for a position not laid out, hence the
        // layout just before.
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }
}
