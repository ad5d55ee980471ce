// Stand-in for Android-PickerView (OptionsPickerBuilder); written from the app's calls, not from the library.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.b.a_2;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Builds an options picker (the chain methods come from its renamed form a_2).
 */
public class OptionsPickerBuilder extends a_2 {
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        super(context, listener);
    }
}
