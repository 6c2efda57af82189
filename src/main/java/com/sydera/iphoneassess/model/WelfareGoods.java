/*
 * Holds one welfare good as five string fields with getter and setter pairs. Every value,
 * including the price and the stock, is kept as text, so callers must parse numbers before doing
 * arithmetic or comparisons.
 */
package com.sydera.iphoneassess.model;

/**
 * A welfare good: picture, name, price in coins and stock.
 */
public class WelfareGoods {

    private String goods_pic;
    private String goods_name;
    private String amount;
    /**
     * Stock is kept as text, so it must be parsed before it is compared with zero.
     */
    private String remain;
    /**
     * This is the identifier of the good, separate from its display name.
     */
    private String goods_id;

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
