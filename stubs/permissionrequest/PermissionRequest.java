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

    /** Handler of refused permissions set by the caller (the host's own UI) */
    public Object deniedHandler;
    /** Rationale display set by the caller (the host's own UI) */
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
     * the permissions not held are reported as refused.
     */
    public void request(PermissionResultListener listener) {
        Activity activity = fragment != null ? fragment.getActivity() : findActivity(context);
        Context base = activity != null ? activity : context;
        ArrayList<String> missing = new ArrayList<>();
        for (EnvironmentCheck permission : permissions) {
            if (base == null || !permission.isAvailable(base)) {
                missing.add(permission.getPermissionName());
            }
        }
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(base, null, listener);
            return;
        }
        final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> launcher = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_request#" + SEQUENCE.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    holder[0].unregister();
                    report(activity, result, listener);
                });
        holder[0] = launcher;
        launcher.launch(missing.toArray(new String[0]));
    }

    /**
     * Splits the permissions by the system's answers (where asked) or by what the app holds.
     */
    private void report(Context base, Map<String, Boolean> answers, PermissionResultListener listener) {
        ArrayList<EnvironmentCheck> granted = new ArrayList<>();
        ArrayList<EnvironmentCheck> denied = new ArrayList<>();
        for (EnvironmentCheck permission : permissions) {
            Boolean answer = answers == null ? null : answers.get(permission.getPermissionName());
            if (answer != null ? answer : base != null && permission.isAvailable(base)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        listener.onPermissionsResult(granted, denied);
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
