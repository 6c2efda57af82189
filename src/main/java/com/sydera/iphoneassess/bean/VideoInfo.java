package com.sydera.iphoneassess.bean;

import com.sydera.iphoneassess.entity.ContentItem;

/**
 * A plain video of the video feed. It carries the keys of a content item (thumb, title,
 * third_title, icon and the app fields), so a video row binds it as one.
 */
public class VideoInfo extends ContentItem {
}
