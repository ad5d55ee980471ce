// Stand-in for android-wheel (the renamed OnWheelChangedListener kankan.wheel.widget.b); written from the app's calls, not from the library.
package kankan.wheel.widget;

/**
 * Told when the user turns a wheel to another item.
 */
public interface b {
    /** onChanged */
    void a(WheelView wheel, int oldValue, int newValue);
}
