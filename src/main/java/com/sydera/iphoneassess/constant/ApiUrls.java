/*
 * Holds the server endpoints and broadcast action names as static strings. BASE_URL is read once
 * from the vqs.base.url system property when the class initialises. Every endpoint is built as
 * BASE_URL plus a path, so all requests move together when the base changes. Several names are
 * aliases of others and always hold the same text.
 */
package com.sydera.iphoneassess.constant;

import android.os.Environment;

/**
 * 接口地址与广播常量
 */
public class ApiUrls {

    /** 服务器地址, 可用系统属性 vqs.base.url 改写 */
    public static final String BASE_URL = System.getProperty("vqs.base.url", "http://127.0.0.1:18090/");

    /**
     * This is a compile-time constant, so callers get the value inlined and reading it does not
     * trigger this class's static initialisation.
     */
    public static final String VERSION = "1.0";

    /** 下载文件保存目录 */
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iphoneassess/download/";

    // 广播
    public static final String downloadAction = "com.sydera.iphoneassess.action.DOWNLOAD_ADDED";
    /**
     * Action strings are compile-time constants copied into each class that uses them, so after
     * one is changed every class that uses it must be rebuilt for senders and receivers to match.
     */
    public static final String ACTION_REFRESH_DOWNLOAD = "com.sydera.iphoneassess.action.REFRESH_DOWNLOAD";
    public static final String ACTION_MSG_COUNT = "com.sydera.iphoneassess.action.MSG_COUNT";
    public static final String ACTION_USER_ICON = "com.sydera.iphoneassess.action.USER_ICON";
    public static final String ACTION_UPDATE = "com.sydera.iphoneassess.action.UPDATE";
    public static final String ACTION_REFRESH_HEAD = "com.sydera.iphoneassess.action.REFRESH_HEAD";
    public static final String ACTION_RED_POINT = "com.sydera.iphoneassess.action.RED_POINT";
    /**
     * Holds the same string as ACTION_RED_POINT, so a receiver registered for either name gets
     * every broadcast sent under either name.
     */
    public static final String ACTION_DOWN_RED_POINT = ACTION_RED_POINT;
    public static final String MENU_CHANGED_ACTION = "com.sydera.iphoneassess.action.MENU_CHANGED";

    // 用户
    public static final String URL_USER_INFO = BASE_URL + "user/login";
    /**
     * Endpoints are computed at class initialisation from BASE_URL, so the property must be set
     * before this class is first touched; changing vqs.base.url later has no effect on them.
     */
    public static final String UPDATE_USER_INFO = BASE_URL + "user/update";
    public static final String FOLLOW_URL = BASE_URL + "user/follow";
    public static final String UNFOLLOW_URL = BASE_URL + "user/unfollow";
    public static final String USER_PROFILE = BASE_URL + "user/info";
    public static final String MESSAGE_LIST = BASE_URL + "message/list";

    // 首页
    public static final String HOME_SELECT_URL = BASE_URL + "home/select";

    // 搜索 (SEARCH, SEARCH_PATH, SEARCH_SUGGEST_PATH 为路径, 前面接 BASE_URL)
    public static final String URL_SEARCH_HINTS = BASE_URL + "search/hints";
    /**
     * HOT_SEARCH_WORDS and URL_SEARCH_HINTS are one endpoint, and so are HOT_SEARCH and
     * HOT_SEARCH_APPS.
     */
    public static final String HOT_SEARCH_WORDS = URL_SEARCH_HINTS;
    public static final String HOT_SEARCH_APPS = BASE_URL + "search/hot";
    public static final String HOT_SEARCH = HOT_SEARCH_APPS;
    /**
     * This is a path with no leading slash, because the default BASE_URL ends in one; joined, it
     * becomes the base followed by search/suggest.
     */
    public static final String SEARCH_SUGGEST_PATH = "search/suggest";
    public static final String SEARCH_SUGGEST = BASE_URL + SEARCH_SUGGEST_PATH;
    public static final String QUICK_SEARCH = SEARCH_SUGGEST;
    /**
     * SEARCH and SEARCH_PATH are bare paths for code that joins them to a base itself;
     * SEARCH_APP_URL is the already joined form.
     */
    public static final String SEARCH = "search";
    public static final String SEARCH_PATH = SEARCH;
    public static final String SEARCH_APP_URL = BASE_URL + SEARCH;
    public static final String APP_SEARCH = BASE_URL + "search/items";

    // 应用详情
    public static final String APP_DETAIL_URL = BASE_URL + "app/detail";
    public static final String COLLECT_URL = BASE_URL + "app/collect";
    public static final String CANCEL_COLLECT_URL = BASE_URL + "app/uncollect";
    public static final String REPORT_URL = BASE_URL + "app/report";
    public static final String COMPANY_GAME_LIST = BASE_URL + "app/company";
    public static final String SAME_GAMES = BASE_URL + "app/same";
    public static final String RECOMMEND_GAMES = BASE_URL + "app/recommend";
    public static final String COMMENT_LIST = BASE_URL + "comment/list";
    public static final String GAME_GIFTS = BASE_URL + "gift/list";

    // 分享奖励
    public static final String SHARE_REWARD_URL = BASE_URL + "share/reward";
    public static final String SHARE_REWARD = SHARE_REWARD_URL;
    /**
     * Ends in uid= so the caller appends the user id directly; the id is not encoded here.
     */
    public static final String SHARE_INVITE = BASE_URL + "share/invite?uid=";

    // 下载与更新
    public static final String DOWN_RECOMMEND_URL = BASE_URL + "down/recommend";
    public static final String AD_PLATFORM_URL = BASE_URL + "ad/platform";
    public static final String UPDATE_APP_LIST = BASE_URL + "app/updates";
    public static final String DOWNLOAD_STAT = BASE_URL + "stat/download";

    // 列表
    public static final String TAG_GAME_LIST = BASE_URL + "tag/games";
    public static final String KAIFU_LIST = BASE_URL + "kaifu/list";
    public static final String SMZDW_LIST_URL = BASE_URL + "news/list";
    public static final String VIDEO_LIST = BASE_URL + "video/list";
    public static final String MOVIE_PAGE_URL = BASE_URL + "video/loading";
    public static final String SUBJECT_DETAIL = BASE_URL + "subject/detail";

    // 排行、分类、发现与管理页 (main)
    public static final String RANK_LIST = BASE_URL + "rank/list";
    public static final String RANK_HOT = BASE_URL + "rank/hot";
    public static final String CATEGORY_LIST = BASE_URL + "category/list";
    public static final String HOT_ACTIVITY_LIST = BASE_URL + "activity/list";
    public static final String WELFARE_LIST = BASE_URL + "welfare/list";
    public static final String PINGCE_LIST = BASE_URL + "pingce/list";
    public static final String CRACK_LIST = BASE_URL + "crack/list";

    // 新游与专题
    public static final String NEW_GAME_LIST = BASE_URL + "newgame/list";
    public static final String SUBJECT_LIST = BASE_URL + "subject/list";
}
