/*
 * Base for xUtils request callbacks. It leaves onError, onCancelled and onFinished empty, so a
 * subclass implements onSuccess and overrides only the hooks it needs.
 */
package com.sydera.iphoneassess.callback;

import org.xutils.common.Callback;

/**
 * 请求回调：子类处理成功的响应体，需要时处理失败；取消与结束不做事。
 */
public abstract class HttpCallback<T> implements Callback.CommonCallback<T> {

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
