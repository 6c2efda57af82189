/*
 * Holds one comment post as received: text fields, two forms of its pictures, an optional video
 * address and its replies as CommentItem objects. It is Serializable, so a whole post, replies
 * included, can be passed by Java serialization; that needs every object it holds, CommentItem
 * included, to be serializable too.
 */
package com.sydera.iphoneassess.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment post of an app with its pictures (or video) and replies.
 */
public class PostItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String hub_id;
    private String support;
    private String content;
    /**
     * creat_at is kept as the text received; nothing here parses or formats the time.
     */
    private String creat_at;
    private String user_id;
    private String user_avatar;
    private String user_nickname;
    private String user_honor;
    /**
     * imageUrls holds plain addresses and images wraps addresses as ImageItem objects; the two
     * lists are set separately and nothing here keeps them in step.
     */
    private List<String> imageUrls;
    private ArrayList<ImageItem> images;
    private String vedioUrl;
    private String score;
    /**
     * replyCount is a separate string from the server, not the size of comments, so the two may
     * differ.
     */
    private String replyCount;
    private String murl;
    private String equipment;
    private List<CommentItem> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * hub_id, user_id, user_honor, imageUrls, images, vedioUrl, score, murl and equipment have
     * setters but no getters here, so they are written but not read through this class.
     */
    public void setHub_id(String hub_id) {
        this.hub_id = hub_id;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_honor(String user_honor) {
        this.user_honor = user_honor;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

}
