// Stand-in for Android-PickerView's wheel options (renamed; no registry serves the library): the three
// option wheels of one picker dialog.
package popup;

import android.view.View;

import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * The option wheels and the look the builder gave them.
 */
public class WheelGroup<T> {

    public WheelView options1;
    public WheelView options2;
    public WheelView options3;
    public int dividerColor;
    public int textColorCenter;
    public int textColorOut;
    public float lineSpacingMultiplier;

    /** Fills the wheels with the lists; a wheel whose list is null is hidden */
    public void setPicker(List<T> items1, List<T> items2, List<T> items3) {
        fill(options1, items1);
        fill(options2, items2);
        fill(options3, items3);
    }

    private static void fill(WheelView wheel, List<?> items) {
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items != null) {
            wheel.setItems(items);
            wheel.setCurrentItem(0);
        }
    }

    /** The chosen positions; 0 for a hidden wheel */
    public int[] getCurrentItems() {
        return new int[]{current(options1), current(options2), current(options3)};
    }

    private static int current(WheelView wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getCurrentItem() : 0;
    }
}
