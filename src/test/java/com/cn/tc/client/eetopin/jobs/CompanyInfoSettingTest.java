/*
 * Checks that the company-info screen's homepage row opens the trends screen for the signed-in
 * user. The server answers nothing in particular; the test only waits until the screen has
 * requested "user/info". It then taps the row and reads the started intent's user id, which comes
 * from the saved preference.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CompanyInfoSettingActivity;
import com.cn.tc.client.eetopin.activity.PersonTrendActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company info page's homepage row opens the user's own trends. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoSettingTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homepageRowOpensTheUsersTrends() throws Exception {
        // No answers are set up; the screen's request is only recorded so it can be awaited.
        server = new LegacyServer();
        // The trends intent's userId is read from this saved value.
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u5");

        CompanyInfoSettingActivity screen = Robolectric.buildActivity(CompanyInfoSettingActivity.class).setup().get();
        // Waiting for the user/info request lets the screen's startup loading run first, before
        // the tap.
        server.awaitPath("user/info");
        UserTap.tap(screen.findViewById(R.id.company_layout_homepage));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonTrendActivity.class.getName(), next.getComponent().getClassName());
        // "u5" here is the value saved in preferences above, so the row opens the signed-in user's
        // own trends.
        assertEquals("u5", next.getStringExtra("userId"));
    }
}
