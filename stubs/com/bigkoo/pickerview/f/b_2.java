// Stand-in for Android-PickerView (the renamed OptionsPickerView f.b_2); written from the app's calls, not from the library.
package com.bigkoo.pickerview.f;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/**
 * OptionsPickerView under its renamed name.
 */
public class b_2<T> extends OptionsPickerView<T> {

    public b_2(Context context, Style style, OnOptionsSelectListener listener) {
        super(context, style, listener);
    }

    /** setPicker with two levels */
    public void z(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }
}
