// Stand-in for the runtime-permission library's way of asking (no registry serves it), as imported from package permission.
package permission;

/**
 * How permissions are asked for: START_ACTIVITY opens the system page where the user grants them.
 */
public enum RequestMethod {
    START_ACTIVITY
}
