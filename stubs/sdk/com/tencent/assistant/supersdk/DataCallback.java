// Stand-in for the Tencent app-store SDK's callback: the answer to a request, on the main thread.
package com.tencent.assistant.supersdk;

public interface DataCallback {

    void onResponse(int cmd, int requestId, int errorCode, String jsonData);
}
