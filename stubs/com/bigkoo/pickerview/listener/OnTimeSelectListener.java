// Stand-in for Android-PickerView (OnTimeSelectListener); written from the app's calls, not from the library.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Told of the chosen date when the time picker is confirmed.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
