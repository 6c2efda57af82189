/*
 * Callback through which CommentReceiver delivers a comment broadcast's result string.
 */
package com.sydera.iphoneassess.receiver;

/**
 * 评论广播的结果："1" 表示发表了新评论。
 */
public interface CommentCallbackListener {
    void onCommentResult(String result);
}
