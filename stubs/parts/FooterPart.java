// Stand-in for SmartRefreshLayout v2's RefreshFooter interface (no registry serves it), as imported from package parts.
package parts;

/**
 * A part shown below the content, pulled up to load more.
 */
public interface FooterPart extends RefreshPart {

    /** Shows that nothing more can be loaded; false when the footer cannot show it. */
    boolean setNoMoreData(boolean noMoreData);
}
