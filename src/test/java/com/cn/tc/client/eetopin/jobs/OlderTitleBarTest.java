package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.AppointmentRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older screens' shared title bar: a screen shows its title beside the back arrow, and the
 * arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTitleBarTest {

    @Test
    public void titleShowsAndBackCloses() {
        AppointmentRuleActivity rules = Robolectric.buildActivity(AppointmentRuleActivity.class).setup().get();
        assertEquals("预约诊疗规则", UserTap.read(rules.findViewById(R.id.at_title)));
        UserTap.tap(rules.findViewById(R.id.title_btn_left));
        assertTrue(rules.isFinishing());
    }
}
