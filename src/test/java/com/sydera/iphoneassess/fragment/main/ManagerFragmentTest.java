/*
 * Robolectric tests of the manager page, item 4 of the main pager. They check that its red dots
 * follow the counts stored through ConfigUtil and that tapping a tool starts its screen. The
 * counts are written before MainActivity is built, and the dots are checked straight after setup.
 * next returns the class of the next intent the activity started; if nothing was started,
 * getNextStartedActivity gives null and next throws.
 */
package com.sydera.iphoneassess.fragment.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.CrackAppActivity;
import com.sydera.iphoneassess.activity.MainActivity;
import com.sydera.iphoneassess.activity.SDKWebViewActivity;
import com.sydera.iphoneassess.mobilephoneclears.MobilePhoneCacheClearActivity;
import com.sydera.iphoneassess.util.ConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagerFragmentTest extends AppTestBase {

    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void aToolOpensItsScreenAndClearsItsRedDot() {
        // A crackCount of 3 must show the crack dot, and an updataCount of 0 must hide the update
        // dot.
        ConfigUtil.putInt("crackCount", 3);
        ConfigUtil.putInt("updataCount", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(4);
        View crackDot = main.findViewById(R.id.manage_pojie_red);
        assertEquals(View.VISIBLE, crackDot.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.manage_update_red).getVisibility());

        // Opening the crack tool must both hide its dot and reset crackCount to 0 in ConfigUtil.
        main.findViewById(R.id.manage_pojie_app_rl).performClick();
        assertEquals(CrackAppActivity.class.getName(), next(main));
        assertEquals(View.GONE, crackDot.getVisibility());
        assertEquals(0, ConfigUtil.getInt("crackCount"));

        main.findViewById(R.id.manage_share_rl).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(SDKWebViewActivity.class.getName(), share.getComponent().getClassName());
        // Only the share/invite?uid= part of the url is checked, not the full address.
        assertTrue(share.getStringExtra("url").contains("share/invite?uid="));
    }

    @Test
    public void theGaugeCountsDownThenOneTapCleansAndDeepCleanOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(4);
        TextView state = main.findViewById(R.id.clean_state_tv);
        TextView progress = main.findViewById(R.id.clean_progress_tv);
        // The gauge must first settle on 内存占用. A tap on clean_start_tv then runs it to 清理完成, with
        // the progress text at 90%.
        waitUntil(() -> "内存占用".equals(state.getText().toString()));

        main.findViewById(R.id.clean_start_tv).performClick();
        waitUntil(() -> "清理完成".equals(state.getText().toString()));
        assertEquals("90%", progress.getText().toString());

        main.findViewById(R.id.clean_deep_tv).performClick();
        assertEquals(MobilePhoneCacheClearActivity.class.getName(), next(main));
    }
}
