package com.cn.tc.client.eetopin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The current app's start path: the launcher asks for privacy consent, consent leads to login, a
 * stored account and token lead to the home screen on its card tab. The screens are looked up by
 * name, so the tests are skipped while the path is still out of the build (compile-excludes.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private static final String PKG = "com.cn.tc.client.eetopin.";

    private static Class<?> type(String name) {
        try {
            return Class.forName(PKG + name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(name + " is not in the build yet", e);
            return null;
        }
    }

    private static Activity open(Class<?> screen, Intent intent) {
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper until the screen starts the next one (requests answer on other threads). */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    @Test
    public void launcherShowsPrivacyDialog() {
        Activity splash = open(type("ui.activity.SplashActivity"), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.tv_ui_title);
        assertEquals(splash.getString(R.string.privacy_agreement_title), title.getText().toString());
    }

    @Test
    public void agreeingLeadsToLogin() throws Exception {
        Activity splash = open(type("ui.activity.SplashActivity"), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        Intent next = nextScreen(splash);
        assertEquals(PKG + "ui.activity.account.LoginActivity", next.getComponent().getClassName());
        assertTrue(splash.getSharedPreferences("agree_privacy_config", Context.MODE_PRIVATE)
                .getBoolean("key_agree_privacy_result", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedAccountOpensHomeOnCardTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("agree_privacy_config", Context.MODE_PRIVATE).edit()
                .putBoolean("key_agree_privacy_result", true).commit();
        Class<?> securePrefs = type("manager.SecurePrefs");
        Object prefs = securePrefs.getMethod("getInstance", Context.class, String.class)
                .invoke(null, app, "secure_user_prefs");
        securePrefs.getMethod("putString", String.class, String.class).invoke(prefs, "USER_ACCOUNT", "13800000000");
        securePrefs.getMethod("putString", String.class, String.class).invoke(prefs, "ACCESS_TOKEN", "token");

        Activity splash = open(type("ui.activity.SplashActivity"), null);
        Intent next = nextScreen(splash);
        assertEquals(PKG + "ui.activity.HomeActivity", next.getComponent().getClassName());

        FragmentActivity home = (FragmentActivity) open(type("ui.activity.HomeActivity"), next);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        assertEquals(0, pager.getCurrentItem());
        Fragment shown = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(type("ui.fragment.home.HomeFragment"), shown.getClass());
        assertTrue(shown.isResumed());
    }
}
