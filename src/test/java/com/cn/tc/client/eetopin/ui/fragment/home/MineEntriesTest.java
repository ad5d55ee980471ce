/*
 * Opens HomeActivity on the Mine fragment with the API host unreachable, taps its rows and checks
 * which screen each one starts. It then builds About and AccountSecurity directly to follow their
 * own rows. next pops the latest started intent of a screen, so each assertion sees only what the
 * tap before it started. Log out is checked through the dialog it shows rather than a started
 * screen.
 */
package com.cn.tc.client.eetopin.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.cn.tc.client.eetopin.ui.activity.AboutActivity;
import com.cn.tc.client.eetopin.ui.activity.BeianActivity;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.cn.tc.client.eetopin.ui.activity.account.AccountSecurityActivity;
import com.cn.tc.client.eetopin.ui.activity.account.ModifyPasswordActivity;
import com.cn.tc.client.eetopin.ui.activity.account.NoticeSettingActivity;
import com.cn.tc.client.eetopin.ui.activity.account.UserLogoutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Mine tab: notification settings, About (and from it the filing page, which shows its text) and log out
 * are reached from their rows; account security opens change password and, from the row named so, 注销账号.
 */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {

    @After
    public void tearDown() {
        // Clears the unreachable host set in the test so it does not carry into later tests.
        System.clearProperty(RequestServer.HOST_PROPERTY);
    }

    /**
     * Returns the class name of the next started activity and consumes it. If nothing was started,
     * getNextStartedActivity gives null and this throws.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineRowsOpenTheirScreens() throws Exception {
        // No AnswerServer runs here. The rows are local navigation, and the unresolvable host
        // keeps any background request off the network.
        System.setProperty(RequestServer.HOST_PROPERTY, "http://no-such-host.invalid");
        ApiServer.grantDeviceCert();
        // The fragmentClass extra makes HomeActivity show V2MineFragment, whose rows the test
        // taps.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("fragmentClass", V2MineFragment.class)).setup().get();
        // The rows exist only once the fragment's view is attached, so the test waits for
        // tc_notice to appear.
        ApiServer.await(() -> home.findViewById(R.id.tc_notice) != null);

        UserTap.tap(home.findViewById(R.id.tc_notice));
        assertEquals(NoticeSettingActivity.class.getName(), next(home));
        UserTap.tap(home.findViewById(R.id.layout_about));
        assertEquals(AboutActivity.class.getName(), next(home));
        UserTap.tap(home.findViewById(R.id.btn_logout));
        // Log out starts no screen on its own; it shows a dialog first, so only the dialog is
        // checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        UserTap.tap(about.findViewById(R.id.layout_beian));
        Intent beian = shadowOf(about).getNextStartedActivity();
        assertEquals(BeianActivity.class.getName(), beian.getComponent().getClassName());
        // BeianActivity is built from the intent About started, so it shows exactly what About
        // passes to it.
        BeianActivity filing = Robolectric.buildActivity(BeianActivity.class, beian).setup().get();
        assertEquals("暂无备案信息", UserTap.read((TextView) filing.findViewById(R.id.tv_beian)));
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        UserTap.tap(security.findViewById(R.id.tc_changepwd));
        assertEquals(ModifyPasswordActivity.class.getName(), next(security));
        assertEquals("注销账号", UserTap.read((TextView) security.findViewById(R.id.tc_account)));
        UserTap.tap(security.findViewById(R.id.tc_account));
        assertEquals(UserLogoutActivity.class.getName(), next(security));
    }
}
