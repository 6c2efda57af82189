// Stand-in for the Umeng share SDK's settings: the dialog it shows while sharing.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;
}
