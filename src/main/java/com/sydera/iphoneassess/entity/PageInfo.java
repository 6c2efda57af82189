package com.sydera.iphoneassess.entity;

import java.io.Serializable;

/**
 * The head of a home block (position_info / info): its position type and data source; also the
 * page description handed to the block pages as "info".
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String position;
    private String data_from;
    private String pageType;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getData_from() {
        return data_from;
    }

    public void setData_from(String data_from) {
        this.data_from = data_from;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
