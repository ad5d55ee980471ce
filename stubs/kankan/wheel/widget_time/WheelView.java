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

    private final List<c> listeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float textSize() {
        return a > 0 ? a : super.textSize();
    }

    public void setAdapter(a<?> adapter) {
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

    /** addChangingListener */
    public void a(c listener) {
        listeners.add(listener);
    }

    @Override
    protected void onItemChanged(int oldValue, int newValue) {
        for (c listener : listeners) {
            listener.a(this, oldValue, newValue);
        }
    }
}
