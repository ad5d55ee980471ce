// Stand-in for android-wheel (kankan.wheel.widget.OnWheelChangedListener); written from the app's calls, not from the library.
package kankan.wheel.widget;

/**
 * Told when the user turns a wheel to another item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
