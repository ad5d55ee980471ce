/*
 * Plays both sides of a photo capture. The host starts CameraActivity for a result, and
 * CameraActivity starts the capture intent. The test then writes the file and hands back the
 * result at each level by hand. The output path travels in the file extra of the intent that
 * opened CameraActivity, and the callback given to start receives that same file.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** A photo the camera app writes reaches the caller as the output file. */
    @Test
    public void takenPhotoReachesCaller() throws Exception {
        // Camera permission is granted and a camera app is registered for ACTION_IMAGE_CAPTURE, so
        // the capture intent resolves in the test's package manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        ImageSelectActivityTest.HostActivity host = Robolectric.buildActivity(ImageSelectActivityTest.HostActivity.class).setup().get();
        List<File> taken = new ArrayList<>();
        CameraActivity.start(host, false, taken::add);
        ShadowActivity.IntentForResult opened = shadowOf(host).getNextStartedActivityForResult();

        CameraActivity page = Robolectric.buildActivity(CameraActivity.class, opened.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File output = new File(opened.intent.getStringExtra("file"));
        // Three bytes are written to the output path the way a camera app would fill it. RESULT_OK
        // then arrives with null data, since the photo's location is already known from the file
        // extra.
        try (FileOutputStream out = new FileOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());

        // CameraActivity's own result code and intent are handed back to the host by hand, and
        // that is what calls taken::add with the file.
        shadowOf(host).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(List.of(output), taken);
    }
}
