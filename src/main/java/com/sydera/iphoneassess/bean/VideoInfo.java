package com.sydera.iphoneassess.bean;

import com.sydera.iphoneassess.entity.ContentItem;

/**
 * A plain video of the video feed. It carries the keys of a content item (thumb, title,
 * third_title, icon and the app fields), so a video row binds it as one; url is the video file,
 * share_url the page a share points at.
 */
public class VideoInfo extends ContentItem {

    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
