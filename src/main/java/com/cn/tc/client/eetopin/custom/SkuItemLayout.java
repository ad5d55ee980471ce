/*
 * Builds one attribute row. bindData makes a text option per value and then resets all of them to
 * unchosen and disabled, so after each bind the caller has to enable the available values
 * (enableOption) and mark the chosen one (setSelectedAttr). A click does not change the option
 * itself. It only tells the listener the row, the name, the value and whether that value would now
 * be chosen, so the row changes only when these methods are called again. paint keeps each
 * option's colour in step with its selected and enabled state.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.entity.MaterialAttr;

import java.util.List;

/**
 * One row of the material picker: the attribute's name over its values. Only enabled values can
 * be clicked; a click chooses the value, or drops it when it was the chosen one.
 */
public class SkuItemLayout extends LinearLayout {

    /** Told when the value of a row is chosen (isSelected) or dropped. */
    public interface OnAttrSelectListener {
        void onSelectionChanged(int row, boolean isSelected, MaterialAttr attr);
    }

    private final TextView nameView;
    private final PredicateLayout valuesLayout;
    private int row;
    private String name;
    private OnAttrSelectListener listener;

    public SkuItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(8);
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setPadding(pad, pad, pad, pad);
        addView(nameView);
        valuesLayout = new PredicateLayout(context);
        valuesLayout.setPadding(pad, 0, pad, 0);
        addView(valuesLayout);
    }

    public void bindData(int row, String name, List<String> values) {
        this.row = row;
        this.name = name;
        nameView.setText(name);
        // Old options are dropped so a rebind never keeps values of the previous attribute.
        valuesLayout.removeAllViews();
        for (String value : values) {
            final TextView option = new TextView(getContext());
            option.setText(value);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            option.setPadding(dp(12), dp(6), dp(12), dp(6));
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the opposite of the current selection: true when an unchosen
                        // value is clicked, false when the chosen one is clicked again. Row, name
                        // and listener are read at click time, so setListener may come before or
                        // after bindData.
                        listener.onSelectionChanged(SkuItemLayout.this.row, !option.isSelected(),
                                new MaterialAttr(SkuItemLayout.this.name, option.getText().toString()));
                    }
                }
            });
            valuesLayout.addView(option);
        }
        resetOptions();
    }

    public void setListener(OnAttrSelectListener listener) {
        this.listener = listener;
    }

    /** Makes every value unchosen and not clickable. */
    public void resetOptions() {
        for (int i = 0; i < valuesLayout.getChildCount(); i++) {
            TextView option = (TextView) valuesLayout.getChildAt(i);
            option.setSelected(false);
            option.setEnabled(false);
            paint(option);
        }
    }

    /** Makes the value clickable. */
    public void enableOption(String value) {
        // With duplicate values only the first option with that text is enabled; an unknown value
        // changes nothing.
        TextView option = find(value);
        if (option != null) {
            option.setEnabled(true);
            paint(option);
        }
    }

    /** Shows attr's value as the chosen one of this row (none for an empty value). */
    public void setSelectedAttr(MaterialAttr attr) {
        for (int i = 0; i < valuesLayout.getChildCount(); i++) {
            TextView option = (TextView) valuesLayout.getChildAt(i);
            // Every option is compared, so an earlier choice is cleared; a value that matches no
            // option, or a null one, leaves the row with none selected.
            option.setSelected(option.getText().toString().equals(attr.getValue()));
            paint(option);
        }
    }

    private TextView find(String value) {
        for (int i = 0; i < valuesLayout.getChildCount(); i++) {
            TextView option = (TextView) valuesLayout.getChildAt(i);
            if (option.getText().toString().equals(value)) {
                return option;
            }
        }
        return null;
    }

    private static void paint(TextView option) {
        // Selected wins over enabled: a chosen option stays blue even when disabled; otherwise it
        // is dark grey when clickable and light grey when disabled.
        option.setTextColor(option.isSelected() ? 0xFF1998FF : option.isEnabled() ? Color.DKGRAY : Color.LTGRAY);
    }

    private int dp(int value) {
        // Truncates to whole pixels, e.g. 12 dp at density 2.75 gives 33 px and 6 dp at density
        // 1.5 gives 9 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
