/*
 * Holds one gift package as five strings filled by setters and read by getters, with no checks or
 * conversion; GiftInfo extends it, so its fields and its Serializable status pass to that
 * subclass.
 */
package com.sydera.iphoneassess.entity;

import java.io.Serializable;

/**
 * A gift package as a gift row shows it: name, share, stock, picture and whether it can be claimed ("1").
 */
public class GiftItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String haoname;
    /**
     * amount and remain are text as received, so parse them before comparing or counting, since as
     * strings "10" sorts before "9".
     */
    private String amount;
    private String remain;
    private String get;
    private String hao_pic;

    public String getHaoname() {
        return haoname;
    }

    public void setHaoname(String haoname) {
        this.haoname = haoname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getGet() {
        return get;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public String getHao_pic() {
        return hao_pic;
    }

    public void setHao_pic(String hao_pic) {
        this.hao_pic = hao_pic;
    }

}
