package com.sydera.iphoneassess.bean;

import com.sydera.iphoneassess.entity.PositionBlock;

/**
 * One row of the video feed: a plain video, or a block of recommended items.
 */
public class VideoListItem {

    private VideoInfo videoInfo;
    private PositionBlock recommendBean;

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public PositionBlock getRecommendBean() {
        return recommendBean;
    }

    public void setRecommendBean(PositionBlock recommendBean) {
        this.recommendBean = recommendBean;
    }

}
