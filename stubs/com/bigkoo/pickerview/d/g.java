// Stand-in for Android-PickerView (the renamed OnTimeSelectListener d.g); written from the app's calls, not from the library.
package com.bigkoo.pickerview.d;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

/**
 * OnTimeSelectListener under its renamed method a.
 */
public interface g extends OnTimeSelectListener {
    void a(Date date, View v);

    @Override
    default void onTimeSelect(Date date, View v) {
        a(date, v);
    }
}
