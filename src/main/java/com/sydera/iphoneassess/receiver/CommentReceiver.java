/*
 * Forwards the result extra of each received broadcast to the single listener set through
 * setListener.
 */
package com.sydera.iphoneassess.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 评论广播（"pinglun"）：把广播带的结果（"result"）交给监听者。
 */
public class CommentReceiver extends BroadcastReceiver {

    private CommentCallbackListener listener;

    public void setListener(CommentCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra passes null through when the intent carries no result extra.
        listener.onCommentResult(intent.getStringExtra("result"));
    }
}
