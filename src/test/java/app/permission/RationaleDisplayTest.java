/*
 * Covers two paths of RationaleDisplay. For a normal runtime permission the request goes to the
 * system at once, and after the main looper runs 400 ms the explanation popup shows the camera
 * text; once the result arrives the display holds no popup. For an entry reporting OPAQUE_ACTIVITY
 * the request callback waits: a dialog shows first, and only its confirm tap runs the callback.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.resources.StringResources;
import permission.PermissionRegistry;
import permission.WindowOpacity;
import permissionrequest.PermissionRequest;
import share.channel.EnvironmentCheck;

@RunWith(RobolectricTestRunner.class)
public class RationaleDisplayTest {

    @Test
    public void permissionRequestIsExplainedInAPopupWhileTheSystemAsks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RationaleDisplay display = new RationaleDisplay();
        PermissionRequest request = new PermissionRequest(activity);
        request.rationaleDisplay = display;
        request.addPermission(PermissionRegistry.camera());
        List<EnvironmentCheck> denied = new ArrayList<>();
        request.request((granted, refused) -> denied.addAll(refused));

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", asked.requestedPermissions[0]);
        // Runs the main-looper tasks due within 400 ms, after which the popup is expected to be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(display.popupWindow.isShowing());
        TextView message = display.popupWindow.getContentView().findViewById(R.id.tv_permission_description_message);
        // The message must contain the camera permission's description string.
        assertTrue(message.getText().toString().contains(activity.getString(StringResources.common_permission_camera)));

        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The display drops its popup reference once the result arrives, so the field reads null.
        assertNull("popup outlives the request", display.popupWindow);
        assertEquals(PermissionRegistry.camera(), denied.get(0));
    }

    @Test
    public void settingsPagePermissionWaitsForTheDialogConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RationaleDisplay display = new RationaleDisplay();
        // An entry whose share params report OPAQUE_ACTIVITY, which this test expects to go
        // through the confirm dialog; its other methods only satisfy the interface.
        EnvironmentCheck page = new EnvironmentCheck() {
            @Override
            public String getPermissionName() {
                return "android.permission.CAMERA";
            }

            @Override
            public String getName() {
                return null;
            }

            @Override
            public boolean isAvailable(Context context) {
                return false;
            }

            @Override
            public boolean isInstalled(Context context) {
                return false;
            }

            @Override
            public WindowOpacity getShareParams() {
                return WindowOpacity.OPAQUE_ACTIVITY;
            }
        };
        // A one-element array lets the lambda record the call, since a captured local must be
        // effectively final.
        boolean[] asked = {false};

        display.checkAndShowRationale(activity, Collections.singletonList(page), () -> asked[0] = true);
        assertFalse("asked before the user confirmed", asked[0]);
        assertNotNull(display.dialog);
        assertTrue(display.dialog.isShowing());

        // The confirm tap is what finally runs the callback.
        UserTap.tap(display.dialog.findViewById(R.id.tv_ui_confirm));
        assertTrue(asked[0]);
    }
}
