// Stand-in for Android-PickerView's WheelTime (renamed; no registry serves the library): the six
// wheels of a time picker and the range they cover.
package picker;

import android.view.View;

import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import range.IntRangeList;

/**
 * The time picker's wheels; the builder fills and styles them, the change listeners keep the month
 * and day ranges right for the chosen year and month.
 */
public class TimePickerController {

    public View view;
    public boolean[] type;
    public int textSize;
    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;
    public int currentYear;
    public WheelView yearWheel;
    public WheelView monthWheel;
    public WheelView dayWheel;
    public WheelView hourWheel;
    public WheelView minuteWheel;
    public WheelView secondWheel;
    public int dividerColor;
    public float lineSpacingMultiplier;
    public int textColorOut;
    public int textColorCenter;

    /** The shown value of a wheel (its adapter's item at the current position). */
    static int value(WheelView wheel) {
        return (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    /** After a year change: the months the year allows, then its days. */
    public void onYearChanged(List bigMonths, List littleMonths) {
        currentYear = value(yearWheel);
        int month = value(monthWheel);
        int first = currentYear == startYear ? startMonth : 1;
        int last = currentYear == endYear ? endMonth : 12;
        monthWheel.setAdapter(new IntRangeList(first, last));
        monthWheel.setCurrentItem(Math.max(0, Math.min(month, last) - first));
        onMonthChanged(bigMonths, littleMonths);
    }

    /** After a month change: the days of that month, within the range at its ends. */
    public void onMonthChanged(List bigMonths, List littleMonths) {
        int year = value(yearWheel);
        int month = value(monthWheel);
        int day = value(dayWheel);
        int days;
        if (bigMonths.contains(String.valueOf(month))) {
            days = 31;
        } else if (littleMonths.contains(String.valueOf(month))) {
            days = 30;
        } else {
            days = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
        }
        int first = year == startYear && month == startMonth ? startDay : 1;
        int last = year == endYear && month == endMonth ? Math.min(endDay, days) : days;
        dayWheel.setAdapter(new IntRangeList(first, last));
        dayWheel.setCurrentItem(Math.max(0, Math.min(day, last) - first));
    }

    /** The chosen date and time. */
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(value(yearWheel), value(monthWheel) - 1, value(dayWheel),
                value(hourWheel), value(minuteWheel), value(secondWheel));
        return calendar.getTime();
    }
}
