/*
 * Plays a video from the intent's "url" in a full-screen VideoView and shows a web page from
 * MOVIE_PAGE_URL until the player is prepared. The screen is kept on, and the orientation is
 * locked to portrait or pushed to landscape depending on the "sptype" extra. Playback is started
 * in onStart and stopped in onPause. The current position is kept in savedPosition across pause
 * and resume, and in the saved instance state across recreation. The media controller is
 * subclassed so the back button is shown and hidden along with it, and playback ends by closing
 * the screen.
 */
package com.sydera.iphoneassess.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.view.MyVedioView;

public class ShowMovileActivity extends Activity implements View.OnClickListener {

    private MyVedioView videoView;
    private WebView webView;
    private ImageButton backButton;
    private Uri uri;
    /**
     * A value of -1 means no position is waiting to be restored; onPause stores the current
     * position, onCreate the saved one, and onResume consumes it once.
     */
    private int savedPosition = -1;
    private String spType;
    private boolean loading = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 is handled: it reveals the video view and sets loading to false.
            if (msg.what == 1) {
                videoView.setVisibility(View.VISIBLE);
                loading = false;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spType = getIntent().getStringExtra("sptype");
        // Type "1" always locks to portrait; any other value switches to landscape only when the
        // device is currently portrait and otherwise leaves the orientation unlocked.
        if ("1".equals(spType)) { //只有竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //横竖屏切换
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_showmovie);
        videoView = (MyVedioView) findViewById(R.id.showmovie_vedioView);
        webView = (WebView) findViewById(R.id.show_webview);
        backButton = (ImageButton) findViewById(R.id.show_movie_backIb);
        WebSettings set = webView.getSettings();
        //// 启用javascript支持
        set.setJavaScriptEnabled(true);
        //// 关闭缩放
        set.setSupportZoom(false);
        // Wide viewport with overview mode makes the page fit the screen width.
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);

        set.setDefaultTextEncodingName("utf-8");
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 设置排版
         */
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //自适应大小
        set.setBuiltInZoomControls(true);  //支持放大缩小
        // The custom client returns false from shouldOverrideUrlLoading, so links keep loading
        // inside this WebView instead of an external browser.
        webView.setWebViewClient(new MovieWebViewClient());
        webView.loadUrl(ApiUrls.MOVIE_PAGE_URL);

        backButton.setOnClickListener(this);

        videoView.requestFocus();
        videoView.setMediaController(new ShowMovieController(this));

        // Without a "url" extra, uri stays null and that null is what onStart hands to the video
        // view.
        if (getIntent().getStringExtra("url") != null) {
            uri = Uri.parse(getIntent().getStringExtra("url"));
        }
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("position");
            // A saved position of 0 is skipped, since it is already the start; onResume seeks to
            // it once onStart has set the URI again, which would drop an earlier seek.
            if (position != 0) {
                savedPosition = position;
            }
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The web page covers the video while it loads and is removed once the player
                // reports it is ready.
                webView.setVisibility(View.GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end of the video the activity closes itself, so nothing is replayed.
                videoView.pause();
                finish();
            }
        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The position is written before the base class saves its state, so onCreate can seek back
        // after a rotation or process restart. Once onPause has released the player, the position
        // it kept is the one to save.
        outState.putInt("position", savedPosition > 0 ? savedPosition : videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // The URI is set again and playback restarted on every start, because onPause stops
        // playback and releases the player.
        videoView.setVideoURI(uri);
        videoView.start();
        super.onStart();
    }

    @Override
    protected void onPause() {
        // The position is read before stopPlayback, which releases the player and would lose it.
        savedPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The restart from onStart has already begun, so this seek jumps the new playback to where
        // it left off; a position of 0 or -1 is ignored.
        if (savedPosition > 0) {
            videoView.seekTo(savedPosition);
            savedPosition = -1;
        }
        super.onResume();
    }

    class MovieWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_movie_backIb:
                // Playback is stopped explicitly before finishing, so the video does not keep
                // playing while the activity closes.
                videoView.stopPlayback();
                finish();
                break;

            default:
                break;
        }

    }


    class ShowMovieController extends MediaController {


        public ShowMovieController(Context context) {
            super(context);
        }

        @Override
        public void hide() {
            // The back button is hidden together with the controller, so both appear and vanish as
            // one overlay.
            backButton.setVisibility(View.GONE);
            super.hide();
        }

        @Override
        public boolean isShowing() {
            // Each query of isShowing also makes the back button visible, whatever the
            // controller's actual state.
            backButton.setVisibility(View.VISIBLE);
            return super.isShowing();
        }
    }
}
