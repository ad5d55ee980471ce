// Stand-in for the runtime-permission library's interceptor (no registry serves it), as imported from package permission.
package permission;

import android.app.Activity;

import java.util.List;

import task.RunnableTask;

/**
 * Steps of a permission request that the host may take over: before asking, and when refused.
 */
public interface PermissionCallback {

    /** Runs task once the host lets the request for list go on */
    void runWithPermissions(Activity activity, List list, RunnableTask task);

    /** Told which permissions of list stay refused */
    void handlePermissionDenied(Activity activity, List list);
}
