/*
 * setSelect stores the flag, switches the text color between the accent and gray, and asks for a
 * redraw. onDraw draws the text first and then, when selected, draws an accent bar along the
 * bottom edge.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Tab label that, when selected ({@link #setSelect}), is drawn in the accent color with a bar
 * under it.
 */
public class BorderTextView extends AppCompatTextView {
    private static final int ACCENT = Color.rgb(0x19, 0x98, 0xFF);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean select;

    public BorderTextView(Context context) {
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ACCENT);
    }

    public void setSelect(boolean select) {
        this.select = select;
        setTextColor(select ? ACCENT : Color.rgb(0x66, 0x66, 0x66));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (select) {
            // A 2dp bar in pixels; at density 3 it is 6px tall, drawn from getHeight()-6 to
            // getHeight() across the full width.
            float bar = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - bar, getWidth(), getHeight(), paint);
        }
    }
}
