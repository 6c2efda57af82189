/*
 * Comment-writing page. The send icon in the title bar posts the user id stored in ConfigUtil, the
 * gameId extra, the text and the star rating to the comment/add endpoint. A nonzero error shows
 * the server's msg and keeps the page open so the user can try again.
 */
package com.sydera.iphoneassess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 写评论（extra gameId、hub_id）：评分和内容，提交成功后发评论广播（"pinglun"，result "1"）让评论页重新加载，并关闭。
 */
public class CommentActivity extends BannerBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_comment);
        setTitleText(getString(R.string.comment_title));
        showSendButton();
        final EditText contentEt = (EditText) findViewById(R.id.comment_content_et);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.comment_ratingbar);
        findViewById(R.id.title_layout_send_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameters are read when the send icon is tapped, so the text and rating
                // sent are the current ones.
                Map<String, Object> params = new HashMap<>();
                params.put("userid", ConfigUtil.getString("uid"));
                params.put("id", getIntent().getStringExtra("gameId"));
                params.put("content", contentEt.getText().toString());
                // The rating is cut to an int, so 3.5 stars sends 3.
                params.put("score", (int) ratingBar.getRating());
                HttpUtils.post(ApiUrls.BASE_URL + "comment/add", params, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // Only an error of 0 counts as success. fastjson's getIntValue reads a
                        // missing error key as 0 too.
                        if (json.getIntValue("error") != 0) {
                            ToastUtil.show(CommentActivity.this, json.getString("msg"));
                            return;
                        }
                        ToastUtil.show(CommentActivity.this, getString(R.string.comment_success));
                        sendBroadcast(new Intent("pinglun").putExtra("result", "1"));
                        // The page closes only on success, after the toast and the broadcast.
                        finish();
                    }
                });
            }
        });
    }
}
