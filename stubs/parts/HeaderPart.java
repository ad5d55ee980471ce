// Stand-in for SmartRefreshLayout v2's RefreshHeader interface (no registry serves it), as imported from package parts.
package parts;

/**
 * A part shown above the content, pulled down to refresh.
 */
public interface HeaderPart extends RefreshPart {
}
