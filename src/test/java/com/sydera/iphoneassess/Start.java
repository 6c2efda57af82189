/*
 * Each round lets pending main-looper work run and walks the decor view depth first, collecting
 * the non-empty texts of visible views. It joins them with " | " and prints the line, prefixed
 * with the activity's simple name, only when it differs from the last one printed. It then sleeps
 * 500 ms; the loop ends at the deadline or on interrupt.
 */
package com.sydera.iphoneassess;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start (not part of the test run): the stub server, then the manifest's launcher
 * activity against it, printing the texts the screen shows whenever they change, for
 * -Dstart.seconds (default 60). Run: mvn -q test -Dtest=Start -Dstub.port=18090 [-Dstart.seconds=N]
 */
public class Start extends AppTestBase {

    @Test
    public void run() {
        // The launcher intent comes from the package manager, so the starting activity class is
        // taken from the manifest instead of being named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start and resume before any text is read.
        Activity activity = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
        // The deadline is fixed once before the loop; a start.seconds value that is not a number
        // makes parseLong throw.
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("start.seconds", "60"));
        String shown = "";
        while (System.currentTimeMillis() < end) {
            // With a condition that is already true, waitUntil just idles the main looper once.
            waitUntil(() -> true);
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            String now = String.join(" | ", texts);
            if (!now.equals(shown)) {
                System.out.println("[" + activity.getClass().getSimpleName() + "] " + now);
                shown = now;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchClass(Intent launch) {
        try {
            // Loads the activity class named by the launch intent's component.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
