/*
 * Tests the in-app update download. The first test prepares the APK URL and version in prefs,
 * write and install permissions, and mounted external storage with registered space. It then taps
 * update, takes the DLService start intent the screen produced, runs the service by hand and waits
 * for the installer launch. The second gives DLService a path under a regular file, so its folder
 * cannot be made, and waits for the service to stop itself. The @After hook stops the LocalApi and
 * resets the install permission.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.UpdateDialogActivity;
import com.cn.tc.client.eetopin.service.DLService;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** Update: "update now" hands the APK to DLService, which downloads it and opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
        // the package manager's shadow keeps this setting for the tests that follow
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
    }

    @Test
    public void downloadsTheApkAndOpensTheInstaller() throws Exception {
        // These text bytes stand as the APK; the saved file is compared with them byte for byte.
        api = new LocalApi().answer("app.apk", "PK-apk-bytes");
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        // The URL joins Configuration.HTTP_HOST with app.apk, the path the LocalApi answers.
        prefs.putString("url", com.mellanix.base.utils.Configuration.HTTP_HOST + "app.apk");
        // The file name checked below carries this version: eetopin_v5.2.0_online.apk.
        prefs.putString("version", "5.2.0");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives StatFs queries on the external storage directory 100000 blocks each for total,
        // free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

        // lastTime is static, so it is set explicitly rather than left at whatever an earlier run
        // stored.
        AppUtils.lastTime = 0;
        UpdateDialogActivity screen = Robolectric.buildActivity(UpdateDialogActivity.class).setup().get();
        UserTap.tap(screen.findViewById(R.id.umeng_update_id_ok));
        // Robolectric only records startService, so the service is built from this intent and run
        // by hand next.
        Intent start = shadowOf(screen).getNextStartedService();
        assertEquals(DLService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
        ServiceController<DLService> service = Robolectric.buildService(DLService.class, start).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // The installer launch is read from the application's shadow, since the service, not the
        // update screen, starts it.
        api.until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);

        // The download folder is the path extra the update screen put on the service intent.
        File apk = new File(start.getStringExtra("path"), "eetopin_v5.2.0_online.apk");
        assertArrayEquals("PK-apk-bytes".getBytes(), Files.readAllBytes(apk.toPath()));
        // ACTION_VIEW with the package-archive MIME type is the intent that opens the system
        // installer.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Once the download is saved and the installer opened, the service must have stopped
        // itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** A download that fails for good (its folder cannot be made) ends the service instead of leaving it in the foreground. */
    @Test
    public void failedDownloadEndsTheService() throws Exception {
        api = new LocalApi().answer("app.apk", "PK-apk-bytes");
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // A regular file cannot hold children, so a folder under this path can never be made and
        // the download fails for good.
        File notAFolder = File.createTempFile("update", ".tmp");
        // Built directly rather than through the update screen, with the url, path and name
        // extras.
        Intent start = new Intent(app, DLService.class)
                .putExtra("url", com.mellanix.base.utils.Configuration.HTTP_HOST + "app.apk")
                .putExtra("path", new File(notAFolder, "apk").getPath())
                .putExtra("name", "eetopin_v5.2.0_online.apk");
        ServiceController<DLService> service = Robolectric.buildService(DLService.class, start).create().startCommand(0, 1);
        // Waiting on stopSelf proves the failure ends the service instead of leaving it running in
        // the foreground.
        api.until(() -> shadowOf(service.get()).isStoppedBySelf());

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The temporary file is removed by hand once the checks pass.
        notAFolder.delete();
    }
}
