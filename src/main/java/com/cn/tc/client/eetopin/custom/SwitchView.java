package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. It does not change by itself on a
 * click: the screen handles the click and sets the state ({@link #setOpened}) once the change
 * has been made.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    /** Same as {@link #setOpened}. */
    public void setChecked(boolean checked) {
        setOpened(checked);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = Math.min(getWidth(), h * 1.7f);
        float left = getWidth() - w;
        track.set(left, 0, left + w, h);
        paint.setColor(opened ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xE5, 0xE5, 0xE5));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(opened ? left + w - h / 2 : left + h / 2, h / 2, r, paint);
    }
}
