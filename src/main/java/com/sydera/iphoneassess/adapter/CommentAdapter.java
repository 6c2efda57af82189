/*
 * Binds each post into a posts_item row, reusing the recycled row when the list offers one, and
 * then rebuilds that row's reply list from scratch as plain TextViews. The row's reply button and
 * each reply row both build a ListViewUtils target and pass it to the shared CommentHelper.
 * setCommentHelper must therefore be called before any of these clicks can be handled. The post
 * list is held by reference and is extended in place by addData.
 */
package com.sydera.iphoneassess.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.entity.CommentItem;
import com.sydera.iphoneassess.entity.PostItem;
import com.sydera.iphoneassess.entity.UserInfo;
import com.sydera.iphoneassess.util.CommentHelper;
import com.sydera.iphoneassess.util.ListViewUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CircleTransform;
import com.sydera.iphoneassess.view.CommentListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用评论列表：每行一个帖子（头像、昵称、时间、内容、赞、回复数）和它下面的回复；
 * 点“回复”回复帖子，点一条回复就回复写它的人，回复输入交给 CommentHelper。
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * After the constructor this is never null, because setData replaces a null list with an empty
     * one.
     */
    private List<PostItem> data = new ArrayList<>();
    private CommentHelper commentHelper;

    public CommentAdapter(Context context, List<PostItem> data) {
        this.context = context;
        setData(data);
    }

    public void setData(List<PostItem> data) {
        // A null list becomes a fresh empty list, so getCount returns 0 instead of throwing. A
        // non-null list is kept by reference, so later changes the caller makes to it appear in
        // the adapter.
        this.data = data == null ? new ArrayList<PostItem>() : data;
    }

    /**
     * Appends to the list currently held, which can be the caller's own list. It does not call
     * notifyDataSetChanged, so the caller must do that. addAll throws a NullPointerException when
     * more is null.
     */
    public void addData(List<PostItem> more) {
        data.addAll(more);
    }

    public List<PostItem> getData() {
        return data;
    }

    public void setCommentHelper(CommentHelper commentHelper) {
        this.commentHelper = commentHelper;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PostItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views, so every field below is bound again to keep the
        // previous post's data from showing.
        View view = convertView != null ? convertView : ViewUtils.inflate(context, R.layout.posts_item);
        PostItem post = data.get(position);
        // The gray placeholder shows until the avatar loads, and CircleTransform then crops the
        // image into a circle.
        Glide.with(context).load(post.getUser_avatar()).placeholder(R.drawable.gray_bg)
                .transform(new CircleTransform(context)).into((ImageView) ViewUtils.findView(view, R.id.posts_item_avatar_iv));
        ViewUtils.setText((TextView) ViewUtils.findView(view, R.id.posts_item_nickname_tv), post.getUser_nickname());
        ViewUtils.setText((TextView) ViewUtils.findView(view, R.id.posts_item_time_tv), post.getCreat_at());
        ViewUtils.setText((TextView) ViewUtils.findView(view, R.id.posts_item_content_tv), post.getContent());
        ViewUtils.setFormatText((TextView) ViewUtils.findView(view, R.id.posts_item_support_tv), R.string.posts_item_support, post.getSupport());
        TextView replyTv = ViewUtils.findView(view, R.id.posts_item_reply_tv);
        ViewUtils.setFormatText(replyTv, R.string.posts_item_reply, post.getReplyCount());
        // The listener is set again on every bind so that the captured position matches the post
        // now shown in this row.
        replyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply to the post itself uses reply index 0, type COMMENT and no target user.
                commentHelper.reply(target(position, 0, ListViewUtils.ReplyType.COMMENT, null));
            }
        });
        CommentListLayout replyList = ViewUtils.findView(view, R.id.posts_item_commentListview);
        // Without this, replies from the post this recycled row showed before would pile up under
        // the new post.
        replyList.removeAllViews();
        // A null reply list is treated as empty, so the post shows with no replies.
        List<CommentItem> replies = post.getComments() == null ? new ArrayList<CommentItem>() : post.getComments();
        for (int i = 0; i < replies.size(); i++) {
            final CommentItem reply = replies.get(i);
            final int replyPosition = i;
            TextView row = new TextView(context);
            // A missing author gives an empty sender, and a missing addressee drops the "reply to"
            // part. For example, author "A", addressee "B" and content "hi" give "A", then the
            // posts_item_reply_to text formatted with "B", then "：hi".
            String from = reply.getReplyUser() == null ? "" : reply.getReplyUser().getNickname();
            String to = reply.getReplyToUser() == null ? "" : context.getString(R.string.posts_item_reply_to, reply.getReplyToUser().getNickname());
            row.setText(from + to + "：" + reply.getCommentContent());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target carries the tapped reply's index and its author, so the helper
                    // replies to that person rather than to the post.
                    commentHelper.reply(target(position, replyPosition, ListViewUtils.ReplyType.REPLY, reply.getReplyUser()));
                }
            });
            replyList.addView(row);
        }
        return view;
    }

    /**
     * Builds a new target object for every click, holding the post index, the reply index, the
     * reply type and the user being answered.
     */
    private static ListViewUtils target(int position, int replyPosition, ListViewUtils.ReplyType type, UserInfo user) {
        ListViewUtils target = new ListViewUtils();
        target.position = position;
        target.replyPosition = replyPosition;
        target.replyType = type;
        target.replyUser = user;
        return target;
    }
}
