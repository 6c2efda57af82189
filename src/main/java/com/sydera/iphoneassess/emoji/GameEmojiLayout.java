/*
 * Builds a horizontal input bar from its own layout. The constructor finds the text field and
 * wires the send button; each click reads the field's current text and passes the field and that
 * text to the listener.
 */
package com.sydera.iphoneassess.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sydera.iphoneassess.R;

/**
 * 评论回复的输入栏：输入框和“发送”，点发送把输入框和其中的文字交给 SendListener。
 */
public class GameEmojiLayout extends LinearLayout {
    private final EditText contentEt;
    /**
     * Must be set through setSendDataListener before the first click, because the click handler
     * calls it without a null check.
     */
    private SendListener sendListener;

    public interface SendListener {
        void onSend(EditText editText, String content);
    }

    public GameEmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_game_emoji, this, true);
        contentEt = (EditText) findViewById(R.id.emoji_content_et);
        findViewById(R.id.emoji_send_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field itself as well as its text, so the listener can clear it or
                // focus it after sending.
                sendListener.onSend(contentEt, contentEt.getText().toString());
            }
        });
    }

    public void setSendDataListener(SendListener listener) {
        sendListener = listener;
    }

    public EditText getSendContentEt() {
        return contentEt;
    }
}
