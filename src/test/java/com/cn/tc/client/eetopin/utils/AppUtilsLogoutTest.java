package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsLogoutTest {

    /** Logout drops the session keys and the secure store, and keeps the account for the next login. */
    @Test
    public void logoutClearsTheStores() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        prefs.putString("userId", "42");
        prefs.putString("USER_TOKEN", "token");
        prefs.putString("USER_ACCOUNT", "13800000000");
        SecurePrefs.getInstance(context, "secure_user_prefs").putString("USER_SIG", "sig");

        AppUtils.logout(context, false, false);

        assertNull(prefs.getString("userId", null));
        assertNull(prefs.getString("USER_TOKEN", null));
        assertEquals("13800000000", prefs.getString("USER_ACCOUNT", null));
        assertEquals("", SecurePrefs.getInstance(context, "secure_user_prefs").prefs.getString("USER_SIG", ""));
    }
}
