// Stand-in for Android-PickerView (OptionsPickerBuilder); written from the app's calls, not from the library.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.function.Consumer;

/**
 * Builds an options picker: colours, text sizes, layout, then a() / build().
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final BasePickerView.Style style = new BasePickerView.Style();
    private int option1;
    private int option2;
    private int option3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setSubmitColor */
    public OptionsPickerBuilder h(int color) {
        style.submitColor = color;
        return this;
    }

    /** setCancelColor */
    public OptionsPickerBuilder c(int color) {
        style.cancelColor = color;
        return this;
    }

    /** setSubCalSize: button text size (sp) */
    public OptionsPickerBuilder g(int size) {
        style.buttonTextSize = size;
        return this;
    }

    /** setContentTextSize (sp) */
    public OptionsPickerBuilder d(int size) {
        style.contentTextSize = size;
        return this;
    }

    /** setTitleBgColor */
    public OptionsPickerBuilder k(int color) {
        style.titleBgColor = color;
        return this;
    }

    /** setDividerColor */
    public OptionsPickerBuilder e(int color) {
        style.dividerColor = color;
        return this;
    }

    /** setTextColorCenter */
    public OptionsPickerBuilder i(int color) {
        style.textColorCenter = color;
        return this;
    }

    /** setSelectOptions */
    public OptionsPickerBuilder j(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    /** setLayoutRes: a layout shown above the wheels, handed to customLayout (may be null). */
    public OptionsPickerBuilder f(int layoutRes, Consumer<View> customLayout) {
        style.layoutRes = layoutRes;
        style.customLayout = customLayout;
        return this;
    }

    /** isDialog: shows the picker centred instead of at the bottom. */
    public OptionsPickerBuilder b(boolean dialog) {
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
