// Stand-in for Android-PickerView (the renamed OnOptionsSelectListener d.e); written from the app's calls, not from the library.
package com.bigkoo.pickerview.d;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * OnOptionsSelectListener under its renamed method a.
 */
public interface e extends OnOptionsSelectListener {
    void a(int options1, int options2, int options3, View v);

    @Override
    default void onOptionsSelect(int options1, int options2, int options3, View v) {
        a(options1, options2, options3, v);
    }
}
