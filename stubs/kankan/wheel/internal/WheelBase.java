// Stand-in for the wheel drawing shared by the android-wheel (kankan.wheel) and Android-PickerView
// (com.contrarywind) WheelView stand-ins; written from the app's calls, not from the libraries.
package kankan.wheel.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits in the middle between two lines, the
 * neighbours above and below; dragging turns the wheel item by item.
 */
public class WheelBase extends View {

    protected final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint dividerPaint = new Paint();
    protected List<String> texts = new ArrayList<>();
    protected int current;
    protected boolean cyclic;
    protected int visibleItems = 5;
    protected String label;
    protected float lineSpacing = 1.6f;
    private float downY;
    private float offset;

    public WheelBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        outPaint.setTextSize(textSize);
        outPaint.setColor(0xffa8a8a8);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xff2a2a2a);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xffd5d5d5);
    }

    /** Text size in px for drawing. */
    protected float textSize() {
        return centerPaint.getTextSize();
    }

    protected boolean isCyclic() {
        return cyclic;
    }

    /** Whether the lines are as wide as the centre text instead of the whole wheel. */
    protected boolean isWrapDivider() {
        return false;
    }

    /** Whether the label follows the centre item only (not every item). */
    protected boolean isLabelOnCenterOnly() {
        return true;
    }

    /** Called when the current item changes by a drag. */
    protected void onItemChanged(int oldValue, int newValue) {
    }

    protected void setTexts(List<String> newTexts) {
        texts = newTexts;
        if (current >= texts.size()) {
            current = Math.max(texts.size() - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    protected void setCurrent(int index) {
        if (texts.isEmpty()) {
            current = 0;
        } else if (isCyclic()) {
            current = ((index % texts.size()) + texts.size()) % texts.size();
        } else {
            current = Math.max(0, Math.min(index, texts.size() - 1));
        }
        invalidate();
    }

    private float itemHeight() {
        return textSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = textSize();
        outPaint.setTextSize(size);
        centerPaint.setTextSize(size);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (isCyclic() && !texts.isEmpty()) {
                index = ((index % texts.size()) + texts.size()) % texts.size();
            }
            if (index < 0 || index >= texts.size()) {
                continue;
            }
            String text = texts.get(index);
            boolean center = i == 0 && Math.abs(offset) < itemHeight / 2;
            if (label != null && (center || !isLabelOnCenterOnly())) {
                text = text + label;
            }
            float y = centerY + i * itemHeight + offset + size / 3;
            canvas.drawText(text, x, y, center ? centerPaint : outPaint);
        }
        float left = 0;
        float right = getWidth();
        if (isWrapDivider() && !texts.isEmpty()) {
            float w = centerPaint.measureText(texts.get(current));
            left = x - w / 2 - size / 2;
            right = x + w / 2 + size / 2;
        }
        canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag only moves the wheel by whole items when the finger lifts: the offset
                // divided by the item height is rounded. For example, with an 18 sp text size at
                // density 2 the item is 57.6 px high, so a 100 px drag upwards gives round(1.74) =
                // 2 and the current item moves two places down the list. The android-wheel and
                // Android-PickerView wheels instead keep scrolling after a fling and animate into
                // place, but this stub has no fling or animation.
                int steps = Math.round(-offset / itemHeight());
                offset = 0;
                if (steps != 0) {
                    int old = current;
                    setCurrent(current + steps);
                    if (old != current) {
                        onItemChanged(old, current);
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
