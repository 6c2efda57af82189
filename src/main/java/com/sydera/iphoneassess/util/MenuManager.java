/*
 * Keeps one process-wide handle to the xUtils database named menu, version 1, which stores
 * MenuItem rows. getInstance creates it lazily under the class lock. Each read or write then goes
 * through that handle. Database errors in reads and writes are printed and swallowed, so callers
 * see an empty list or no change rather than an exception.
 */
package com.sydera.iphoneassess.util;

import com.sydera.iphoneassess.entity.MenuItem;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类菜单：用户的菜单项存在数据库里，按排列位置取出。
 */
public class MenuManager {

    private static MenuManager instance;
    private DbManager db;

    private MenuManager() {
        try {
            db = x.getDb(new DbManager.DaoConfig().setDbName("menu").setDbVersion(1));
        } catch (DbException e) {
            // A failure to open is fatal: the exception leaves instance null, so a later
            // getInstance call tries again.
            throw new IllegalStateException(e);
        }
    }

    /**
     * synchronized makes sure only one instance is created even when several threads make the
     * first call.
     */
    public static synchronized MenuManager getInstance() {
        if (instance == null) {
            instance = new MenuManager();
        }
        return instance;
    }

    /** 从数据库中查询全部菜单项；没有时为空表。 */
    public List<MenuItem> getAll() {
        try {
            List<MenuItem> items = db.selector(MenuItem.class).orderBy("sortPosition").findAll();
            // A null result, like an error, becomes a new empty list, so callers always get a
            // list.
            if (items != null) {
                return items;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void save(MenuItem item) {
        try {
            db.saveOrUpdate(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(MenuItem item) {
        try {
            db.delete(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
