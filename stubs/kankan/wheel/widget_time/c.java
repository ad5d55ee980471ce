// Stand-in for android-wheel (the renamed OnWheelChangedListener kankan.wheel.widget_time.c); written from the app's calls, not from the library.
package kankan.wheel.widget_time;

/**
 * Told when the user turns a wheel to another item.
 */
public interface c {
    /** onChanged */
    void a(WheelView wheel, int oldValue, int newValue);
}
