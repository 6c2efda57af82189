/*
 * Maps a menu entry to the menu_item table through xUtils DB annotations, so the same object
 * serves the screen and the stored menu; each field is one column, and sortPosition holds the
 * entry's place in the user's order.
 */
package com.sydera.iphoneassess.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * An entry of the home category menu (menu_list). The user's menu is kept in the database; the
 * "更多" entry is made locally with a bundled icon.
 */
@Table(name = "menu_item")
public class MenuItem {

    /**
     * The database assigns id on insert (autoGen), so an entry not yet saved holds the int default
     * 0.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "thumb")
    private String thumb;
    @Column(name = "type")
    private String type;
    @Column(name = "relation_id")
    private String relation_id;
    /**
     * No setter exists, so iconRes is filled only by the three-argument constructor or a database
     * read, and is 0 otherwise.
     */
    @Column(name = "iconRes")
    private int iconRes;
    /**
     * Defaults to false, so an entry is not deletable unless setCanDelete(true) is called.
     */
    @Column(name = "canDelete")
    private boolean canDelete;
    @Column(name = "sortPosition")
    private int sortPosition;

    /**
     * xUtils builds entries read from the table with this no-argument constructor.
     */
    public MenuItem() {
    }

    public MenuItem(String title, int iconRes, String type) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }
}
