// Stand-in for android-wheel (NumericWheelAdapter, as kankan.wheel.widget_time.NumericWheelAdapter); written from the app's calls, not from the library.
package kankan.wheel.widget_time;

/**
 * The numbers from min to max (both included) as wheel items.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

    public NumericWheelAdapter(int min, int max) {
        super(numbers(min, max));
    }

    private static String[] numbers(int min, int max) {
        String[] numbers = new String[Math.max(max - min + 1, 0)];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = String.valueOf(min + i);
        }
        return numbers;
    }
}
