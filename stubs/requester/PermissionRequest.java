// Stand-in for the runtime-permission library's page starter (no registry serves it), as imported from package requester.
package requester;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import permission.RequestMethod;
import share.channel.EnvironmentCheck;

/**
 * Sends the user to the system page where permissions are granted and tells the callback when
 * the user comes back.
 */
public final class PermissionRequest {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Activity activity;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    /** The request of activity, or of the fragment's activity when activity is null */
    public static PermissionRequest of(Activity activity, Fragment fragment) {
        return new PermissionRequest(activity != null ? activity : fragment.getActivity());
    }

    /**
     * Opens this app's details page in the system settings; the callback runs when the user
     * returns (at once when the host cannot wait for a result).
     */
    public void request(List<EnvironmentCheck> permissions, RequestMethod method, ActivityResultCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        if (!(activity instanceof ComponentActivity)) {
            activity.startActivity(intent);
            callback.onActivityResult();
            return;
        }
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<Intent> launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_page#" + SEQUENCE.getAndIncrement(),
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    holder[0].unregister();
                    callback.onActivityResult();
                });
        holder[0] = launcher;
        launcher.launch(intent);
    }
}
