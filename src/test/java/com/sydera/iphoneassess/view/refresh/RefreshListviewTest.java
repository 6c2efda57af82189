/*
 * Checks the load-more footer of a RefreshListview. A click starts one load, and further clicks
 * are ignored while it is loading or after showNoMore; stopLoadMore makes it clickable again.
 * setUp builds the list with a three-row adapter and a listener that counts onLoadMore calls in
 * loads.
 */
package com.sydera.iphoneassess.view.refresh;

import android.widget.ArrayAdapter;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.util.ListViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class RefreshListviewTest extends AppTestBase {

    private RefreshListview listView;
    private int loads;

    @Before
    public void setUp() {
        listView = new RefreshListview(RuntimeEnvironment.getApplication(), null);
        ListViewUtils.setupListView(listView);
        listView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        listView.setListViewListener(new RefreshListview.OnListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    @Test
    public void footerLoadsMoreOnceUntilTheLoadStops() {
        ListFooterView footer = listView.getFrooterLayout();
        footer.performClick();
        assertEquals(1, loads);
        assertEquals(ListFooterView.STATE_LOADING, footer.getState());

        // A second click while the footer is still loading must not call onLoadMore again.
        footer.performClick();
        assertEquals(1, loads);

        // stopLoadMore puts the footer back into STATE_MORE, so the next click loads again and
        // loads becomes 2.
        listView.stopLoadMore();
        assertEquals(ListFooterView.STATE_MORE, footer.getState());
        footer.performClick();
        assertEquals(2, loads);
    }

    @Test
    public void noMoreFooterLoadsNothing() {
        ListFooterView footer = listView.getFrooterLayout();
        footer.showNoMore();
        // After showNoMore, the footer must stay in STATE_NO_MORE through stopLoadMore and the
        // click, and no load may start.
        listView.stopLoadMore();
        footer.performClick();
        assertEquals(0, loads);
        assertEquals(ListFooterView.STATE_NO_MORE, footer.getState());
    }
}
