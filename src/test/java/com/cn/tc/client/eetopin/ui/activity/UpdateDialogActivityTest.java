package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.manager.SecurePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * App update: home's update check sends the app's version; confirming the prompt hands the APK to
 * the system download; when that download completes, the dialog shows the install step and the
 * app's download receiver asks to install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    @Test
    public void updateCheckSendsTheAppVersion() throws Exception {
        try (ApiServer server = new ApiServer()) {
            Robolectric.buildActivity(HomeActivity.class).setup();
            // home checks for an update 2 s after it opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ApiServer.await(() -> server.paths.contains("app-api/version/check"));
            // the request's data as logged before it is encrypted
            assertTrue(ShadowLog.getLogsForTag("EETOPIN").stream()
                    .anyMatch(log -> log.msg.contains("\"currVersion\":\"6.0.0\"")));
        }
    }

    @Test
    public void downloadCompleteLeadsToInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Robolectric's networks have no type name; a device's are named
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        Intent in = new Intent(app, UpdateDialogActivity.class).putExtra("url", "https://example.invalid/app.apk")
                .putExtra("version", "6.1.0").putExtra("desc", "新版本").putExtra("strategy", 3);
        ActivityController<UpdateDialogActivity> controller = Robolectric.buildActivity(UpdateDialogActivity.class, in).setup();
        UpdateDialogActivity dialog = controller.get();

        assertEquals(View.GONE, dialog.findViewById(R.id.ll_progress).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_done).getVisibility());
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_update).getVisibility());
        long id = SecurePrefs.getInstance(app, "secure_user_prefs").prefs.getLong("download_id", -1);
        assertNotEquals(-1, id);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_progress).getVisibility());

        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "eetopin_v6.1.0_online.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile() || apk.exists());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_done).getVisibility());
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals("即将安装新版本应用，是否继续？", ((TextView) install.findViewById(R.id.tv_message_message)).getText().toString());
        controller.pause().stop().destroy();
    }
}
