// Stand-in for the Tencent app-store SDK: requests by command number (12 = categories, 13 = apps of a category or tag), answered by the stub server's sdk/tencent path.
package com.tencent.assistant.supersdk;

import stubsdk.StubHttp;

public class APISDK {

    private static final APISDK instance = new APISDK();

    private final DataGetter getter = new DataGetter();

    public static APISDK getInstance() {
        return instance;
    }

    public DataGetter dataGetter() {
        return getter;
    }

    public static class DataGetter {

        private int lastId;

        /** Sends the command with its JSON parameters; the callback's errorCode is 0 on success, else the HTTP status or -1. */
        public synchronized void request(final int cmd, String jsonParams, final DataCallback callback) {
            final int requestId = ++lastId;
            StubHttp.get("sdk/tencent/request?cmd=" + cmd + "&params=" + StubHttp.encode(jsonParams), new StubHttp.Answer() {
                @Override
                public void done(int code, String body) {
                    callback.onResponse(cmd, requestId, code == 200 ? 0 : code, body);
                }
            });
        }
    }
}
