// Stand-in for the Baidu mobads SDK: a splash advert that shows nothing and reports that no advert came.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {

    public enum SplashType {
        REAL_TIME
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId,
                    boolean canClick, SplashType type) {
        listener.onAdFailed("no advert");
    }
}
