/*
 * Sends comment replies and turns the server's answer into a CommentItem. reply only asks the
 * listener to show the input bar for a target. sendReply later posts the text together with the
 * current user id, the post id found at target.position and the replied-to user's id. It then
 * calls onReplySuccess or onReplyFailed with the target's position. The target is read again when
 * the response arrives, so changes to its fields in between change the reported position.
 */
package com.sydera.iphoneassess.util;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.callback.HttpCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.CommentItem;
import com.sydera.iphoneassess.entity.PostItem;
import com.sydera.iphoneassess.entity.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表的回复：行里点“回复”时打开回复输入栏，发送时把回复交给服务器，结果告诉 CommentActionListener。
 */
public class CommentHelper {

    private final CommentActionListener listener;

    public CommentHelper(CommentActionListener listener) {
        this.listener = listener;
    }

    /** 打开回复输入栏，回复目标为 target。 */
    public void reply(ListViewUtils target) {
        listener.showReplyLayout(View.VISIBLE, target);
    }

    /** 回复 target 指向的帖子（或帖子下的回复）；服务器答回帖子和它的全部回复，最后一条是这次的回复。 */
    public void sendReply(List<PostItem> posts, String content, final ListViewUtils target) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ConfigUtil.getString("uid"));
        // posts must have an entry at target.position; otherwise get throws before any request is
        // sent.
        params.put("postid", posts.get(target.position).getId());
        params.put("content", content);
        // Replying to the post itself sends an empty string; a null value would be dropped by
        // HttpUtils.buildParams and the key would not be sent.
        params.put("com_user_id", target.replyUser == null ? "" : target.replyUser.getUserid());
        HttpUtils.post(ApiUrls.BASE_URL + "comment/reply", params, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                // A missing error field is read as 0 by getIntValue and counts as success.
                if (json.getIntValue("error") != 0) {
                    listener.onReplyFailed(target.position, json.getString("msg"));
                    return;
                }
                JSONArray replies = json.getJSONObject("data").getJSONArray("comment");
                // Only the last entry of the comment array becomes the returned item.
                JSONObject r = replies.getJSONObject(replies.size() - 1);
                CommentItem item = new CommentItem();
                UserInfo user = new UserInfo();
                user.setUserid(r.getString("user_id"));
                user.setNickname(r.getString("user_name"));
                // The reply's author is stored as replyUser; the replied-to person is set as
                // replyToUser only when com_user_name is present.
                item.setReplyUser(user);
                if (EmptyUtils.isNotEmpty(r.getString("com_user_name"))) {
                    UserInfo to = new UserInfo();
                    to.setUserid(r.getString("com_user_id"));
                    to.setNickname(r.getString("com_user_name"));
                    item.setReplyToUser(to);
                }
                item.setCommentContent(r.getString("content"));
                listener.onReplySuccess(target.position, item);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and callback errors report the exception message, which can be null,
                // under the same position.
                listener.onReplyFailed(target.position, ex.getMessage());
            }
        });
    }
}
