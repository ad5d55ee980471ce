// Stand-in for Android-PickerView's month-wheel listener in WheelTime (renamed; no registry serves the library).
package wheel;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.List;

import picker.TimePickerController;

/** On a month change, refits the day wheel of the time picker. */
public class WheelItemChangeListener implements OnItemSelectedListener {

    private final TimePickerController timeController;
    private final List bigMonths;
    private final List littleMonths;

    public WheelItemChangeListener(TimePickerController timeController, List bigMonths, List littleMonths) {
        this.timeController = timeController;
        this.bigMonths = bigMonths;
        this.littleMonths = littleMonths;
    }

    @Override
    public void onItemSelected(int index) {
        timeController.onMonthChanged(bigMonths, littleMonths);
    }
}
