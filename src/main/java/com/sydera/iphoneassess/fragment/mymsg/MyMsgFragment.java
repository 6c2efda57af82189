/*
 * Shows a user's messages in a SimpleAdapter list. Each request posts the uid, crc, msgType and
 * current page to MESSAGE_LIST. A reply with error "0" and a non-empty data list is appended to
 * messages; fastjson JSONObjects serve as the row maps. That reply also advances page, and it
 * marks the end when fewer than ten items arrive. Load-more and reload both call loadMessages, so
 * both continue from page; subclasses change only msgType.
 */
package com.sydera.iphoneassess.fragment.mymsg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息：服务器按页给出的用户消息（标题、内容、时间），滚到底加载下一页。
 */
public class MyMsgFragment extends Fragment implements RefreshListview.OnListViewListener, LoadDataErrorLayout.OnReloadListener {

    private RefreshListview listView;
    private LoadDataErrorLayout errorLayout;
    /**
     * These are the rows as maps. The adapter reads the keys title, content and time from each
     * one, and a JSONObject fits here because it implements Map.
     */
    private final List<Map<String, ?>> messages = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * This is the next page to request. It starts at 1 and grows by one after each page that
     * brings data.
     */
    private int page = 1;

    /** 消息类型：user 为我的消息，system 为系统消息。 */
    protected String msgType() {
        return "user";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_list, container, false);
        listView = (RefreshListview) view.findViewById(R.id.msg_listview);
        errorLayout = (LoadDataErrorLayout) view.findViewById(R.id.msg_error_layout);
        adapter = new SimpleAdapter(getActivity(), messages, R.layout.msg_item,
                new String[]{"title", "content", "time"},
                new int[]{R.id.msg_item_title, R.id.msg_item_content, R.id.msg_item_time});
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setListViewListener(this);
        listView.setAdapter(adapter);
        errorLayout.setReLoadBtnListener(this);
        // The first load goes out when the view is created, using page 1.
        loadMessages();
        return view;
    }

    private void loadMessages() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ConfigUtil.getString("uid"));
        params.put("crc", ConfigUtil.getString("crc"));
        params.put("type", msgType());
        params.put("page", page);
        HttpUtils.post(ApiUrls.MESSAGE_LIST, params, new JsonCallback<String>(getActivity(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                List<JSONObject> data = JSON.parseArray(object.getString("data"), JSONObject.class);
                // The footer's loading state is stopped on every successful reply, before deciding
                // what to show.
                listView.stopLoadMore();
                if ("0".equals(object.getString("error")) && !data.isEmpty()) {
                    errorLayout.hideError();
                    messages.addAll(data);
                    adapter.notifyDataSetChanged();
                    // The page advances only after rows are added, so a reply with an error or an
                    // empty list leaves it on the same page.
                    page++;
                    // Ten items count as a full page, and a shorter page is taken as the last one.
                    // For example, 7 messages on page 2 are added, and the footer shows no more.
                    if (data.size() < 10) {
                        listView.getFrooterLayout().showNoMore();
                    }
                } else if (page == 1) {
                    errorLayout.showError(3);
                } else {
                    listView.getFrooterLayout().showNoMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadMessages();
    }

    @Override
    public void onReload() {
        loadMessages();
    }
}
