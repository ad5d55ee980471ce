// Stand-in for Android-PickerView (OptionsPickerView); written from the app's calls, not from the library.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Up to three linked option wheels: the second shows the entries under the first's choice, the
 * third those under the second's. Confirm hands the three positions to the listener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final WheelView[] wheelViews = new WheelView[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private final int[] selected = new int[3];

    public OptionsPickerView(Context context, Style style, OnOptionsSelectListener listener) {
        super(context, style);
        this.listener = listener;
        float textSize = style.contentTextSize * context.getResources().getDisplayMetrics().scaledDensity;
        for (int i = 0; i < 3; i++) {
            WheelView wheel = new WheelView(context, null);
            wheel.setTextSize(textSize);
            wheel.setDividerColor(style.dividerColor);
            wheel.setTextColorCenter(style.textColorCenter);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1));
            wheelViews[i] = wheel;
        }
        wheelViews[0].setOnItemSelectedListener(index -> showSecond(index, 0));
        wheelViews[1].setOnItemSelectedListener(index -> showThird(wheelViews[0].getCurrentItem(), index, 0));
    }

    /** Shows the options: the first level, the entries under each first (or null), and under each second (or null). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        wheelViews[0].setItems(options1);
        wheelViews[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheelViews[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(selected[0], selected[1], selected[2]);
    }

    /** Shows two levels of options. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** Selects a position on the first wheel. */
    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    /** Selects a position on each wheel (kept for options given later). */
    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        wheelViews[0].setCurrentItem(option1);
        showSecond(wheelViews[0].getCurrentItem(), option2);
        showThird(wheelViews[0].getCurrentItem(), wheelViews[1].getCurrentItem(), option3);
    }

    private void showSecond(int first, int select) {
        if (options2 != null && first < options2.size()) {
            wheelViews[1].setItems(options2.get(first));
            wheelViews[1].setCurrentItem(select);
            showThird(first, wheelViews[1].getCurrentItem(), 0);
        }
    }

    private void showThird(int first, int second, int select) {
        if (options3 != null && first < options3.size() && second < options3.get(first).size()) {
            wheelViews[2].setItems(options3.get(first).get(second));
            wheelViews[2].setCurrentItem(select);
        }
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onOptionsSelect(wheelViews[0].getCurrentItem(), wheelViews[1].getCurrentItem(),
                    wheelViews[2].getCurrentItem(), btnSubmit);
        }
    }
}
