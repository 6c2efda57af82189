/*
 * The application: starts xUtils before any screen runs and keeps the application context and the
 * screen size that the pages read.
 */
package com.sydera.iphoneassess.app;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import org.xutils.x;

public class VqsApp extends Application {

    public static Context appContext;
    private static int screenWidth;
    private static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        x.Ext.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
}
