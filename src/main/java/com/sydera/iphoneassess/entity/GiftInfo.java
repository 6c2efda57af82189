package com.sydera.iphoneassess.entity;

/**
 * A gift package of an app (gift_arr of the detail, the gift list); haoid opens its details.
 */
public class GiftInfo extends GiftItem {

    private String haoid;

    public String getHaoid() {
        return haoid;
    }

    public void setHaoid(String haoid) {
        this.haoid = haoid;
    }

}
