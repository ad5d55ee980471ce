package androidx.core.view;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;

import permission.PermissionCallback;
import permission.PermissionHandler;
import permissionrequest.PermissionRequest;
import permissionrequest.PermissionRequestInfo;
import permissionrequest.PermissionResultListener;
import share.channel.EnvironmentCheck;

/**
 * The app's input-text helper and the start of a permission request.
 */
public final class UiHelpers {

    /** The text of an input field without leading and trailing blanks. */
    public static String trimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Asks the system for the permissions of list through the activity, once callback (if any)
     * lets the request go on. A result with refused permissions goes to the handler, else
     * straight to the listener.
     */
    public static void requestPermissions(Activity activity, PermissionRequestInfo info, PermissionResultListener listener,
            PermissionCallback callback, PermissionHandler handler, ArrayList<EnvironmentCheck> list) {
        Runnable ask = () -> new PermissionRequest(activity).setPermissions(list).request((granted, denied) -> {
            if (denied.isEmpty()) {
                listener.onPermissionsResult(granted, denied);
            } else {
                handler.onPermissionsDenied(activity, list, granted, denied, listener);
            }
        });
        if (callback != null) {
            callback.runWithPermissions(activity, list, ask::run);
        } else {
            ask.run();
        }
    }
}
