/*
 * Draws a diagonal band across the view's top-right square and, when the label is non-empty,
 * writes it rotated 45 degrees over the band. The geometry is rebuilt from the current size on
 * every draw, so a size change needs no extra handling.
 */
package com.client.custom.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Corner ribbon: a slanted band across the top-right corner with a short label ({@link #text},
 * e.g. the build type); set the field, then invalidate.
 */
public class SlantedTextView extends View {
    public String text = "";

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.rgb(0xFC, 0x68, 0x60));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner square's side is the shorter of width and height, and the band is a third of
        // it; a 90 by 60 view gives size 60 and thick 20.
        float w = getWidth(), h = getHeight(), size = Math.min(w, h), thick = size / 3f;
        band.reset();
        // The four points form a parallelogram from the top edge to the right edge; in the example
        // they are (30,0), (50,0), (90,40) and (90,60).
        band.moveTo(w - size, 0);
        band.lineTo(w - size + thick, 0);
        band.lineTo(w, size - thick);
        band.lineTo(w, size);
        band.close();
        canvas.drawPath(band, bandPaint);
        if (text != null && !text.isEmpty()) {
            canvas.save();
            canvas.rotate(45, w - size / 2f, size / 2f);
            // The text is shifted by half a band toward the band and its baseline offset by half
            // of ascent plus descent, so its middle rather than its baseline lands there.
            canvas.drawText(text, w - size / 2f, size / 2f - thick / 2f
                    - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            canvas.restore();
        }
    }
}
