/*
 * Carries one app of the older search reply as eight strings, each set and read through its own
 * accessor pair, with no logic.
 */
package com.sydera.iphoneassess.entity;

/**
 * An app of the older search reply (APP_SEARCH).
 */
public class SearchItem {

    private String id;
    private String title;
    private String icon;
    private String brief;
    /**
     * packageName is kept as text with no format check, so an empty or null value passes through
     * unchanged.
     */
    private String packageName;
    /**
     * downUrl is stored as given; nothing here checks that it is present.
     */
    private String downUrl;
    /**
     * downloadCount and fileSize are strings, not numbers; parse them before sorting or adding,
     * since as text "100" sorts before "20".
     */
    private String downloadCount;
    private String fileSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

}
