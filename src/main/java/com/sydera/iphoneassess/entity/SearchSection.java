package com.sydera.iphoneassess.entity;

import java.util.List;

/**
 * One section of the search results: its title, its source ("vqs", "wdj" or "baidu") and its apps.
 */
public class SearchSection {

    private String title;
    private String type;
    private List<AppInfo> list;

    public SearchSection(String title, String type, List<AppInfo> list) {
        this.title = title;
        this.type = type;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public List<AppInfo> getList() {
        return list;
    }
}
