package com.sydera.iphoneassess.fragment.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.adapter.PositionAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SelectFragmentTest extends AppTestBase {

    static SelectFragment selectPage(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectFragment) {
                return (SelectFragment) f;
            }
        }
        throw new AssertionError("no select page");
    }

    @Test
    public void debug() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SelectFragment page = selectPage(activity);
        final ListView list = (ListView) page.getView().findViewById(R.id.pull_refresh_list_selet);
        waitUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        PositionAdapter adapter = (PositionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        System.out.println("COUNT " + adapter.getCount() + " children " + list.getChildCount() + " h " + list.getHeight());
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            ViewGroup content = (ViewGroup) v.findViewById(R.id.position_block_content);
            System.out.println("BLOCK " + i + " " + content.getChildAt(0));
        }
    }
}
