/*
 * Carries one category's name, icon and tag list as a Serializable value, so it can be put whole
 * into an Intent extra and read back on the category screen.
 */
package com.sydera.iphoneassess.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A Tencent software category with its tags; handed to TencentContentCatActivity as "cat".
 */
public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String categoryName;
    private String icon;
    /**
     * Writing this object succeeds only if every TagInfo element is Serializable too.
     */
    private List<TagInfo> tagList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<TagInfo> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagInfo> tagList) {
        this.tagList = tagList;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
