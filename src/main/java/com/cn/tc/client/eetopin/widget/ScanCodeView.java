/*
 * Draws a scanner overlay: a darkened area around a square frame, the frame border, L-shaped
 * corner marks and a gradient line that moves down and up inside the frame. onSizeChanged sets
 * frameRect and resets lineY. onDraw paints from them and, while scanning is true, moves lineY and
 * calls invalidate so it runs again on the next frame. Nothing is drawn until the first size
 * change.
 */
package com.cn.tc.client.eetopin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ScanCodeView extends View {

    public static final int FRAME_COLOR = Color.parseColor("#A545E6");
    public static final int CORNER_COLOR = Color.parseColor("#A545E6");
    private static final int GRID_COLOR = Color.parseColor("#A545E6");
    public static final int MASK_COLOR = Color.parseColor("#60000000");

    public Rect frameRect;

    /**
     * Direction of the scan line, +1 down or -1 up; each frame moves it 8 px that way.
     */
    public int scanStep = 1;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Top edge of the 4 px scan line, kept between frameRect.top and frameRect.bottom - 4.
     */
    public int lineY = 0;

    public boolean scanning = true;

    public ScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int width = getWidth();
        final int height = getHeight();
        // Example: 1080 x 1920 gives frameSize 810, left 135 and top (1920 - 810) / 3 = 370, so
        // frameRect is 135, 370, 945, 1180.
        final int shortSide = Math.min(width, height);
        final int frameSize = shortSide * 3 / 4;
        final int frameLeft = (width - frameSize) / 2;
        final int frameTop = (height - frameSize) / 3;
        final int frameRight = frameLeft + frameSize;
        final int frameBottom = frameTop + frameSize;
        frameRect = new Rect(frameLeft, frameTop, frameRight, frameBottom);
        lineY = frameRect.top;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameRect == null) {
            return;
        }

        // 画取景框外的背景（遮罩部分）
        paint.setColor(MASK_COLOR);
        // The four mask bands cover everything outside the frame without overlapping, so the
        // translucent color lands once per pixel.
        canvas.drawRect(0, 0, getWidth(), frameRect.top, paint);// 中间上方
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom, paint); // 左部
        canvas.drawRect(frameRect.right, frameRect.top, getWidth(), frameRect.bottom, paint); // 右部
        canvas.drawRect(0, frameRect.bottom, getWidth(), getHeight(), paint); // 底部

        // 画取景框边缘
        paint.setColor(FRAME_COLOR);
        // The shared paint switches to stroke here and back to fill for the corners; it ends each
        // draw as fill, which the next mask drawing uses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(new RectF(frameRect), paint);

        // 画取景框的四个角
        paint.setColor(CORNER_COLOR);
        paint.setStyle(Paint.Style.FILL);

        // Each corner is two bars of 8 x 60 raw pixels forming an L.
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + 8, frameRect.top + 60, paint);
        canvas.drawRect(frameRect.left, frameRect.top, frameRect.left + 60, frameRect.top + 8, paint);

        canvas.drawRect(frameRect.right - 8, frameRect.top, frameRect.right, frameRect.top + 60, paint);
        canvas.drawRect(frameRect.right - 60, frameRect.top, frameRect.right, frameRect.top + 8, paint);

        canvas.drawRect(frameRect.left, frameRect.bottom - 60, frameRect.left + 8, frameRect.bottom, paint);
        canvas.drawRect(frameRect.left, frameRect.bottom - 8, frameRect.left + 60, frameRect.bottom, paint);

        canvas.drawRect(frameRect.right - 8, frameRect.bottom - 60, frameRect.right, frameRect.bottom, paint);
        canvas.drawRect(frameRect.right - 60, frameRect.bottom - 8, frameRect.right, frameRect.bottom, paint);

        // 绘制扫描线
        int[] colors = new int[] {
                Color.parseColor("#00A545E6"),
                Color.parseColor("#40A545E6"),
                Color.parseColor("#80A545E6"),
                Color.parseColor("#A545E6"),
                Color.parseColor("#80A545E6"),
                Color.parseColor("#40A545E6"),
                Color.parseColor("#00A545E6"),
        };
        float[] positions = new float[] {
                0.0f, 0.16f, 0.33f, 0.5f, 0.66f, 0.83f, 1.0f,
        };

        // A horizontal gradient across the frame width: alpha rises from 0 at both ends to full in
        // the middle and is clamped outside.
        Shader linearGradient = new LinearGradient(frameRect.left, lineY, frameRect.right, lineY,
                colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(frameRect.left, lineY, frameRect.right, lineY + 4, paint);
        paint.setShader(null);

        if (!scanning) {
            return;
        }
        // 计算扫描线的位置
        lineY += 8 * scanStep;
        if (lineY >= frameRect.bottom - 4) {
            lineY = frameRect.bottom - 4;
            scanStep = -1;
        } else if (lineY <= frameRect.top) {
            lineY = frameRect.top;
            scanStep = 1;
        }

        // Requesting another draw from onDraw keeps the line moving frame by frame; when scanning
        // is false the method returns earlier and the line stays still.
        invalidate();
    }
}
