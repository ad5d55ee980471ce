// Stand-in for Android-PickerView (com.contrarywind.listener.OnItemSelectedListener); written from the app's calls, not from the library.
package com.contrarywind.listener;

/** Told of the new index when the user turns a wheel. */
public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
