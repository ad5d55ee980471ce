/*
 * Callback reporting a position, a scroll Y and an offset as integers.
 */
package app.callbacks;

public interface TripleIntListener {
    void onRangeChanged(int currentPosition, int scrollY, int offset);
}
