/*
 * Calls AppInstaller.installApk with an empty temporary APK and follows the dialog it shows to the
 * settings intent it starts.
 */
package com.cn.tc.client.eetopin.ui.dialog.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.utils.AppInstaller;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /** Without the install permission, confirming the dialog opens that setting and closes the dialog. */
    @Test
    public void confirmReachesTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = File.createTempFile("app", ".apk");
        // No install permission is granted in this test, so installApk shows the dialog instead of
        // installing.
        AppInstaller.installApk(activity, apk);

        Dialog dialog = ShadowDialog.getLatestDialog();
        UserTap.tap(dialog.findViewById(R.id.tv_ui_confirm));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", started.getAction());
        // The settings intent names this app's own package as package:<name>, so the setting opens
        // on this app's entry. The same tap also dismisses the dialog.
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
        assertFalse(dialog.isShowing());
    }
}
