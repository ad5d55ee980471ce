package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The older generation's start: a build whose signature the app does not know stops at the
 * "download from the official channel" dialog and opens no other screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Test
    public void unknownSignatureStopsAtTheWarning() {
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("官方途径"));
        assertNull(shadowOf(init).getNextStartedActivity());
    }
}
