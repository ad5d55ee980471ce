/*
 * Takes the appointment records screen through its whole lifecycle up to destroy. It then asks the
 * Robolectric application shadow whether any receiver still matches an ACTION_TO_CHANGE_STATUS
 * intent, and expects none.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Appointment records: a closed screen no longer listens for cancelled appointments. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointlistActivityTest {

    @Test
    public void closedScreenStopsListening() {
        // pause and stop come before destroy, so the screen goes through the same callbacks as a
        // real close.
        Robolectric.buildActivity(MyAppointlistActivity.class).setup().pause().stop().destroy();

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("ACTION_TO_CHANGE_STATUS")));
    }
}
