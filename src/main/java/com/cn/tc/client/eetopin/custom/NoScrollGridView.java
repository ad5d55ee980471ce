package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid that measures all its rows, so it can sit inside a scrolling parent (list item, scroll
 * view). A tap that hits no cell goes to {@link OnTouchBlankPositionListener}.
 */
public class NoScrollGridView extends GridView {
    /** Told about a finished tap on the grid's empty area. */
    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }

    private OnTouchBlankPositionListener blankListener;
    private boolean touchBlank;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.blankListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchBlank = blankListener != null
                    && pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION;
        }
        if (touchBlank) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && blankListener != null
                    && pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
                blankListener.onTouchBlank(event);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
