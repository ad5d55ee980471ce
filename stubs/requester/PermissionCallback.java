// Stand-in for the runtime-permission library's rationale interface (no registry serves it), as imported from package requester.
package requester;

import android.app.Activity;

import java.util.List;

import share.channel.EnvironmentCheck;
import task.RunnableTask;

/**
 * Explains a permission request to the user: before asking (the request goes on through
 * callback), while the system asks, and after.
 */
public interface PermissionCallback {

    /** Shows the reason for permissions if needed, then runs callback to let the request go on */
    void checkAndShowRationale(Activity activity, List<EnvironmentCheck> permissions, RunnableTask callback);

    /** The system is asking for permissions now */
    void showPopup(Activity activity, List<EnvironmentCheck> permissions);

    /** The request is over: everything shown for it goes away */
    void dismissAll();
}
