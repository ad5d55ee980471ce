/*
 * Builds the message center and notification settings screens, then checks the intent a row starts
 * and what the alert switch does. The switch test changes the application's static NOTIFY_ENABLE
 * flag, so the @After method sets both static settings back to enabled and mode 3 for whatever
 * runs next.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.MessageCenterActivity;
import com.cn.tc.client.eetopin.activity.NotifySettingActivity;
import com.cn.tc.client.eetopin.activity.SubMsgActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages: the message center's rows open their lists; the notification switch turns new-message alerts off. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest {

    @After
    public void restore() {
        EETOPINApplication.NOTIFY_ENABLE = true;
        EETOPINApplication.NOTIFY_MODE = 3;
    }

    @Test
    public void commentRowOpensTheComments() {
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();

        UserTap.tap(screen.findViewById(R.id.msg_center_layout_comment));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubMsgActivity.class.getName(), next.getComponent().getClassName());
        // The comment row is recognised by its action string; it opens the same SubMsgActivity
        // class the other lists could use.
        assertEquals("INTENT_TO_COMMENT", next.getAction());
    }

    @Test
    public void switchTurnsAlertsOff() {
        // Alerts are switched on before the screen is built, so the tap below turns them off
        // rather than on.
        EETOPINApplication.NOTIFY_ENABLE = true;
        NotifySettingActivity screen = Robolectric.buildActivity(NotifySettingActivity.class).setup().get();
        UserTap.seen(screen.findViewById(R.id.notify_setting_imageview_audio));

        UserTap.tap(screen.findViewById(R.id.notify_setting_imageview_open));
        assertFalse(SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).getBoolean("notify_enable", true));
        // The audio row is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.notify_setting_layout_audio).getVisibility());
    }
}
