/*
 * Pairs a block's head (PageInfo) with its list of ContentItem rows; both are plain references set
 * from outside, so either is null until its setter runs.
 */
package com.sydera.iphoneassess.entity;

import java.util.List;

/**
 * One home block: its PageInfo and its items.
 */
public class PositionBlock {

    private PageInfo position_info;
    private List<ContentItem> position_datas;

    public PageInfo getPosition_info() {
        return position_info;
    }

    public void setPosition_info(PageInfo position_info) {
        this.position_info = position_info;
    }

    public List<ContentItem> getPosition_datas() {
        return position_datas;
    }

    public void setPosition_datas(List<ContentItem> position_datas) {
        this.position_datas = position_datas;
    }

}
