package com.sydera.iphoneassess.entity;

/**
 * A search suggestion (gameid, title), also a package picked for a home-screen shortcut.
 */
public class SearchApp {

    private String appId;
    private String appName;
    private String pkgName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

}
