/*
 * Lists subject titles in a plain text list, paging through SUBJECT_LIST. The subjects and titles
 * lists are filled together in the same order, so one row position indexes both. A tap opens the
 * compilation for that subject's id.
 */
package com.sydera.iphoneassess.fragment.home;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.ContentItem;
import com.sydera.iphoneassess.util.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选专题：专题的标题列表，分页加载；点专题打开它的合辑页。
 */
public class SubjectFragment extends HomePageFragment<ContentItem> {

    private List<ContentItem> subjects = new ArrayList<>();
    /**
     * This list has the same order and length as subjects, and the ArrayAdapter displays it
     * directly.
     */
    private List<String> titles = new ArrayList<>();

    public SubjectFragment() {
        super(ApiUrls.SUBJECT_LIST, ContentItem.class);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles);
    }

    @Override
    protected void addPage(List<ContentItem> items, boolean first) {
        // Both lists are cleared together on a first page so their indexes stay aligned.
        if (first) {
            subjects.clear();
            titles.clear();
        }
        for (ContentItem item : items) {
            subjects.add(item);
            titles.add(item.getTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into subjects, which lines up with titles as
        // long as no header row shifts the positions.
        ActivityLauncher.openCompilation(getActivity(), subjects.get(position).getId());
    }
}
