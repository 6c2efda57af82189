/*
 * Carries the fields fastjson fills for one content entry. These include several target ids
 * (appID, newsid, haoid, goods_id, pos_data_id), a url, three title lines, and the download fields
 * AppInfo uses under the same keys. A block of apps rides along in appInfos. Every value is stored
 * as received; nothing is derived or checked here.
 */
package com.sydera.iphoneassess.entity;

import com.sydera.iphoneassess.model.NewsItem;

import java.util.List;

/**
 * One item of a home block, the banner, a video block or the news list. relation_type says what it
 * opens; the app fields let it be downloaded like an app. Icon, title, views and updatetime
 * come from NewsItem, so a news list of these shows in news rows.
 */
public class ContentItem extends NewsItem {

    /**
     * id is text here while AppInfo.id is a long, so the same JSON value lands as a string in this
     * class and as a number there.
     */
    private String id;
    private String modelid;
    /**
     * Held as text and never checked here, so a caller that chooses a screen from it must handle
     * unknown or null values.
     */
    private String relation_type;
    private String pos_data_id;
    /**
     * Kept beside newsid, haoid and goods_id; several may be set at once, and nothing here says
     * which one applies.
     */
    private String appID;
    private String newsid;
    private String haoid;
    private String goods_id;
    /**
     * url is a plain string; nothing here checks that it is absolute or encoded.
     */
    private String url;
    private String android_sign;
    private String thumb;
    /**
     * second_title and third_title are separate lines, and an absent key leaves a line null.
     */
    private String second_title;
    private String third_title;
    /**
     * The download fields from here down to commentTotal repeat AppInfo's keys, so an item can be
     * turned into an AppInfo by copying them one to one.
     */
    private String showFileSize;
    /**
     * pojie and biantai are text flags, so compare their text, since a null check alone cannot
     * tell "0" from "1".
     */
    private String pojie;
    private String biantai;
    private String packName;
    private String downUrl;
    private String downUrl_arr;
    private String downSize;
    private String briefContent;
    private String commentScore;
    private String commentTotal;
    /**
     * A nested list of AppInfo elements that is null when the key is absent. getAppInfos returns
     * this same list, so a caller's edits show here.
     */
    private List<AppInfo> appInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getRelation_type() {
        return relation_type;
    }

    public void setRelation_type(String relation_type) {
        this.relation_type = relation_type;
    }

    public void setPos_data_id(String pos_data_id) {
        this.pos_data_id = pos_data_id;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getHaoid() {
        return haoid;
    }

    public void setHaoid(String haoid) {
        this.haoid = haoid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroid_sign() {
        return android_sign;
    }

    public void setAndroid_sign(String android_sign) {
        this.android_sign = android_sign;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getSecond_title() {
        return second_title;
    }

    public void setSecond_title(String second_title) {
        this.second_title = second_title;
    }

    public String getThird_title() {
        return third_title;
    }

    public void setThird_title(String third_title) {
        this.third_title = third_title;
    }

    public String getShowFileSize() {
        return showFileSize;
    }

    public void setShowFileSize(String showFileSize) {
        this.showFileSize = showFileSize;
    }

    public String getPojie() {
        return pojie;
    }

    public void setPojie(String pojie) {
        this.pojie = pojie;
    }

    public String getBiantai() {
        return biantai;
    }

    public void setBiantai(String biantai) {
        this.biantai = biantai;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownUrl_arr() {
        return downUrl_arr;
    }

    public void setDownUrl_arr(String downUrl_arr) {
        this.downUrl_arr = downUrl_arr;
    }

    public String getDownSize() {
        return downSize;
    }

    public void setDownSize(String downSize) {
        this.downSize = downSize;
    }

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }


    public String getBriefContent() {
        return briefContent;
    }

    public void setBriefContent(String briefContent) {
        this.briefContent = briefContent;
    }

    /**
     * The score is text, so "4.5" needs parsing before it can be averaged or compared.
     */
    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }
}
