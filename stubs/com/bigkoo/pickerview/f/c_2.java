// Stand-in for Android-PickerView (the renamed TimePickerView f.c_2); written from the app's calls, not from the library.
package com.bigkoo.pickerview.f;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * TimePickerView under its renamed name.
 */
public class c_2 extends TimePickerView {
    public c_2(Context context, Style style, OnTimeSelectListener listener, boolean[] type, Calendar date,
               Calendar rangeStart, Calendar rangeEnd, String[] labels) {
        super(context, style, listener, type, date, rangeStart, rangeEnd, labels);
    }
}
