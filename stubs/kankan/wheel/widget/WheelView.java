// Stand-in for android-wheel (kankan.wheel.widget.WheelView); written from the app's calls, not from the library.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.internal.WheelBase;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A wheel over an adapter's items; the changed listeners hear of the user's turns.
 */
public class WheelView extends WheelBase {

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        setTexts(adapter.texts());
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
