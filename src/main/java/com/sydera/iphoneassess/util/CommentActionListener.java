/*
 * CommentHelper reports to this contract. It receives reply results keyed by the post's list
 * position, post deletion by id, and requests to show the reply input with a ListViewUtils
 * instance as the target.
 */
package com.sydera.iphoneassess.util;

import com.sydera.iphoneassess.entity.CommentItem;

/**
 * 评论列表的操作结果：回复成功或失败、帖子被删，以及显示或收起回复输入栏（replyObject 为回复目标）。
 */
public interface CommentActionListener {

    void onReplySuccess(int postPosition, CommentItem commentInfo);

    void onReplyFailed(int postPosition, String error);

    void onPostDeleted(String postId);

    /**
     * CommentHelper.reply passes View.VISIBLE as the status.
     */
    void showReplyLayout(int status, ListViewUtils replyObject);
}
