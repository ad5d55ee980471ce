// Stand-in for the runtime-permission library's result callback (no registry serves it).
package permissionrequest;

import java.util.ArrayList;

import share.channel.EnvironmentCheck;

/**
 * Result of a permission request: the asked permissions split into held and refused.
 */
public interface PermissionResultListener {

    void onPermissionsResult(ArrayList<EnvironmentCheck> granted, ArrayList<EnvironmentCheck> denied);
}
