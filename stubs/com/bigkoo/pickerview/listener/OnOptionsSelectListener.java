// Stand-in for Android-PickerView (OnOptionsSelectListener); written from the app's calls, not from the library.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told of the chosen positions on the three option wheels when the picker is confirmed.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
