/*
 * Turns a failed request into an error screen. onError picks code 1 when the device has no
 * connection and 2 otherwise. onFinished hides the layout only while it still shows loading.
 */
package com.sydera.iphoneassess.callback;

import android.content.Context;

import com.sydera.iphoneassess.util.NetUtil;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

/**
 * 请求回调：子类只处理成功的响应体；请求失败时错误视图显示错误（无网络为 1，其它为 2），
 * 请求结束时仍在“加载中”的错误视图收起。没有错误视图时失败只是忽略。
 */
public abstract class JsonCallback<T> extends HttpCallback<T> {

    private Context context;
    private LoadDataErrorLayout errorLayout;

    /**
     * The no-argument form leaves context and errorLayout null, so both overrides skip their work.
     */
    public JsonCallback() {
    }

    public JsonCallback(Context context, LoadDataErrorLayout errorLayout) {
        this.context = context;
        this.errorLayout = errorLayout;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (errorLayout != null) {
            errorLayout.showError(!NetUtil.isConnected(context) ? 1 : 2);
        }
    }

    @Override
    public void onFinished() {
        if (errorLayout != null && errorLayout.isLoading()) {
            errorLayout.hideError();
        }
    }
}
