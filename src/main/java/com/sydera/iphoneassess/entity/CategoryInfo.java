/*
 * Has the same shape as CategoryBean but uses name and child_nodes as its keys, so neither class
 * fills from the other's JSON.
 */
package com.sydera.iphoneassess.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A Baidu category with its child tags; handed to BaiduContentCatActivity as "cat".
 */
public class CategoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String icon;
    /**
     * Null when the key is absent; serializing needs every TagInfo element to be Serializable.
     */
    private List<TagInfo> child_nodes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TagInfo> getChild_nodes() {
        return child_nodes;
    }

    public void setChild_nodes(List<TagInfo> child_nodes) {
        this.child_nodes = child_nodes;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
