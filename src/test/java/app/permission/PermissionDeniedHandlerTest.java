/*
 * Drives a camera PermissionRequest, with PermissionDeniedHandler attached, through a Robolectric
 * activity. The test answers the system request with a denial and expects the camera entry in the
 * callback's refused list. It then expects a dialog whose confirm button starts the app details
 * settings page for a result.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import permission.PermissionRegistry;
import permissionrequest.PermissionRequest;
import share.channel.EnvironmentCheck;

@RunWith(RobolectricTestRunner.class)
public class PermissionDeniedHandlerTest {

    @Test
    public void refusedForGoodLeadsToTheSettingsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionRequest request = new PermissionRequest(activity);
        request.deniedHandler = new PermissionDeniedHandler();
        request.addPermission(PermissionRegistry.camera());
        List<EnvironmentCheck> denied = new ArrayList<>();
        // The callback collects only the refused entries; the granted list is ignored.
        request.request((granted, refused) -> denied.addAll(refused));

        // The system no longer offers to explain the permission: the user chose "don't ask again".
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Feeds the denial back with the request code and permissions the activity actually asked
        // for, as the system would.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(PermissionRegistry.camera(), denied.get(0));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no settings dialog", dialog != null && dialog.isShowing());
        // tv_ui_confirm is the dialog's confirm button, and tapping it is what starts the settings
        // intent.
        UserTap.tap(dialog.findViewById(R.id.tv_ui_confirm));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
