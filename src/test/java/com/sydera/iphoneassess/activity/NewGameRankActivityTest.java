/*
 * Exercises the new-game and subject list screens. Each test waits until the home_app_listview
 * adapter holds more than one item, checks an entry, then clicks a row and checks which activity
 * starts.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.widget.ListView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The menu's 新游首发 and 精选专题 screens: new games by release time, and the subjects. */
public class NewGameRankActivityTest extends AppTestBase {

    @Test
    public void newGamesShowReleaseTimeAndOpenTheApp() {
        NewGameRankActivity activity = Robolectric.buildActivity(NewGameRankActivity.class).setup().get();
        assertEquals("新游首发", text(activity, R.id.title_layout_title_tv));
        ListView list = (ListView) activity.findViewById(R.id.home_app_listview);
        // More than one item is awaited, because the count check below expects ten games plus one
        // extra entry.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Builds the first row by asking the adapter for a view, so the list needs no layout.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(10 + 1, list.getAdapter().getCount());
        // The first row's top text must be a date in the form yyyy-MM-dd.
        assertEquals(true, text(row, R.id.top_tv).matches("\\d{4}-\\d{2}-\\d{2}"));
        list.performItemClick(row, 0, 0);
        assertEquals(AppContentPagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectsOpenTheirCompilation() {
        SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class,
                new Intent().putExtra("title", "专题").putExtra("class", "subject")).setup().get();
        assertEquals("专题", text(activity, R.id.title_layout_title_tv));
        ListView list = (ListView) activity.findViewById(R.id.home_app_listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // The adapter's first item is a plain string. The click below uses position 1 and expects
        // compilation id 302.
        assertEquals("仙侠世界", list.getAdapter().getItem(0));
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompilationsContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("compilationsID"));
    }
}
