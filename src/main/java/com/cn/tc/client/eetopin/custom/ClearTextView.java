/*
 * Builds a horizontal chip in code: a rounded light-grey background, the key text, then a "×"
 * label. A tap on the "×" is passed to whatever delete listener is set at the moment of the tap.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search-key chip: the key followed by a "×" that reports a tap to the delete listener.
 */
public class ClearTextView extends LinearLayout {

    /** Told when the chip's delete button is tapped. */
    public interface OnDeleteButtonClickListener {
        void onDeleteClick();
    }

    private final TextView textView;
    private OnDeleteButtonClickListener deleteListener;

    public ClearTextView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Horizontal padding is 8dp and vertical padding is half that. At density 2 this gives
        // 16px at the sides and 8px at the top and bottom.
        int pad = (int) (8 * density);
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(0xF2, 0xF2, 0xF2));
        bg.setCornerRadius(12 * density);
        setBackground(bg);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(textView);
        TextView delete = new TextView(context);
        delete.setText(" ×");
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The field is read when the tap happens, so the listener can be set or replaced after
        // construction. A tap with no listener does nothing.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDeleteClick();
                }
            }
        });
        addView(delete);
    }

    /**
     * Replaces only the key text; the "×" label stays as it is.
     */
    public void setClearTxt(CharSequence text) {
        textView.setText(text);
    }

    public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener listener) {
        this.deleteListener = listener;
    }
}
