/*
 * Refresh callback with an extra notice for when refreshing is complete.
 */
package refresh;

public interface RefreshCompleteListener extends RefreshListener {
    void onRefreshComplete();
}
