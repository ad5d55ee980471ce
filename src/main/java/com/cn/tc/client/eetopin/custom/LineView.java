/*
 * Read-only view that draws itemCount square slots, each marked by a bottom bar, with the
 * characters of text centred one per slot. itemWidth acts as the gap between slots and itemHeight
 * as each slot's side. When width or height is wrap_content, onMeasure fills in the missing
 * dimension and may replace itemHeight, so drawing uses the measured slot size. onSizeChanged sets
 * the glyph size to half the height.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class LineView extends View {

    private Context context;
    private float density;
    private int lineColor;
    private int textColor;
    /**
     * Gap between slots in px; 52 if the attribute is absent.
     */
    private int itemWidth;
    /**
     * Slot side; starts at 48 dp and may be replaced in onMeasure.
     */
    private int itemHeight;
    /**
     * Read as a dimension and cast to int, with 3 slots by default.
     */
    private int itemCount;
    /**
     * May be null when no text attribute is set; onDraw then draws only the bars.
     */
    private String text;

    private Paint linePaint;
    private Paint textPaint;



    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineView);

        text = typedArray.getString(3);
        lineColor = typedArray.getColor(1, Color.parseColor("#FFA545E6"));
        textColor = typedArray.getColor(4, Color.parseColor("#FFA545E6"));
        itemWidth = (int) typedArray.getDimension(2, 52);
        itemCount = (int) typedArray.getDimension(0, 3);
        itemHeight = (int) (density * 48);
        typedArray.recycle();

        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AppUtils.dp2px(context, 1.0f));
    }

    private int parseWidthSpec(int widthMeasureSpec) {
        int defaultWidth = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // -1 marks AT_MOST, which is what wrap_content gives; any other mode returns the spec
        // size. parseHeightSpec follows the same rule.
        defaultWidth = widthMode == MeasureSpec.AT_MOST ? -1 : widthSize;
        return defaultWidth;
    }

    private int parseHeightSpec(int heightMeasureSpec) {
        int defaultHeight = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        defaultHeight = heightMode == MeasureSpec.AT_MOST ? -1 : heightSize;
        return defaultHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawUnderlines(canvas);
        if (!TextUtils.isEmpty(text)) {
            drawCharacters(canvas, text);
        }
    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param text
     */
    private void drawCharacters(Canvas canvas, CharSequence text) {
        for (int count = 0; count < text.length(); count++) {
            // Slot count starts at count × (gap + side), and the glyph is centred in it. Example:
            // side 96, gap 52 and count 1 put the slot start at 148 and its centre at 196, from
            // which half the glyph width is taken.
            int xx = (int) (count * itemWidth + count * itemHeight + itemHeight / 2 - textPaint.measureText(String.valueOf(text.charAt(count))) / 2);
            int yy = (int) (0 + itemHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2);
            canvas.drawText(
                    String.valueOf(text.charAt(count)),
                    xx,
                    yy,
                    textPaint);
        }
    }

    private void drawUnderlines(Canvas canvas) {
        for (int count = 0; count < itemCount; count++) {
            // The bar is density px tall, which is 1 dp, runs along the bottom of the slot and has
            // 0.5 dp corners.
            canvas.drawRoundRect(new RectF(
                            count * itemWidth + count * itemHeight,
                            itemHeight - density,
                            itemHeight * (count + 1) + count * itemWidth,
                            itemHeight
                    ),
                    density * 0.5F,
                    density * 0.5F,
                    linePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredWidth = parseWidthSpec(widthMeasureSpec);
        int desiredHeight = parseHeightSpec(heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 如果 wrap_content
        if (desiredWidth == -1) {
            if (desiredHeight != -1) {
                // With width on wrap and height known, the slots take the given height. Example: 3
                // slots, gap 52 and height 96 give 104 + 288 = 392 px of width.
                desiredWidth = (itemCount - 1) * itemWidth + desiredHeight * itemCount;
                this.itemHeight = desiredHeight;
            } else {
                // With both on wrap, the 48 dp default side is kept and the width is sized from
                // it.
                desiredHeight = itemHeight;
                desiredWidth = (itemCount - 1) * itemWidth + desiredHeight * itemCount;
            }

        } else {
            if (desiredHeight == -1) {
                // With width known and height on wrap, the slot side is what is left after the
                // gaps, split evenly, e.g. (400 − 104) / 3 = 98 for 400 px and 3 slots.
                int height = (desiredWidth - itemWidth*(itemCount-1)) / itemCount;
                desiredHeight = height;
                this.itemHeight = height;
            }

        }
        
        // Both results are capped at the spec sizes.
        setMeasuredDimension(
                Math.min(desiredWidth, maxWidth),
                Math.min(desiredHeight, maxHeight)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        textPaint.setTextSize(h / 2);
    }

    public void setText(String s) {
        // Only triggers a redraw; the size is not recomputed for a new text length.
        this.text = s;
        postInvalidate();
    }
}
