// Stand-in for SmartRefreshLayout v2's RefreshKernel interface (no registry serves it), as imported from package parts.
package parts;

/**
 * The refresh layout's side handed to a part when it is initialized.
 */
public interface RefreshHost {
}
