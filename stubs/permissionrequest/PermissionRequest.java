// Stand-in for the runtime-permission library's request builder (no registry serves it).
package permissionrequest;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import share.channel.EnvironmentCheck;

/**
 * One runtime-permission request: the permissions not yet held are asked of the system through
 * the host activity, then the listener gets the held and the refused ones.
 */
public class PermissionRequest {

    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final Context context;
    private final Fragment fragment;
    private final ArrayList<EnvironmentCheck> permissions = new ArrayList<>();

    /** Handler of refused permissions set by the caller (the host's own UI); a PermissionHandler hears of them */
    public Object deniedHandler;
    /** Rationale display set by the caller (the host's own UI); a requester.PermissionCallback explains the request */
    public Object rationaleDisplay;
    public Boolean needSettings;
    public Boolean checkMode;
    public boolean autoRequest;

    public PermissionRequest(Context context) {
        this.context = context;
        this.fragment = null;
    }

    public PermissionRequest(Fragment fragment) {
        this.context = null;
        this.fragment = fragment;
    }

    public PermissionRequest addPermission(EnvironmentCheck permission) {
        permissions.add(permission);
        return this;
    }

    public PermissionRequest addPermissions(EnvironmentCheck... list) {
        for (EnvironmentCheck permission : list) {
            permissions.add(permission);
        }
        return this;
    }

    public PermissionRequest addPermissions(List<EnvironmentCheck> list) {
        permissions.addAll(list);
        return this;
    }

    public PermissionRequest setPermissions(List<EnvironmentCheck> list) {
        permissions.clear();
        permissions.addAll(list);
        return this;
    }

    public PermissionRequest permissions(List<EnvironmentCheck> list) {
        return setPermissions(list);
    }

    public void start(PermissionResultListener listener) {
        request(listener);
    }

    /**
     * Asks for the permissions not yet held and reports the result once the user has answered;
     * when every permission is held it reports at once. Without a host activity that can ask,
     * the permissions not held are reported as refused. A rationale display set by the caller
     * explains the request before and while the system asks.
     */
    public void request(PermissionResultListener listener) {
        Activity activity = fragment != null ? fragment.getActivity() : findActivity(context);
        Context base = activity != null ? activity : context;
        ArrayList<String> missing = new ArrayList<>();
        for (EnvironmentCheck permission : permissions) {
            if (base == null || !permission.isInstalled(base)) {
                missing.add(permission.getPermissionName());
            }
        }
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(activity, base, null, listener);
            return;
        }
        requester.PermissionCallback rationale = rationaleDisplay instanceof requester.PermissionCallback
                ? (requester.PermissionCallback) rationaleDisplay : null;
        ArrayList<EnvironmentCheck> asked = new ArrayList<>();
        for (EnvironmentCheck permission : permissions) {
            if (missing.contains(permission.getPermissionName())) {
                asked.add(permission);
            }
        }
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_request#" + SEQUENCE.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    holder[0].unregister();
                    if (rationale != null) {
                        rationale.dismissAll();
                    }
                    report(activity, activity, result, listener);
                });
        holder[0] = launcher;
        if (rationale == null) {
            launcher.launch(missing.toArray(new String[0]));
            return;
        }
        // The host explains the request first; the system is asked once it lets the request go on.
        rationale.checkAndShowRationale(activity, asked, () -> {
            rationale.showPopup(activity, asked);
            launcher.launch(missing.toArray(new String[0]));
        });
    }

    /**
     * Splits the permissions by the system's answers (where asked) or by what the app holds; with
     * refused ones, a PermissionHandler set as deniedHandler takes the result.
     */
    private void report(Activity activity, Context base, Map<String, Boolean> answers, PermissionResultListener listener) {
        ArrayList<EnvironmentCheck> granted = new ArrayList<>();
        ArrayList<EnvironmentCheck> denied = new ArrayList<>();
        for (EnvironmentCheck permission : permissions) {
            Boolean answer = answers == null ? null : answers.get(permission.getPermissionName());
            if (answer != null ? answer : base != null && permission.isInstalled(base)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty() && activity != null && deniedHandler instanceof permission.PermissionHandler) {
            ((permission.PermissionHandler) deniedHandler).onPermissionsDenied(activity, permissions, granted, denied, listener);
        } else {
            listener.onPermissionsResult(granted, denied);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
