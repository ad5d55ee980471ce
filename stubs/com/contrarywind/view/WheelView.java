// Stand-in for Android-PickerView (com.contrarywind.view.WheelView); written from the app's calls, not from the library.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import adapter.ItemProvider;

import kankan.wheel.internal.WheelBase;

/**
 * A picker wheel; the app's picker builder sets its style.
 */
public class WheelView extends WheelBase {

    /** Divider type: lines across the whole wheel or as wide as the centre text. */
    public enum DividerType {
        FILL, WRAP
    }

    /** Divider type. */
    public DividerType dividerType;
    /** Whether the items loop round. */
    public boolean isLoop;
    /** Whether the label follows the centre item only. */
    public boolean isCenterLabel = true;
    /** Typeface of the texts. */
    public Typeface typeface;
    /** Paint of the items off centre. */
    public final Paint paintOuterText;
    /** Paint of the centre item. */
    public final Paint paintCenterText;

    /** Gravity of the texts. */
    public int mGravity = android.view.Gravity.CENTER;
    /** Told of the new index when the user turns the wheel (setOnItemSelectedListener). */
    public OnItemSelectedListener onItemSelectedListener;
    /** Label after the items (setLabel); used when set. */
    public String n;

    private IntConsumer onItemSelected;
    private ItemProvider adapter;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuterText = outPaint;
        paintCenterText = centerPaint;
    }

    @Override
    protected boolean isCyclic() {
        return isLoop;
    }

    @Override
    protected boolean isWrapDivider() {
        return dividerType == DividerType.WRAP;
    }

    @Override
    protected boolean isLabelOnCenterOnly() {
        return isCenterLabel;
    }

    /** Text size in px. */
    public void setTextSize(float size) {
        outPaint.setTextSize(size);
        centerPaint.setTextSize(size);
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        requestLayout();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    /** Shows the adapter's items. */
    public void setAdapter(ItemProvider items) {
        adapter = items;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            list.add(String.valueOf(items.getItem(i)));
        }
        setTexts(list);
    }

    public ItemProvider getAdapter() {
        return adapter;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        if (n != null) {
            label = n;
        }
        super.onDraw(canvas);
    }

    /**
     * Shows the items: an IPickerViewData by its picker text, anything else by toString(). The list is
     * kept, not copied, so the wheel shows it as it is when drawn and turned.
     */
    public void setItems(List<?> items) {
        setTexts(new AbstractList<String>() {
            @Override
            public String get(int index) {
                Object item = items.get(index);
                return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item);
            }

            @Override
            public int size() {
                return items == null ? 0 : items.size();
            }
        });
    }

    public void setLabel(String text) {
        label = text;
        invalidate();
    }

    public void setCurrentItem(int index) {
        setCurrent(index);
    }

    /** The current index, within the items the list holds now. */
    public int getCurrentItem() {
        return Math.max(0, Math.min(current, texts.size() - 1));
    }

    /** Told of the new index when the user turns the wheel. */
    public void setOnItemSelectedListener(IntConsumer listener) {
        onItemSelected = listener;
    }

    @Override
    protected void onItemChanged(int oldValue, int newValue) {
        if (onItemSelected != null) {
            onItemSelected.accept(newValue);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(newValue);
        }
    }
}
