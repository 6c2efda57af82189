/*
 * Tests the tag games list. It opens the screen with a `tag_id` and `tagname` extra and checks
 * that the title comes from the name. The first page fills 10 rows and leaves the footer offering
 * more. A footer click appends a short second page and marks the end. A second test shows that an
 * empty tag id closes the screen at once.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TagGameActivityTest extends AppTestBase {

    /**
     * The extra keys here are the ones the activity reads; only their values change between tests.
     */
    private static Intent tagIntent(String tagId, String tagName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagGameActivity.class);
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tagname", tagName);
        return intent;
    }

    @Test
    public void tagGamesPageInAndAShortPageEndsTheList() {
        TagGameActivity activity = Robolectric.buildActivity(TagGameActivity.class, tagIntent("102", "单机")).setup().get();
        RefreshListview listView = activity.findViewById(R.id.app_common_load_listview);
        TextView title = activity.findViewById(R.id.title_layout_title_tv);
        assertEquals("单机", title.getText().toString());

        // `waitUntil` polls because the page arrives asynchronously from the stub server; 10 rows
        // is a full first page.
        waitUntil(() -> rows(listView) == 10);
        assertFalse(activity.isFinishing());
        assertTrue(((AppInfo) listView.getItemAtPosition(0)).getTitle().length() > 0);
        // Child 1 of the footer is its text view, so this depends on the footer's child order.
        TextView footerText = (TextView) listView.getFrooterLayout().getChildAt(1);
        assertEquals("查看更多", footerText.getText().toString());

        // the footer loads page 2: the last two games of the tag, then nothing more
        listView.getFrooterLayout().performClick();
        // 10 + 2 = 12 rows: the second page held only two games, and the footer text below shows
        // that ends the list.
        waitUntil(() -> rows(listView) == 12);
        assertEquals("没有更多了", footerText.getText().toString());
    }

    @Test
    public void emptyTagIdClosesTheScreen() {
        // The extra is present but empty, not missing, and that alone is enough to finish the
        // screen.
        TagGameActivity activity = Robolectric.buildActivity(TagGameActivity.class, tagIntent("", "单机")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
