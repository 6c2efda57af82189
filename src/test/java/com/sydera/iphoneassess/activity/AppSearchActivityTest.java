/*
 * Drives the app-search picker in Robolectric, from the publish screen's game field through typed
 * suggestions and a search to a picked row handed back as an activity result. Each test builds
 * AppSearchActivity, types into the search box, clicks the head text view as the search button,
 * and waits on the list views for answers. Two tests page the results through the RefreshListview
 * footer, whose child at index 1 carries the footer text; one stops StubServer so pages fail and
 * checks that the footer offers them again. The last sends real touch events to show a suggestion
 * row can be reached.
 */
package com.sydera.iphoneassess.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AppSearchActivityTest extends AppTestBase {

    @Test
    public void publishPicksAGameThroughTheAppSearch() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        publish.findViewById(R.id.publish_game_tv).performClick();
        // The click must start AppSearchActivity for a result; its recorded intent is used both to
        // build the picker and later to hand the result back to PublishActivity.
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(AppSearchActivity.class.getName(), request.intent.getComponent().getClassName());

        AppSearchActivity activity = Robolectric.buildActivity(AppSearchActivity.class, request.intent).setup().get();
        EditText edit = activity.findViewById(R.id.search_main_search_tv);
        ListView suggestions = activity.findViewById(R.id.app_listview);
        RefreshListview results = activity.findViewById(R.id.app_result_listview);

        // Typing alone, with no search click, must fill the suggestion list; three suggestions are
        // expected for this keyword.
        edit.setText("赛车");
        waitUntil(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null);
        assertEquals(3, suggestions.getAdapter().getCount());
        // With text present the head text view reads "搜索", and the next step clicks it as the
        // search button.
        assertEquals("搜索", text(activity, R.id.search_head_text_tv));

        activity.findViewById(R.id.search_head_text_tv).performClick();
        // Three results is fewer than the 10-row page seen in the next test, so the footer already
        // reads "没有更多了".
        waitUntil(() -> rows(results) == 3);
        // getView with a null convertView inflates a fresh row for position 1, so its choice
        // marker can be checked without a layout pass.
        View row = results.getAdapter().getView(1, null, results);
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_item_choice_tv).getVisibility());
        assertEquals("没有更多了", ((TextView) results.getFrooterLayout().getChildAt(1)).getText().toString());

        // Clicking that row must finish the picker with RESULT_OK, carrying the game's id and name
        // as extras.
        results.performItemClick(row, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("10000021", result.getStringExtra("gameid"));
        assertEquals("公路赛车手", result.getStringExtra("gamename"));

        // receiveResult delivers the result intent to PublishActivity's onActivityResult, which
        // must write the picked name into the game field.
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("公路赛车手", text(publish, R.id.publish_game_tv));
    }

    @Test
    public void aShortPageEndsThePickerList() {
        AppSearchActivity activity = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
        RefreshListview results = activity.findViewById(R.id.app_result_listview);
        // The footer's text is watched to tell a further page from the end of the list.
        TextView footerText = (TextView) results.getFrooterLayout().getChildAt(1);

        ((EditText) activity.findViewById(R.id.search_main_search_tv)).setText("单机");
        activity.findViewById(R.id.search_head_text_tv).performClick();
        // 10 rows fill a page, so the footer offers "查看更多".
        waitUntil(() -> rows(results) == 10);
        assertEquals("查看更多", footerText.getText().toString());
        // The footer click asks for page two; only 2 rows come back (12 in all), a short page that
        // ends the list.
        results.getFrooterLayout().performClick();
        waitUntil(() -> rows(results) == 12);
        assertEquals("没有更多了", footerText.getText().toString());
    }

    /** A page that fails, the first included, is offered again by the footer and then loads. */
    @Test
    public void aFailedPageIsAskedAgain() throws Exception {
        AppSearchActivity activity = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
        RefreshListview results = activity.findViewById(R.id.app_result_listview);
        TextView footerText = (TextView) results.getFrooterLayout().getChildAt(1);
        View errorLayout = activity.findViewById(R.id.app_common_load_data_error_layout);
        ((EditText) activity.findViewById(R.id.search_main_search_tv)).setText("单机");
        // With the stub stopped, the first search page fails.
        StubServer.stop();
        try {
            activity.findViewById(R.id.search_head_text_tv).performClick();
            // A failed first page must leave the error layout gone, so the list and its footer
            // stay usable for a retry.
            waitUntil(() -> errorLayout.getVisibility() == View.GONE);
        } finally {
            // server() sits in finally so it runs even when the wait throws.
            server();
        }
        // The footer retries the failed first page, which now loads 10 rows.
        results.getFrooterLayout().performClick();
        waitUntil(() -> rows(results) == 10);

        StubServer.stop();
        try {
            // A failure on page two must set the footer back to "查看更多", not "没有更多了", so that page
            // can still be asked for.
            results.getFrooterLayout().performClick();
            waitUntil(() -> "查看更多".equals(footerText.getText().toString()));
        } finally {
            server();
        }
        results.getFrooterLayout().performClick();
        // The retry brings the last 2 rows, 12 in all.
        waitUntil(() -> rows(results) == 12);
    }

    /** The error layout, declared gone, lets a finger reach a suggestion before the first search. */
    @Test
    public void aSuggestionTakesAFingerBeforeAnySearch() {
        AppSearchActivity activity = Robolectric.buildActivity(AppSearchActivity.class).setup().get();
        ListView suggestions = activity.findViewById(R.id.app_listview);
        ((EditText) activity.findViewById(R.id.search_main_search_tv)).setText("赛车");
        // getChildCount counts attached rows, so this waits until three rows have places in the
        // window.
        waitUntil(() -> suggestions.getChildCount() == 3);
        View row = suggestions.getChildAt(1);
        String picked = text(row, R.id.search_quick_result_item_icon_text);
        // The touch point is the centre of row 1 in window coordinates: its location plus half its
        // width and height.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching through the activity sends the touch down the window's view tree, so a view
        // laid over the suggestions, such as the error layout, would take it first.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP follows the DOWN at the same point 50 ms later, making a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // idleFor moves the main looper clock on by a second, so posted and delayed click handling
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Picking a suggestion copies its text into the search box and hides the suggestion list.
        assertEquals(picked, text(activity, R.id.search_main_search_tv));
        assertEquals(View.GONE, suggestions.getVisibility());
    }
}
