/*
 * Loads a list of categories through the Tencent APISDK data getter and shows them in a list, with
 * an error layout whose reload button retries the request. The load starts the first time the
 * fragment becomes visible to the user. It sends a JSON body holding categoryType as reqType, then
 * parses the response's categoryList field into CategoryBean objects for a CategoryAdapter. Views
 * are looked up in onActivityCreated from the root view that onCreateView inflated.
 */
package com.sydera.iphoneassess.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tencent.assistant.supersdk.APISDK;
import com.tencent.assistant.supersdk.DataCallback;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.adapter.CategoryAdapter;
import com.sydera.iphoneassess.entity.CategoryBean;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.List;

import org.json.JSONObject;

public class TencentSoftFragment extends Fragment implements LoadDataErrorLayout.OnReloadListener {


    private View rootView;
    /**
     * Set to false on the first visible hint, so the automatic load happens once per fragment
     * instance.
     */
    private boolean isFirstLoad = true;

    private LoadDataErrorLayout loadErrorLayout;
    private ListView listView;
    /**
     * Sent as reqType in every request; nothing in this class changes it from -1.
     */
    private int categoryType = -1;

    public TencentSoftFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tencent_soft_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        // Later visibility changes keep the list already shown; after that, loading again happens
        // only through onReload.
        if (getUserVisibleHint() && isFirstLoad) {
            isFirstLoad = false;
            loadCategories();
        }
    }

    private void initViews() {
        // rootView is set by onCreateView, which runs before onActivityCreated calls this.
        loadErrorLayout = ViewUtils.findView(rootView, R.id.app_common_load_data_error_layout);
        listView = ViewUtils.findView(rootView, R.id.app_common_load_listview);
        //加载数据错误时候的重新加载点击时间
        loadErrorLayout.setReLoadBtnListener(this);
    }


    private void loadCategories() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reqType", categoryType);

            // Each call builds a fresh JSON body, so onReload repeats exactly the same request.
            APISDK.getInstance().dataGetter().request(12, jsonObject.toString(), new DataCallback() {
                @Override
                public void onResponse(
                        int cmd, int requestId, int errorCode, String jsonData) {
                    // errorCode 0 fills the list; any other code shows the error layout, whose
                    // reload button repeats the request.
                    if (errorCode == 0) {
                        Log.e("cat", jsonData);

                        loadErrorLayout.hideError();

                        // The categoryList field holds a JSON array, which is parsed into beans;
                        // each successful response replaces the previous adapter rather than
                        // adding to it.
                        com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(jsonData);
                        String json = dataObject.getString("categoryList");
                        List<CategoryBean> categorys = JSON.parseArray(json,CategoryBean.class);
                        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(),categorys);
                        listView.setAdapter(categoryAdapter);
                    } else {
                        loadErrorLayout.showError(2);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // loadErrorLayout is assigned only in initViews, so it is checked before use here.
            if (loadErrorLayout != null) {
                loadErrorLayout.showError(2);
            }
        }
    }

    @Override
    public void onReload() {
        // Runs when the error layout's reload button is pressed; it is registered in initViews.
        loadCategories();
    }

}
