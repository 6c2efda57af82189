/*
 * Shows the installed apps that have updates and offers a one-tap update of all of them. A GET
 * request carries a single param string built by ParamBuilder. When the response's error code is
 * 0, the data array is parsed. Each entry keeps the server version as newVersion and takes the
 * installed versionName as version. A non-empty result binds the list and reveals the bottom bar.
 * The one-key button starts a download for every listed app.
 */
package com.sydera.iphoneassess.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sydera.download.DownloadManager;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.entity.AppInfo;
import com.sydera.iphoneassess.update.ParamBuilder;
import com.sydera.iphoneassess.update.UpdateAppAdapter;
import com.sydera.iphoneassess.util.DensityUtil;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.util.ViewUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;
import com.sydera.iphoneassess.view.refresh.RefreshListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateAppActivity extends BannerBaseActivity implements View.OnClickListener,LoadDataErrorLayout.OnReloadListener{
    private RefreshListview listView;
    private UpdateAppAdapter adapter;
    private LoadDataErrorLayout errorLayout;
    private View onekeyButton;
    private View bottomView;

    /**
     * New entries are added to this list with addAll rather than replacing it, and the adapter is
     * rebuilt over the whole list.
     */
    private List<AppInfo> appList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout( R.layout.update_app_pager_layout);
        setTitleText("可更新应用");
        initViews();
        loadUpdateList();
    }

    private void initViews(){
        listView = ViewUtils.findView(this, R.id.pull_refresh_list);
        listView.setDividerHeight(1);
        // Paging and pull-to-refresh are both off, so the whole list comes from one response.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        errorLayout = ViewUtils.findView(this, R.id.load_data_error_layout);
        errorLayout.setReLoadBtnListener(this);
        onekeyButton = ViewUtils.findView(this, R.id.update_layout_onkey_update);
        ViewUtils.setClickListener(onekeyButton, this);
        bottomView = ViewUtils.findView(this, R.id.update_layout_bottom_view);
    }

    private void loadUpdateList(){
        String param = ParamBuilder.buildParam(this);
        Map<String, Object> params = new HashMap<>();
        params.put("param",param);
        HttpUtils.get(ApiUrls.UPDATE_APP_LIST, params, new JsonCallback<String>(this, errorLayout) {

            @Override
            public void onSuccess(String result) {
                try{
                JSONObject object=JSONObject.parseObject(result);
                    // Only error 0 leads to parsing. Any other code, or a failure to parse, leaves
                    // the list untouched and shows the error view.
                    int error=object.getIntValue("error");
                    if (error==0){
                        errorLayout.hideError();
                        parseUpdateList(result);
                    }else{
                        errorLayout.showError(3);
                    }
                }catch (Exception e){
                    errorLayout.showError(3);
                }

            }

        });
    }

    /**
     * Parses the response a second time to read the data array. Any exception shows error view 3
     * instead of the list.
     */
    private void parseUpdateList(String jsonStr){
        JSONObject object=JSONObject.parseObject(jsonStr);
        try {
            List<AppInfo> temp= JSONArray
                    .parseArray(object.getString("data"), AppInfo.class);
            for (int i=0;i<temp.size();i++){
                // Swaps the version fields: the server's version becomes newVersion, then version
                // is overwritten below with the installed versionName. Example: server "2.0",
                // installed "1.5" gives newVersion "2.0" and version "1.5".
                temp.get(i).setNewVersion(temp.get(i).getVersion());
                String pkgName = temp.get(i).getPackName();
                // An exception from this lookup or from reading versionName lands in the catch,
                // and the whole list is dropped.
                PackageInfo packageInfo = DensityUtil.getPackageInfo(getPackageManager(), pkgName);
                String version=packageInfo.versionName;
                temp.get(i).setVersion(version);
            }
            // An empty data array shows the same error view as a failure.
            if (temp.size()>0){
                appList.addAll(temp);
                adapter=new UpdateAppAdapter(this,appList,this);
                listView.setAdapter(adapter);
                listView.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(View.VISIBLE, bottomView);
                // Fewer than 10 rows switches the footer to no more. With 10 or more rows the
                // footer is left unchanged.
                if(temp.size() < 10){
                    listView.getFrooterLayout().showNoMore();
                }

            }else{
                errorLayout.showError(3);
            }
        }catch (Exception e){
            errorLayout.showError(3);
        }

    }

    @Override
    protected void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_layout_onkey_update:
                // Starts a download for each entry in appList in order, then rebinds the rows.
                for(int i=0;i<appList.size();i++){
                    DownloadManager.getInstance().startAppDownload(appList.get(i),null);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onReload() {
        loadUpdateList();
    }

}
