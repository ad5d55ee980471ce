// Stand-in for Android-PickerView (the renamed OptionsPickerBuilder b.a_2); written from the app's calls, not from the library.
package com.bigkoo.pickerview.b;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.function.Consumer;

/**
 * Builds an options picker: colours, text sizes, layout, then a() / build().
 */
public class a_2 {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final BasePickerView.Style style = new BasePickerView.Style();
    private int option1;
    private int option2;
    private int option3;

    public a_2(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setSubmitColor */
    public a_2 h(int color) {
        style.submitColor = color;
        return this;
    }

    /** setCancelColor */
    public a_2 c(int color) {
        style.cancelColor = color;
        return this;
    }

    /** setSubCalSize: button text size (sp) */
    public a_2 g(int size) {
        style.buttonTextSize = size;
        return this;
    }

    /** setContentTextSize (sp) */
    public a_2 d(int size) {
        style.contentTextSize = size;
        return this;
    }

    /** setTitleBgColor */
    public a_2 k(int color) {
        style.titleBgColor = color;
        return this;
    }

    /** setDividerColor */
    public a_2 e(int color) {
        style.dividerColor = color;
        return this;
    }

    /** setTextColorCenter */
    public a_2 i(int color) {
        style.textColorCenter = color;
        return this;
    }

    /** setSelectOptions */
    public a_2 j(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    /** setLayoutRes: a layout shown above the wheels, handed to customLayout (may be null). */
    public a_2 f(int layoutRes, Consumer<View> customLayout) {
        style.layoutRes = layoutRes;
        style.customLayout = customLayout;
        return this;
    }

    /** isDialog: shows the picker centred instead of at the bottom. */
    public a_2 b(boolean dialog) {
        style.dialog = dialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> view = new OptionsPickerView<>(context, style, listener);
        view.setSelectOptions(option1, option2, option3);
        return view;
    }

    /** build */
    public <T> OptionsPickerView<T> a() {
        return build();
    }
}
