/*
 * Base for pages that show a single server response as styled text. Subclasses call initContent
 * before load, because load hands errorLayout to the callback and onSuccess writes into contentTv,
 * and initContent sets both. On error 0 the data field goes through the subclass's show and is
 * rendered as HTML; any other error value shows the error layout.
 */
package com.sydera.iphoneassess.activity;

import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sydera.iphoneassess.R;
import com.sydera.iphoneassess.callback.JsonCallback;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import java.util.Map;

/**
 * 只显示一段内容的页面：标题栏下是服务器给的内容（子类把 data 排成文字），请求失败或没有内容时显示出错视图。
 */
public abstract class PlainContentActivity extends BannerBaseActivity {

    protected TextView contentTv;
    protected LoadDataErrorLayout errorLayout;

    protected void initContent(String title) {
        setContentLayout(R.layout.activity_plain_content);
        setTitleText(title);
        contentTv = (TextView) findViewById(R.id.plain_content_tv);
        errorLayout = (LoadDataErrorLayout) findViewById(R.id.load_data_error_layout);
    }

    protected void load(String url, Map<String, Object> params) {
        HttpUtils.get(url, params, new JsonCallback<String>(this, errorLayout) {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSON.parseObject(result);
                // getIntValue gives 0 for a missing key, so a response with no error field counts
                // as success.
                if (json.getIntValue("error") != 0) {
                    errorLayout.showError(3);
                    return;
                }
                errorLayout.hideError();
                // Html.fromHtml turns the tags that show builds, such as <b> and <br/>, into
                // styled text.
                contentTv.setText(Html.fromHtml(show(json.get("data"))));
            }
        });
    }

    /** 把请求到的 data 排成要显示的文字（可带 HTML 标记）。 */
    protected abstract String show(Object data);
}
