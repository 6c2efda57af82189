/*
 * Holds one reply as a Serializable value that can travel in an Intent or Bundle. The two UserInfo
 * objects are written with it, so UserInfo must be Serializable as well.
 */
package com.sydera.iphoneassess.entity;

import java.io.Serializable;

/**
 * A reply under a comment post: who wrote it, to whom, the text, its id and the comment it answers.
 */
public class CommentItem implements Serializable {

    /**
     * A fixed id keeps stored replies readable while fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * replyUser is the author and replyToUser the addressee; either is null when its key is
     * missing.
     */
    private UserInfo replyUser;
    private UserInfo replyToUser;
    private String commentContent;
    private String commentId;
    private String isHaveCommentId;

    public UserInfo getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(UserInfo replyUser) {
        this.replyUser = replyUser;
    }

    public UserInfo getReplyToUser() {
        return replyToUser;
    }

    public void setReplyToUser(UserInfo replyToUser) {
        this.replyToUser = replyToUser;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setIsHaveCommentId(String isHaveCommentId) {
        this.isHaveCommentId = isHaveCommentId;
    }

}
