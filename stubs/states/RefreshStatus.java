// Stand-in for SmartRefreshLayout v2's RefreshState (no registry serves it), as imported from package states.
package states;

/**
 * States of a refresh layout; each header state has its footer counterpart.
 */
public enum RefreshStatus {
    NONE(false, false),
    PULL_DOWN_TO_REFRESH(true, false),
    PULL_UP_TO_LOAD(false, true),
    RELEASE_TO_REFRESH(true, false),
    RELEASE_TO_LOAD(false, true),
    REFRESHING(true, false),
    LOADING(false, true),
    REFRESH_FINISH(true, false),
    LOAD_FINISH(false, true);

    public final boolean isHeader;
    public final boolean isFooter;

    RefreshStatus(boolean isHeader, boolean isFooter) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
    }

    /** The header state matching this footer state. */
    public RefreshStatus toHeader() {
        return isFooter ? values()[ordinal() - 1] : this;
    }

    /** The footer state matching this header state. */
    public RefreshStatus toFooter() {
        return isHeader ? values()[ordinal() + 1] : this;
    }
}
