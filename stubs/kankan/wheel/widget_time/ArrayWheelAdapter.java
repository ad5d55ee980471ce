// Stand-in for android-wheel (ArrayWheelAdapter, as kankan.wheel.widget_time.ArrayWheelAdapter); written from the app's calls, not from the library.
package kankan.wheel.widget_time;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a wheel, each shown by its toString().
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    /** The texts the wheel shows. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
        return texts;
    }
}
