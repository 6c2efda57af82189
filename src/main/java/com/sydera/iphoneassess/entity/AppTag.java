package com.sydera.iphoneassess.entity;

import java.io.Serializable;

/**
 * A coloured tag shown on an app row; type "gift" marks the gift tag.
 */
public class AppTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String color;
    private String name;
    private String type;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
