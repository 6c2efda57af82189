// Stand-in for the Umeng share SDK: the image attached to a share, from a url or a drawable.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int drawableRes) {
    }
}
