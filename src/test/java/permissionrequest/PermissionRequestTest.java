/*
 * Asks for the camera permission through PermissionRequest on a fragment activity and answers the
 * system prompt with a denial. The callback must then report an empty granted list and the camera
 * check as the only denied entry.
 */
package permissionrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import permission.PermissionRegistry;
import share.channel.EnvironmentCheck;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void asksTheHostAndReportsTheAnswer() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<List<EnvironmentCheck>> results = new ArrayList<>();
        PermissionRequest request = new PermissionRequest(activity);
        request.addPermission(PermissionRegistry.camera());
        request.request((granted, denied) -> {
            results.add(granted);
            results.add(denied);
        });
        // The result callback has to wait for the user's answer, so nothing may be reported right
        // after request.
        assertTrue("reported before the user answered", results.isEmpty());

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.CAMERA", asked.requestedPermissions[0]);
        // Returns the denial under the request code the shadow recorded, the same path a real
        // system answer takes.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(results.get(0).isEmpty());
        assertEquals(PermissionRegistry.camera(), results.get(1).get(0));
    }
}
