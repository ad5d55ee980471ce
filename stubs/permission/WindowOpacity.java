// Stand-in for the runtime-permission library's page type (no registry serves it), as imported from package permission.
package permission;

/**
 * What the user sees while a permission is asked: the system's transparent dialog over the app,
 * or a full settings page.
 */
public enum WindowOpacity {
    TRANSPARENT_ACTIVITY,
    OPAQUE_ACTIVITY
}
