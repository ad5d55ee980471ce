// Stand-in for Android-PickerView (IPickerViewData); written from the app's calls, not from the library.
package com.contrarywind.interfaces;

/**
 * An item that gives the text a picker wheel shows for it.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
