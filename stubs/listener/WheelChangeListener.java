// Stand-in for Android-PickerView's year-wheel listener in WheelTime (renamed; no registry serves the library).
package listener;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.List;

import picker.TimePickerController;

/** On a year change, refits the month and day wheels of the time picker. */
public class WheelChangeListener implements OnItemSelectedListener {

    public TimePickerController timeController;
    /** Months with 31 days and with 30 days, as "1".."12" */
    public List bigMonths;
    public List littleMonths;

    @Override
    public void onItemSelected(int index) {
        timeController.onYearChanged(bigMonths, littleMonths);
    }
}
