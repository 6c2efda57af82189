/*
 * Keeps the search history as one JSON array string under a single config key. Each add reads the
 * whole list, moves the keyword to the front and writes the list back.
 */
package com.sydera.iphoneassess.util;

import com.alibaba.fastjson.JSON;
import com.sydera.iphoneassess.entity.SearchTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：最近搜索的关键词在前，保存在配置里，下次启动还在。
 */
public class TagCache {

    private static final String KEY = "search_tags";

    private static final TagCache instance = new TagCache();

    public static TagCache getInstance() {
        return instance;
    }

    public List<SearchTag> getTags() {
        String json = ConfigUtil.getString(KEY);
        // A missing or empty value yields a fresh empty list, so callers can always add to the
        // result.
        return EmptyUtils.isEmpty(json) ? new ArrayList<SearchTag>() : JSON.parseArray(json, SearchTag.class);
    }

    public void addTag(SearchTag tag) {
        List<SearchTag> tags = getTags();
        // Walks backwards so that removing by index skips no entry, and every earlier tag with the
        // same name is dropped; for example, [b, a, c] plus a becomes [a, b, c].
        for (int i = tags.size() - 1; i >= 0; i--) {
            if (tags.get(i).getTagname().equals(tag.getTagname())) {
                tags.remove(i);
            }
        }
        tags.add(0, tag);
        ConfigUtil.putString(KEY, JSON.toJSONString(tags));
    }

    public void clearTags() {
        // After this, getTags sees an empty string and returns an empty list.
        ConfigUtil.putString(KEY, "");
    }
}
