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

    /**
     * Fills linked wheels: the second shows the entries under the first's choice, the third those
     * under the second's; a null level hides its wheel.
     */
    public void setLinkedPicker(List<T> items1, List<List<T>> items2, List<List<List<T>>> items3) {
        fill(options1, items1);
        options2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        options3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        options1.setOnItemSelectedListener(first -> showSecond(items2, items3, first));
        options2.setOnItemSelectedListener(second -> showThird(items3, options1.getCurrentItem(), second));
        showSecond(items2, items3, options1.getCurrentItem());
    }

    private void showSecond(List<List<T>> items2, List<List<List<T>>> items3, int first) {
        if (items2 != null && first < items2.size()) {
            options2.setItems(items2.get(first));
            options2.setCurrentItem(0);
        }
        showThird(items3, first, 0);
    }

    private void showThird(List<List<List<T>>> items3, int first, int second) {
        if (items3 != null && first < items3.size() && second < items3.get(first).size()) {
            options3.setItems(items3.get(first).get(second));
            options3.setCurrentItem(0);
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
