/*
 * Checks the update path end to end under Robolectric. Home sends a version check answered from
 * the temporary folder, and the intent home starts for UpdateDialogActivity is used to build that
 * dialog. Confirming the dialog queues a download in Robolectric's download manager. The test then
 * marks that download successful and broadcasts its completion, and expects the install step to
 * appear.
 */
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

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.manager.SecurePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * App update: home's version check sends the app's version and prompts for the newer one the
 * server names; confirming the prompt hands the APK to the system download; when that download
 * completes, the dialog shows the install step and the app's download receiver asks to install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogActivityTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void versionCheckPromptsThenDownloadLeadsToInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the app's install-permission check pass, so the flow can reach the install step.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Robolectric's networks have no type name; a device's are named
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Every type other than Wi-Fi is named MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // Holds the update intent, which the lambda fills and which is used after the server block
        // has closed.
        Intent[] in = {null};
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // 6.1.0 is newer than the app's 6.0.0 asserted below. The link is where the download
            // request points.
            server.answer("app-api/version/check",
                    "{\"v\":\"6.1.0\",\"dc\":\"新版本\",\"d\":\"https://example.invalid/app.apk\",\"s\":3,\"size\":12.5}");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // home's first request (the card summary, which has no answer file) is refused before the check is due
            ApiServer.await(() -> server.server.lastParams == null);
            // Moves the main looper's clock on by 2 s so that the version check, due later than
            // home's first request, is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            ApiServer.await(() -> {
                // Drains the activities home has started and keeps the first one aimed at
                // UpdateDialogActivity. Any other intent is read and dropped, and the loop stops
                // once one is kept.
                for (Intent next; in[0] == null && (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                    in[0] = UpdateDialogActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
                }
                return in[0] != null;
            });
            // The last request body carries the app's current version. If the assertion fails, the
            // body itself is the failure message.
            assertTrue(server.server.lastParams, server.server.lastParams.contains("\"currVersion\":\"6.0.0\""));
            assertEquals("6.1.0", in[0].getStringExtra("version"));
        }
        // The controller is kept so the activity can be torn down at the end.
        ActivityController<UpdateDialogActivity> controller = Robolectric.buildActivity(UpdateDialogActivity.class, in[0]).setup();
        UpdateDialogActivity dialog = controller.get();

        // Before confirming, the progress and done sections are both hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_progress).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_done).getVisibility());
        UserTap.tap(dialog.findViewById(R.id.umeng_update_id_ok));
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_update).getVisibility());
        // Confirming stores the download's id. -1 is the default returned when nothing is stored.
        long id = SecurePrefs.getInstance(app, "secure_user_prefs").prefs.getLong("download_id", -1);
        assertNotEquals(-1, id);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_progress).getVisibility());

        // Puts in place the file the download would leave: the app's downloads folder, with a name
        // that carries version 6.1.0.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "eetopin_v6.1.0_online.apk");
        apk.getParentFile().mkdirs();
        // Passes whether the file is new or already there.
        assertTrue(apk.createNewFile() || apk.exists());
        // the system download has succeeded, then it tells so
        shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the broadcast and anything it posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_done).getVisibility());
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals("即将安装新版本应用，是否继续？", ((TextView) install.findViewById(R.id.tv_message_message)).getText().toString());
        // Takes the dialog activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }
}
