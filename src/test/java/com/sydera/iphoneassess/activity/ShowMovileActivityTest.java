/*
 * Robolectric tests of the video screen. Each test opens it through `open()` with a `url` and
 * `sptype` extra. The first test checks that the screen asks for portrait, hands the URL to the
 * video view and starts it, and shows a loading web page until the player's prepared listener
 * fires. The video's completion then closes the screen, and the second test shows the back button
 * stops the video and closes it too.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.view.MyVedioView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowMovileActivityTest extends AppTestBase {

    /**
     * Built from `ApiUrls.BASE_URL`, so the assertion on the player's URI shows the activity
     * passes the extra through unchanged.
     */
    private static final String URL = ApiUrls.BASE_URL + "video/v1.mp4";

    /**
     * `setup()` takes the activity through create, start and resume, so the views and player
     * listeners exist before any test reads them.
     */
    private static ShowMovileActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowMovileActivity.class);
        intent.putExtra("url", URL);
        intent.putExtra("sptype", "1");
        return Robolectric.buildActivity(ShowMovileActivity.class, intent).setup().get();
    }

    @Test
    public void theVideoScreenPlaysItsUrlAndClosesAtTheEnd() {
        ShowMovileActivity activity = open();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        MyVedioView video = activity.findViewById(R.id.showmovie_vedioView);
        WebView loadingPage = activity.findViewById(R.id.show_webview);
        ShadowVideoView player = shadowOf(video);
        assertEquals(URL, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(ApiUrls.MOVIE_PAGE_URL, shadowOf(loadingPage).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loadingPage.getVisibility());

        // the player is ready: the loading page goes away
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, loadingPage.getVisibility());
        // Checked here so that the later `isFinishing()` being true can only come from the
        // completion callback.
        assertFalse(activity.isFinishing());

        // the end of the video closes the screen
        player.getOnCompletionListener().onCompletion(null);
        // The listener is invoked with a null player, so this only passes while the activity's
        // completion handler does not use its argument.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackButtonStopsTheVideoAndCloses() {
        ShowMovileActivity activity = open();
        activity.findViewById(R.id.show_movie_backIb).performClick();
        // `STOP` is the shadow's state after `stopPlayback`, so this shows the back handler stops
        // the video as well as finishing.
        assertEquals(ShadowVideoView.STOP, shadowOf((MyVedioView) activity.findViewById(R.id.showmovie_vedioView)).getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }
}
