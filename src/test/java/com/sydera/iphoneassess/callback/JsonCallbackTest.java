/*
 * Tests how `JsonCallback` drives its error/loading layout. The anonymous subclass records the
 * success body and a finished flag, which `waitUntil` polls. A request to an unknown endpoint
 * never reaches `onSuccess` and leaves the layout visible and not loading, while an answered
 * request hides it.
 */
package com.sydera.iphoneassess.callback;

import android.view.View;

import com.sydera.iphoneassess.AppTestBase;
import com.sydera.iphoneassess.constant.ApiUrls;
import com.sydera.iphoneassess.util.HttpUtils;
import com.sydera.iphoneassess.view.LoadDataErrorLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class JsonCallbackTest extends AppTestBase {

    /**
     * Instance fields work here because JUnit makes a new test instance per test, so each test
     * starts with false and null.
     */
    private boolean finished;
    private String body;

    private JsonCallback<String> callback(LoadDataErrorLayout errorLayout) {
        return new JsonCallback<String>(RuntimeEnvironment.getApplication(), errorLayout) {
            @Override
            public void onSuccess(String result) {
                body = result;
            }

            @Override
            public void onFinished() {
                // The base `onFinished` runs before the flag is set, so the assertions after
                // `waitUntil` see the layout already updated.
                super.onFinished();
                finished = true;
            }
        };
    }

    @Test
    public void failedRequestShowsTheErrorLayout() {
        // Built in code with null attributes and never attached, so only the callback changes its
        // visibility.
        LoadDataErrorLayout errorLayout = new LoadDataErrorLayout(RuntimeEnvironment.getApplication(), null);
        HttpUtils.request(ApiUrls.BASE_URL + "no/such/endpoint", null, callback(errorLayout));
        waitUntil(() -> finished);
        assertNull(body);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertFalse(errorLayout.isLoading());
    }

    @Test
    public void answeredRequestPutsTheLoadingLayoutAway() {
        LoadDataErrorLayout errorLayout = new LoadDataErrorLayout(RuntimeEnvironment.getApplication(), null);
        HttpUtils.request(ApiUrls.URL_SEARCH_HINTS, null, callback(errorLayout));
        waitUntil(() -> finished);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }
}
