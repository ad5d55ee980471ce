// Stand-in for Android-PickerView (TimePickerBuilder); written from the app's calls, not from the library.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.b.b_2;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Builds a time picker (the chain methods come from its renamed form b_2).
 */
public class TimePickerBuilder extends b_2 {
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }
}
