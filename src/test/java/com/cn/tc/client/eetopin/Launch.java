package com.cn.tc.client.eetopin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric the way the host does: the manifest's application, then the
 * launcher activity; prints what the first screen shows and ends by itself.
 * Run with: mvn -q test-compile exec:exec@launch
 */
public class Launch {

    static final String LAUNCHER = "com.cn.tc.client.eetopin.ui.activity.SplashActivity";

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        int failed = result.getFailureCount();
        System.out.println("Launch: " + (result.getRunCount() - failed) + " passed, " + failed + " failed");
        // Robolectric leaves its main thread running, so the JVM would not end on its own
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Class<? extends Activity> launcher;
            try {
                launcher = Class.forName(LAUNCHER).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(LAUNCHER + " does not compile yet (compile-excludes.txt): the start path cannot run");
            }
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            // runs what the first screen posts for its first frame
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            // the first screen may open a dialog over itself (the privacy consent)
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView());
            }
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
