package com.sydera.iphoneassess.entity;

import java.io.Serializable;

/**
 * A tag of a category or an app (id and name); "全部" is made locally with no id.
 */
public class TagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public TagInfo() {
    }

    public TagInfo(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
