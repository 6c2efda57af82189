/*
 * Carries one hot activity row as seven string fields with plain accessors and no logic; unlike
 * GiftItem it is not Serializable, so it cannot travel as a Serializable extra.
 */
package com.sydera.iphoneassess.entity;

/**
 * A hot activity (event) row; end "0" means still running.
 */
public class HotItem {

    private String title;
    private String icon;
    private String award;
    /**
     * starttime and endtime are kept as received text; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String starttime;
    private String endtime;
    /**
     * end is a separate flag, not derived from endtime, so the two can disagree.
     */
    private String end;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
