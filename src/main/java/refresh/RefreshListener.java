/*
 * Single-method callback that is handed the smart refresh library's RefreshLayout.
 */
package refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface RefreshListener {
    void onRefresh(RefreshLayout event);
}
