package com.cn.tc.client.eetopin.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.ui.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Restart after a crash: an exception that leaves the main thread opens the crash screen showing it
 * and reaches the handler installed before the app's (the system's, which ends the process); the
 * screen's restart button (RestartActivity.restart) opens the splash screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    /** What the handler installed before the app's was handed; it stands for the system's, which ends the process. */
    private static Throwable handedOn;

    @BeforeClass
    public static void systemHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn = throwable);
    }

    @Test
    public void mainThreadCrashOpensCrashScreenThenRestarts() {
        IllegalStateException crash = new IllegalStateException("测试崩溃");
        new Handler(Looper.getMainLooper()).post(() -> {
            throw crash;
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (IllegalStateException e) {
            // what the runtime does with an exception that leaves the main thread's loop
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertSame(crash, handedOn);

        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, opened).setup().get();
        assertEquals("IllegalStateException", ((TextView) screen.findViewById(R.id.tv_crash_title)).getText().toString());
        assertEquals("测试崩溃", ((TextView) screen.findViewById(R.id.tv_crash_message)).getText().toString());
        UserTap.tap(screen.findViewById(R.id.iv_crash_restart));
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
