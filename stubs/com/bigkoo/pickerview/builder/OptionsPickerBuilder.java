// Stand-in for Android-PickerView (OptionsPickerBuilder); written from the app's calls, not from the library.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.function.Consumer;

/**
 * Builds an options picker: colours, text sizes, layout, then build().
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

    public OptionsPickerBuilder setSubmitColor(int color) {
        style.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        style.cancelColor = color;
        return this;
    }

    /** Button text size (sp). */
    public OptionsPickerBuilder setSubCalSize(int size) {
        style.buttonTextSize = size;
        return this;
    }

    /** Text size of the items (sp). */
    public OptionsPickerBuilder setContentTextSize(int size) {
        style.contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        style.titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        style.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        style.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        return this;
    }

    /** A layout shown above the wheels, handed to customLayout (may be null). */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, Consumer<View> customLayout) {
        style.layoutRes = layoutRes;
        style.customLayout = customLayout;
        return this;
    }

    /** Shows the picker centred instead of at the bottom. */
    public OptionsPickerBuilder isDialog(boolean dialog) {
        style.dialog = dialog;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> view = new OptionsPickerView<>(context, style, listener);
        view.setSelectOptions(option1, option2, option3);
        return view;
    }
}
