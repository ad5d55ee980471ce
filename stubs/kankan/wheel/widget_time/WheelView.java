// Stand-in for android-wheel (kankan.wheel.widget_time.WheelView); written from the app's calls, not from the library.
package kankan.wheel.widget_time;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.internal.WheelBase;

/**
 * A wheel over an adapter's items with a label after the centre item; the changed listeners hear
 * of the user's turns.
 */
public class WheelView extends WheelBase {

    /** Text size in px (0 keeps the default). */
    public int a;

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float textSize() {
        return a > 0 ? a : super.textSize();
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        setTexts(adapter.texts());
    }

    public void setLabel(String text) {
        label = text;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    /** Selects the item without telling the listeners. */
    public void setCurrentItem(int index) {
        setCurrent(index);
    }

    public int getCurrentItem() {
        return current;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onItemChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : listeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
