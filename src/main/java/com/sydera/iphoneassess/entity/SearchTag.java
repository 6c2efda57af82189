/*
 * Holds one search history entry as a single tagname string with a getter and setter.
 */
package com.sydera.iphoneassess.entity;

/**
 * A search history entry.
 */
public class SearchTag {

    private String tagname;

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

}
