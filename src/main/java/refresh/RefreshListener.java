package refresh;

import pulltorefresh.RefreshEvent;

public interface RefreshListener {
    /**
     * Single abstract method, so a lambda can implement it.
     */
    void onRefresh(RefreshEvent event);
}
