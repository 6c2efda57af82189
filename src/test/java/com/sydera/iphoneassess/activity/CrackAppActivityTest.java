/*
 * Checks CrackAppActivity's group list: a group row shows a grid of apps, a grid cell opens
 * AppContentPagerActivity with that app's id, and the row's "all" link opens GameCrackActivity
 * with the group's name, type and other extras. The recorded intent then builds GameCrackActivity,
 * which must load five apps under the same title.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CrackAppActivityTest extends AppTestBase {

    @Test
    public void groupsShowAGridOfAppsAndAllOpensTheWholeGroup() {
        CrackAppActivity activity = Robolectric.buildActivity(CrackAppActivity.class).setup().get();
        ListView groups = activity.findViewById(R.id.app_common_load_listview);
        waitUntil(() -> groups.getAdapter() != null && groups.getCount() == 2);
        // layout() gives the list a size so it creates its child rows; without it getChildAt(0)
        // would be null.
        groups.layout(0, 0, 480, 4000);
        View first = groups.getChildAt(0);
        assertEquals("破解精品", text(first, R.id.title));
        GridView grid = first.findViewById(R.id.pojie_gridview);
        assertEquals(4, grid.getCount());

        // a cell opens the app's detail page
        AppInfo cell = (AppInfo) grid.getItemAtPosition(0);
        // performItemClick with a null view still runs the grid's item listener for position 0.
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppContentPagerActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent must carry the id of the grid's first item.
        assertEquals(cell.getAppID(), detail.getStringExtra("appId"));

        // "all" opens the group's whole list
        first.findViewById(R.id.getall_tv).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameCrackActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("破解精品", all.getStringExtra("name"));
        assertEquals("1", all.getStringExtra("type"));
        assertEquals("2", all.getStringExtra("other"));

        GameCrackActivity group = Robolectric.buildActivity(GameCrackActivity.class, all).setup().get();
        RefreshListview apps = group.findViewById(R.id.app_common_load_listview);
        // The group screen lists 5 apps and shows the name extra in its title bar.
        waitUntil(() -> rows(apps) == 5);
        assertEquals("破解精品", text(group, R.id.title_layout_title_tv));
    }
}
