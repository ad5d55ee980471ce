package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;

/**
 * Draws a filled circle centred on each side edge, so only half of each shows, and a dashed line
 * between them at ratio × height.
 */
public class DashView extends LinearLayout {


    private Paint fillPaint;
    private int backgroundColor = Color.parseColor("#00000000");
    private int lineColor = Color.parseColor("#E5E5E5");

    private Paint dashPaint;
    private Path dashPath;

    private int viewWidth;
    private int viewHeight;
    Context context;
    private float ratio;
    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A layout skips onDraw unless told otherwise, and this one draws itself.
        setWillNotDraw(false);
        initPaints(attrs);
    }


    private void initPaints(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        if (typedArray != null) {
            // Attributes are read by index, so 0 and 1 depend on the attribute order of this
            // styleable. A missing colour gives 0, and a missing ratio gives 0.5, the vertical
            // middle.
            backgroundColor = typedArray.getColor(0, 0);//背景颜色

            ratio = typedArray.getFloat(1, 0.5f);

            typedArray.recycle();
        }

        fillPaint = new Paint();
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{20,5},0f));//画出虚线效果
        dashPaint.setColor(lineColor);
        dashPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(0,   ratio*viewHeight,  24.0F,fillPaint);//画圆
        canvas.drawCircle(viewWidth, ratio*viewHeight,  24.0F, fillPaint);//画圆

        // One Path is reused for every draw, so it must be cleared before new segments are added.
        dashPath.reset();
        dashPath.moveTo(AppUtils.dp2px(context, 16), ratio*viewHeight);
        dashPath.lineTo(viewWidth - AppUtils.dp2px(context, 16) , ratio*viewHeight);
        canvas.drawPath(dashPath, dashPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first size change both values are 0, so everything draws at the top-left.
        viewWidth = w;
        viewHeight = h;
    }


    }
