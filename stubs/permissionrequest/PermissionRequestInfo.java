// Stand-in for the runtime-permission library's per-request settings (no registry serves it).
package permissionrequest;

/**
 * Settings of one permission request as handed to the interceptor; the app reads none of them.
 */
public class PermissionRequestInfo {
}
