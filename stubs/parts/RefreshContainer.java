// Stand-in for SmartRefreshLayout v2's RefreshLayout interface as its parts see it, as imported from package parts.
package parts;

/**
 * The refresh layout a part belongs to.
 */
public interface RefreshContainer extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
