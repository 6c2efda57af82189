/*
 * Holds one broadcast entry as three strings: an id, the text shown and content_url; nothing here
 * checks content_url or requires it to be set.
 */
package com.sydera.iphoneassess.entity;

/**
 * An entry of the home broadcast bar (huodong).
 */
public class PrizeInfo {

    private String id;
    private String content;
    private String content_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

}
