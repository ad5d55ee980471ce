package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cn.tc.client.eetopin.utils.AppUtils;

/**
 * Draws a dot centred on each side edge and a dash pattern between them, at 155/322 of the height.
 */
public class ExpireCashDetailView extends LinearLayout {

    private Paint dotPaint;
    private Paint dashPaint;
    private float circleRadius = 16;
    private float strokeWidth = 1;
    private float viewWidth;
    private float viewHeight;
    private Context context;

    public ExpireCashDetailView(Context context) {
        this(context, null);
    }

    public ExpireCashDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpireCashDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Every constructor routes here; this one sets the context and the paints that onDraw uses.
        super(context, attrs, defStyleAttr);
        this.context = context;
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setDither(true);
        dotPaint.setColor(Color.rgb(0xa6, 0x49, 0xe2));
        dotPaint.setStyle(Paint.Style.FILL);

        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
        dashPaint.setStrokeWidth(strokeWidth);
        // 15 on, 5 off, 5 on, 5 off: a long-short pattern repeating every 30 px.
        float[] pathIntervals = {15, 5, 5, 5};
        DashPathEffect pathEffect = new DashPathEffect(pathIntervals, 0);
        dashPaint.setPathEffect(pathEffect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float maths, so a height of 644 gives y = 310.
        canvas.drawCircle(0, viewHeight * 155 / 322, circleRadius, dotPaint);
        canvas.drawCircle(viewWidth, viewHeight * 155 / 322, circleRadius, dotPaint);
        // A new Path is allocated on every draw.
        Path path = new Path();
        path.moveTo(AppUtils.dp2px(context, 16), viewHeight * 155 / 322);
        path.lineTo(viewWidth - AppUtils.dp2px(context, 16), viewHeight * 155 / 322);
        canvas.drawPath(path, dashPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
