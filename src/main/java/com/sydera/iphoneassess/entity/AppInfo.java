/*
 * Holds every field that an app listing, detail page, download or search result may carry, as
 * plain properties with getters and setters. fastjson reads and writes it through those accessors,
 * and because it is Serializable it can travel whole in an Intent extra or Bundle. Almost all
 * values are kept as text even when they look numeric, so callers parse them. Identity rests on
 * appID alone: equals and hashCode compare only that field, so hash-based collections drop
 * repeated apps. The installed-app icon sits beside the data but is kept out of both JSON output
 * and Java serialization.
 */
package com.sydera.iphoneassess.entity;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * An app as the server, the ad SDK and the Baidu SDK describe it. fastjson fills it by property
 * name, so the properties are named as the JSON keys. appIcon is the installed app's own icon,
 * set locally, never sent.
 */
public class AppInfo implements Serializable {

    /**
     * A fixed serial id lets objects written by one build be read by another as long as field
     * types stay compatible; without it, any member change alters the computed id and reading
     * fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This text id is the one equals and hashCode use; the numeric id below plays no part in
     * identity.
     */
    private String appID;
    /**
     * Declared as long, so a missing id key leaves it at 0 rather than null.
     */
    private long id;
    /**
     * title and name are separate keys; which one a screen shows is left to the caller.
     */
    private String title;
    private String name;
    /**
     * icon, thumb and img are separate image fields, and each is filled only when its own key is
     * present.
     */
    private String icon;
    private String thumb;
    private String img;
    private String briefContent;
    private String intro;
    private String tips;
    private String murl;
    /**
     * The package name is kept apart from appID, so two entries with the same package but
     * different appID are not equal.
     */
    private String packName;
    private String version;
    private String versionName;
    /**
     * Version values are strings, so comparing versions needs parsing; plain string order would
     * put "10" before "9".
     */
    private String versionCode;
    private String newVersion;
    /**
     * gameversion and newVersion sit beside version, and nothing here keeps the three in step.
     */
    private String gameversion;
    private String updateinfo;
    private String updatetime;
    private String inputtime;
    /**
     * downUrl and downUrl_arr are both plain strings; downUrl_arr is not split into a list here.
     */
    private String downUrl;
    private String downUrl_arr;
    /**
     * Sizes arrive as text; downSize, showFileSize and package_size are separate fields, and
     * nothing here keeps them consistent.
     */
    private String downSize;
    private String showFileSize;
    private String package_size;
    /**
     * md5 and md5Wan are independent strings; nothing here checks their format or length.
     */
    private String md5;
    private String md5Wan;
    /**
     * detailParam is held as one string, and this class does not parse it.
     */
    private String detailParam;
    private String apkid;
    /**
     * ad and add_sdk are text markers stored as received, and nothing in this class reads them.
     */
    private String ad;
    private String add_sdk;
    /**
     * These flags are held as strings, not booleans, so a test must compare the exact text
     * received.
     */
    private String isBaiduApp;
    private String isTencentApp;
    private String docid;
    private String channelId;
    private String dataAnalysisId;
    private String source;
    private String recommendId;
    private String pid;
    private String posid;
    /**
     * install_type, pic_run and pic_open are plain text with no defaults, so an absent key leaves
     * each null.
     */
    private String install_type;
    private String pic_run;
    private String pic_open;
    private String dl_callback;
    private String wdjDownPage;
    private String modelid;
    private String is_down;
    /**
     * is_down and islink are text flags, so "0" and "1" are both non-null, and a null check alone
     * does not tell them apart.
     */
    private String islink;
    private String url;
    private String type;
    /**
     * The key is read and written under this spelling through getDessciption and setDessciption.
     */
    private String dessciption;
    private String pojie;
    private String biantai;
    private String isChoice;
    private String gift;
    private String kaifu;
    /**
     * commentTotal and commentScore are text, so a score such as "4.5" needs parsing before any
     * arithmetic.
     */
    private String commentTotal;
    private String commentScore;
    private String user_collect;
    private String every_one_down;
    /**
     * The lists get their element types from the generic setter parameters, and a missing key
     * leaves a list null.
     */
    private List<AppTag> top_tag;
    private List<TagInfo> foot_tag;
    private List<GiftInfo> gift_arr;
    private String tagName;
    private String contentTag;
    private String changshang_id;
    private String changshang_name;
    private String activity_have;
    /**
     * activity_arr and zixun_arr are plain strings, not lists, unlike top_tag and gift_arr.
     */
    private String activity_arr;
    private String zixun;
    private String zixun_arr;
    private String keyword;
    /**
     * searchCount is text, so sorting results by it needs a numeric parse first.
     */
    private String searchCount;
    private String kfname;
    /**
     * starttime is kept as text, like updatetime; no date parsing or time zone is applied here.
     */
    private String starttime;
    private String is_today;
    private String us_page;
    private String us_platFom;
    /**
     * Declared as int, so an absent position reads as 0, and a real position of 0 cannot be told
     * apart from a missing one.
     */
    private int us_position;
    /**
     * Drawable is not Serializable, so transient keeps Java serialization from failing on it;
     * after an object is read back this field is null and must be loaded again.
     */
    private transient Drawable appIcon;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBriefContent() {
        return briefContent;
    }

