// Stand-in for android-wheel (OnWheelChangedListener, as kankan.wheel.widget_time.OnWheelChangedListener); written from the app's calls, not from the library.
package kankan.wheel.widget_time;

/**
 * Told when the user turns a wheel to another item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
