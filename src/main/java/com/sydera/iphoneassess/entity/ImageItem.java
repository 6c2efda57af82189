package com.sydera.iphoneassess.entity;

import java.io.Serializable;

/**
 * A picture of a comment post, by its thumbnail address.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String thumbUrl;

    public ImageItem(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