    public void setBriefContent(String briefContent) {
        this.briefContent = briefContent;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getGameversion() {
        return gameversion;
    }

    public void setGameversion(String gameversion) {
        this.gameversion = gameversion;
    }

    public String getUpdateinfo() {
        return updateinfo;
    }

    public void setUpdateinfo(String updateinfo) {
        this.updateinfo = updateinfo;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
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

    public String getShowFileSize() {
        return showFileSize;
    }

    public void setShowFileSize(String showFileSize) {
        this.showFileSize = showFileSize;
    }

    public String getPackage_size() {
        return package_size;
    }

    public void setPackage_size(String package_size) {
        this.package_size = package_size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5Wan() {
        return md5Wan;
    }

    public void setMd5Wan(String md5Wan) {
        this.md5Wan = md5Wan;
    }

    public String getDetailParam() {
        return detailParam;
    }

    public void setDetailParam(String detailParam) {
        this.detailParam = detailParam;
    }

    public String getApkid() {
        return apkid;
    }

    public void setApkid(String apkid) {
        this.apkid = apkid;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getAdd_sdk() {
        return add_sdk;
    }

    public void setAdd_sdk(String add_sdk) {
        this.add_sdk = add_sdk;
    }

    public String getIsBaiduApp() {
        return isBaiduApp;
    }

    public void setIsBaiduApp(String isBaiduApp) {
        this.isBaiduApp = isBaiduApp;
    }

    public String getIsTencentApp() {
        return isTencentApp;
    }

    public void setIsTencentApp(String isTencentApp) {
        this.isTencentApp = isTencentApp;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDataAnalysisId() {
        return dataAnalysisId;
    }

    public void setDataAnalysisId(String dataAnalysisId) {
        this.dataAnalysisId = dataAnalysisId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public String getInstall_type() {
        return install_type;
    }

    public void setInstall_type(String install_type) {
        this.install_type = install_type;
    }

    public String getPic_run() {
        return pic_run;
    }

    public void setPic_run(String pic_run) {
        this.pic_run = pic_run;
    }

    public String getPic_open() {
        return pic_open;
    }

    public void setPic_open(String pic_open) {
        this.pic_open = pic_open;
    }

    public String getDl_callback() {
        return dl_callback;
    }

    public void setDl_callback(String dl_callback) {
        this.dl_callback = dl_callback;
    }

    public void setWdjDownPage(String wdjDownPage) {
        this.wdjDownPage = wdjDownPage;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getIs_down() {
        return is_down;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    public String getIslink() {
        return islink;
    }

    public void setIslink(String islink) {
        this.islink = islink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDessciption() {
        return dessciption;
    }

    public void setDessciption(String dessciption) {
        this.dessciption = dessciption;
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

    public String getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(String isChoice) {
        this.isChoice = isChoice;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getKaifu() {
        return kaifu;
    }

    public void setKaifu(String kaifu) {
        this.kaifu = kaifu;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getUser_collect() {
        return user_collect;
    }

    public void setUser_collect(String user_collect) {
        this.user_collect = user_collect;
    }

    public String getEvery_one_down() {
        return every_one_down;
    }

    public void setEvery_one_down(String every_one_down) {
        this.every_one_down = every_one_down;
    }

    /**
     * Returns the stored list, not a copy, so a caller's edits change this app's tags.
     */
    public List<AppTag> getTop_tag() {
        return top_tag;
    }

    public void setTop_tag(List<AppTag> top_tag) {
        this.top_tag = top_tag;
    }

    public List<TagInfo> getFoot_tag() {
        return foot_tag;
    }

    public void setFoot_tag(List<TagInfo> foot_tag) {
        this.foot_tag = foot_tag;
    }

    public List<GiftInfo> getGift_arr() {
        return gift_arr;
    }

    public void setGift_arr(List<GiftInfo> gift_arr) {
        this.gift_arr = gift_arr;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public String getChangshang_id() {
        return changshang_id;
    }

    public void setChangshang_id(String changshang_id) {
        this.changshang_id = changshang_id;
    }

    public String getChangshang_name() {
        return changshang_name;
    }

    public void setChangshang_name(String changshang_name) {
        this.changshang_name = changshang_name;
    }

    public String getActivity_have() {
        return activity_have;
    }

    public void setActivity_have(String activity_have) {
        this.activity_have = activity_have;
    }

    public String getActivity_arr() {
        return activity_arr;
    }

    public void setActivity_arr(String activity_arr) {
        this.activity_arr = activity_arr;
    }

    public String getZixun() {
        return zixun;
    }

    public void setZixun(String zixun) {
        this.zixun = zixun;
    }

    public String getZixun_arr() {
        return zixun_arr;
    }

    public void setZixun_arr(String zixun_arr) {
        this.zixun_arr = zixun_arr;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSearchCount() {
        return searchCount;
    }

    public void setSearchCount(String searchCount) {
        this.searchCount = searchCount;
    }

    public String getKfname() {
        return kfname;
    }

    public void setKfname(String kfname) {
        this.kfname = kfname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String is_today) {
        this.is_today = is_today;
    }

    public String getUs_page() {
        return us_page;
    }

    public void setUs_page(String us_page) {
        this.us_page = us_page;
    }

    public String getUs_platFom() {
        return us_platFom;
    }

    public void setUs_platFom(String us_platFom) {
        this.us_platFom = us_platFom;
    }

    public int getUs_position() {
        return us_position;
    }

    public void setUs_position(int us_position) {
        this.us_position = us_position;
    }

    /**
     * serialize = false keeps fastjson from writing the icon when this object is turned into JSON,
     * while transient covers Java serialization.
     */
    @JSONField(serialize = false)
    public Drawable getAppIcon() {
        return appIcon;
    }

    /**
     * Parsed objects have no icon until this is called.
     */
    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    /** Two entries are the same app when their appID is the same (AppListUtil.removeDuplicates). */
    @Override
    public boolean equals(Object o) {
        // The same object is always equal to itself, including an entry whose appID is null.
        if (this == o) {
            return true;
        }
        // The check uses instanceof, not getClass, so a subclass instance can equal a plain
        // AppInfo with the same appID.
        if (!(o instanceof AppInfo)) {
            return false;
        }
        // A null appID never matches another object, so two entries without an id both stay in a
        // set. Two entries with appID "7" are equal even if every other field differs.
        return appID != null && appID.equals(((AppInfo) o).appID);
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash when appID is null, in line with equals treating such
        // entries as distinct. Changing appID while the object sits in a HashSet, or is a HashMap
        // key, loses it there.
        return appID != null ? appID.hashCode() : super.hashCode();
    }

}
