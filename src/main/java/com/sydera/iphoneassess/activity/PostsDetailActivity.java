/*
 * Shows a post by requesting post/detail with the postid extra through PlainContentActivity. show
 * builds HTML with the author's nickname and creation time, then the content, then one line per
 * reply.
 */
package com.sydera.iphoneassess.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.constant.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 帖子详情（extra postid）：作者、时间、内容和帖子下的回复。
 */
public class PostsDetailActivity extends PlainContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(getString(R.string.post_detail_title));
        Map<String, Object> params = new HashMap<>();
        params.put("postid", getIntent().getStringExtra("postid"));
        load(ApiUrls.BASE_URL + "post/detail", params);
    }

    @Override
    protected String show(Object data) {
        JSONObject post = (JSONObject) data;
        StringBuilder text = new StringBuilder(post.getString("user_nickname") + "  " + post.getString("creat_at")
                + "<br/>" + post.getString("content"));
        // Each entry of the comment array becomes "name：content" on its own line, so two replies
        // add two <br/> lines after the content.
        for (Object o : post.getJSONArray("comment")) {
            JSONObject reply = (JSONObject) o;
            text.append("<br/>").append(reply.getString("user_name")).append("：").append(reply.getString("content"));
        }
        return text.toString();
    }
}
