// Stand-in for the Wandoujia ad SDK's callback: the answer of WDJmanager's requests, on the main thread.
package com.wdj.ad;

public interface HttpCallBackInterface {

    void onSuccess(String result);

    void onFailure(String message);
}
