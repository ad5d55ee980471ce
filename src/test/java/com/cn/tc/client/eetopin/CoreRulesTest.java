package com.cn.tc.client.eetopin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cn.tc.client.eetopin.utils.RegexpUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules with branches that the login, register and update screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @After
    public void backToOnline() {
        Configuration.setMode(0);
    }

    /** The login screen's environment switch (AppUtils.updateHost) picks the hosts by mode. */
    @Test
    public void hostFollowsMode() {
        Configuration.setMode(1);
        assertEquals(1, Configuration.MODE);
        assertTrue(Configuration.HTTP_HOST.startsWith("https://test-"));
        Configuration.setMode(3);
        assertTrue(Configuration.HTTP_SCMHOST.startsWith("http://dev-"));
        Configuration.setMode(9);
        assertEquals("https://api.app.example/", Configuration.HTTP_HOST);
    }

    /** Register and reset-password screens: 8-16 printable chars mixing letters with others. */
    @Test
    public void passwordAndPhoneChecks() {
        assertTrue(RegexpUtils.isPasswordValid("abc12345"));
        assertFalse(RegexpUtils.isPasswordValid("12345678"));
        assertFalse(RegexpUtils.isPasswordValid("abc123"));
        assertTrue(Utils.isPhoneNumberValid("13800000000"));
        assertFalse(Utils.isPhoneNumberValid("2380000000"));
    }

    /** Update check: true only when the server's version is newer, segment by number. */
    @Test
    public void versionComparison() {
        assertTrue(Utils.checkVersion("5.1.10", "5.1.9"));
        assertFalse(Utils.checkVersion("5.1.7", "5.1.7"));
        assertFalse(Utils.checkVersion("5.0.9", "5.1.0"));
    }

    /** Update check: an installed version with an extra segment is not older than the server's. */
    @Test
    public void longerInstalledVersionIsNotOlder() {
        assertFalse(Utils.checkVersion("5.1.7", "5.1.7.1"));
    }
}
