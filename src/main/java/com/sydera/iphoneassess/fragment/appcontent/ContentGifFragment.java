/*
 * Shows the gift list for one app. The host passes an AppInfo, the download views and the
 * ViewPager through the constructor. On the first activity creation the fragment finds its list
 * and error views. If the app ID is present, it then requests the gift endpoint with the user id,
 * app id and crc taken from config. A reply with error 0 is parsed into GiftInfo objects that back
 * a GiftListAdapter, and tapping a row opens the gift details screen with that gift's haoid. A
 * non-zero error, a failed request or a missing app ID shows the error layout instead.
 */
package com.sydera.iphoneassess.fragment.appcontent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.download.contentProgres.DownContentD;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.activity.GameGiftDetailsActivity;
import com.sydera.iphoneassess.adapter.GiftListAdapter;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.entity.GiftInfo;
import com.sydera.iphoneassess.util.ActivityLauncher;
import com.sydera.iphoneassess.util.ConfigUtil;
import com.sydera.iphoneassess.util.EmptyUtils;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.CommentListLayout;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ContentGifFragment extends Fragment implements View.OnClickListener, LoadDataErrorLayout.OnReloadListener, RefreshListview.OnListViewListener {


    /**
     * Inflated once and kept for the fragment's lifetime; onCreateView hands the same view back
     * each time the fragment's view is recreated.
     */
    private View rootView;
    private CommentListLayout commentList;
    private LoadDataErrorLayout errorLayout;
    /**
     * Makes onActivityCreated look up views and request gifts only on its first call, even when
     * the view is recreated later.
     */
    boolean firstLoad = true;
    List<Object> items = new ArrayList<>();

    private boolean pending = true;
    /**
     * Replaced as a whole by each successful load. The row click listener reads it by index, and
     * it is the same list given to the adapter, so an index always names the row that was shown.
     */
    List<GiftInfo> gifList = new ArrayList<>();
    AppInfo appInfo;
    DownContentD downloadContent;
    ProgressBar progressBar;
    private ViewPager viewPager;


    public ContentGifFragment() {

    }

    @SuppressLint("ValidFragment")
    public ContentGifFragment(AppInfo appInfo, final DownContentD downloadContent, ProgressBar progressBar, ViewPager viewPager) {
        this.appInfo = appInfo;
        this.downloadContent=downloadContent;
        this.progressBar = progressBar;
        this.viewPager = viewPager;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the existing root view instead of inflating a new one when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.content_gamegif_layout, null, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so it is detached from its previous container before
        // being returned and attached again.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from view lookup or a null appInfo is printed and swallowed, which leaves
        // only the bare layout on screen.
        try {
            if (firstLoad) {
                firstLoad = false;
                initViews();

                // Without an app ID there is nothing to ask for, so the error layout is shown with
                // code 3, the same code used for a server-side error.
                if (EmptyUtils.isNotEmpty(appInfo.getAppID())) {
                    loadGifs();
                } else {
                    errorLayout.showError(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (EmptyUtils.isNotEmpty(viewPager) && viewPager.getCurrentItem() == 2) {

        }
        super.onResume();
    }

    private void initViews() {
        commentList = (CommentListLayout) ViewUtils.findView(rootView, R.id.content_gifts_layout);
        errorLayout = (LoadDataErrorLayout) ViewUtils.findView(rootView, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
    }

    private void loadGifs() {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", ConfigUtil.getString("uid"));
        params.put("id", appInfo.getAppID());
        params.put("crc", ConfigUtil.getString("crc"));

        HttpUtils.request(ApiUrls.GAME_GIFTS, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Replies are JSON objects with an integer error field and a data array.
                    // fastjson's getIntValue returns 0 when the key is missing, so a reply without
                    // error is treated as success.
                    JSONObject json = JSONObject.parseObject(result);
                    int error = json.getIntValue("error");
                    if (error == 0) {
                        errorLayout.hideError();


                        JSONArray array = json.getJSONArray("data");


                        if (pending) {
                        }

                        // Round-trips the array through its string form so fastjson binds each
                        // element to a GiftInfo.
                        gifList = JSONObject.parseArray(array.toString(), GiftInfo.class);

                        // A new adapter is built on every successful load, so a reload replaces
                        // the rows rather than appending to them.
                        final GiftListAdapter adapter = new GiftListAdapter(getActivity(), appInfo.getAppID());
                        commentList.setAdapter(adapter);
                        adapter.setData(gifList);
                        adapter.refresh();
                        commentList.setItemClickListener(new CommentListLayout.ItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                Bundle bundle = new Bundle();
                                bundle.putString("gifId", gifList.get(index).getHaoid());
                                ActivityLauncher.startActivityWithExtras(getActivity(), GameGiftDetailsActivity.class, bundle);
                            }
                        });
                    } else {
                        errorLayout.showError(3);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                errorLayout.showError(2);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onReload() {
        // Sends the gift request again with the same parameters.
        loadGifs();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
