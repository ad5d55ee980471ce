/*
 * Exposes the inclusive integer range start..end as items: (3, 5) gives a count of 3 and the items
 * 3, 4 and 5.
 */
package range;

public final class IntRangeList implements adapter.ItemProvider {
    public final int start, end;

    public IntRangeList(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final int getCount() {
        return this.end - this.start + 1;
    }

    @Override
    public final Object getItem(int i) {
        if (i >= 0 && i < getCount()) {
            return Integer.valueOf(this.start + i);
        }
        // An out-of-range index yields the boxed value 0 rather than an exception.
        return 0;
    }

}
