// Stand-in for the JCVideoPlayer library: a VideoView that keeps the one playing player; back press and release stop it.
package com.vc.play.mylibrary;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.VideoView;

public class JCVideoPlayer extends VideoView {

    private static JCVideoPlayer playing;

    public JCVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void start() {
        if (playing != null && playing != this) {
            playing.stopPlayback();
        }
        playing = this;
        super.start();
    }

    public static void releaseAllVideos() {
        if (playing != null) {
            playing.stopPlayback();
            playing = null;
        }
    }

    /** Stops the playing video; true when there was one, so the key is taken. */
    public static boolean backPress() {
        if (playing == null) {
            return false;
        }
        releaseAllVideos();
        return true;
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
