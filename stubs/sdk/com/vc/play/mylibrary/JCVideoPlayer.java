// Stand-in for the JCVideoPlayer library: the app makes no player, so there is none to stop or hand the back key to.
package com.vc.play.mylibrary;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class JCVideoPlayer {

    public static void releaseAllVideos() {
    }

    public static boolean backPress() {
        return false;
    }

    /** The stand-in has no full-screen mode, so turning the device changes nothing. */
    public static class AutoFullscreenListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
