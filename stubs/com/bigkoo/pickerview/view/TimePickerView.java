// Stand-in for Android-PickerView (TimePickerView); written from the app's calls, not from the library.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Wheels for year, month, day, hour, minute and second (those the type turns on); confirm hands
 * the chosen date, kept within the range, to the listener.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final WheelView[] wheelViews = new WheelView[6];

    public TimePickerView(Context context, Style style, OnTimeSelectListener listener, boolean[] type,
                          Calendar date, Calendar rangeStart, Calendar rangeEnd, String[] labels) {
        super(context, style);
        this.listener = listener;
        start = rangeStart;
        end = rangeEnd;
        Calendar shown = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        if (shown.before(start)) {
            shown = (Calendar) start.clone();
        } else if (shown.after(end)) {
            shown = (Calendar) end.clone();
        }
        float textSize = style.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context, null);
            wheel.setTextSize(textSize);
            wheel.setDividerColor(style.dividerColor);
            wheel.setTextColorCenter(style.textColorCenter);
            wheel.setLabel(labels[i]);
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
            wheelViews[i] = wheel;
        }
        wheelViews[0].setItems(numbers(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        wheelViews[1].setItems(numbers(1, 12));
        wheelViews[3].setItems(numbers(0, 23));
        wheelViews[4].setItems(numbers(0, 59));
        wheelViews[5].setItems(numbers(0, 59));
        wheelViews[0].setCurrentItem(shown.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        wheelViews[1].setCurrentItem(shown.get(Calendar.MONTH));
        showDays(shown.get(Calendar.DAY_OF_MONTH) - 1);
        for (int i = 3; i < 6; i++) {
            wheelViews[i].setCurrentItem(shown.get(FIELDS[i]));
        }
        wheelViews[0].setOnItemSelectedListener(index -> showDays(wheelViews[2].getCurrentItem()));
        wheelViews[1].setOnItemSelectedListener(index -> showDays(wheelViews[2].getCurrentItem()));
    }

    /** Fills the day wheel for the chosen year and month. */
    private void showDays(int select) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(start.get(Calendar.YEAR) + wheelViews[0].getCurrentItem(), wheelViews[1].getCurrentItem(), 1);
        wheelViews[2].setItems(numbers(1, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheelViews[2].setCurrentItem(select);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    @Override
    protected void onSubmit() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(start.get(Calendar.YEAR) + wheelViews[0].getCurrentItem(), wheelViews[1].getCurrentItem(),
                wheelViews[2].getCurrentItem() + 1, wheelViews[3].getCurrentItem(),
                wheelViews[4].getCurrentItem(), wheelViews[5].getCurrentItem());
        // Every month and day stays on the wheels here, and a choice outside the range is only
        // pulled back to its start or end on confirm; the library narrows the wheels themselves to
        // the range.
        if (chosen.before(start)) {
            chosen = start;
        } else if (chosen.after(end)) {
            chosen = end;
        }
        if (listener != null) {
            listener.onTimeSelect(new Date(chosen.getTimeInMillis()), btnSubmit);
        }
    }
}
