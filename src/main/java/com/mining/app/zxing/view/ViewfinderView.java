/*
 * Draws the scanner overlay on each onDraw, reading the framing rectangle from the CameraManager
 * every time. It draws four dim strips around the frame, eight corner bars and a scan line that
 * moves down a little each frame and wraps back to the top. Each draw schedules the next one 30 ms
 * later until release() is called, and setCameraManager turns the animation back on.
 */
package com.mining.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import scanner.camera.CameraManager;

/**
 * Lays over the camera preview: darkens everything outside the framing square, draws the square's
 * corners and a scan line moving down it, and shows the hint text under it.
 */
public final class ViewfinderView extends View {

    /**
     * Delay between animation frames, which is about 33 frames a second.
     */
    private static final long ANIMATION_DELAY = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private CameraManager cameraManager;
    private String hintText;
    /**
     * -1 lies above any frame top, so the next draw puts the line at frame.top.
     */
    private int lineTop = -1;
    /**
     * When true, onDraw stops scheduling the next frame.
     */
    private boolean released;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        // Clears released so that the invalidate below restarts the animation chain.
        released = false;
        invalidate();
    }

    /** The hint shown under the framing square. */
    public void setHintText(int resId) {
        hintText = getContext().getString(resId);
        invalidate();
    }

    /** Draws the viewfinder afresh (the scan line starts at the top again). */
    public void drawViewfinder() {
        lineTop = -1;
        invalidate();
    }

    /** Stops the scan line's animation. */
    public void release() {
        released = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a camera manager nothing is drawn and no frame is scheduled, so the animation
        // starts only after setCameraManager.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth(), height = getHeight();
        paint.setColor(0x60000000);
        // The four strips leave the frame itself clear; the +1 treats frame.right and frame.bottom
        // as part of the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(0xFF1998FF);
        // Corner bars are 20dp long and 3dp thick; at density 2 that is 40px by 6px.
        int len = (int) (20 * density), w = (int) (3 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + w, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + w, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + w, paint);
        canvas.drawRect(frame.right - w, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - w, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + w, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - w, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - w, frame.bottom - len, frame.right, frame.bottom, paint);

        // Wraps the line once it reaches the bottom corner bars. With top 100, bottom 500 and w 6,
        // any lineTop of 494 or more resets to 100.
        if (lineTop < frame.top || lineTop >= frame.bottom - w) {
            lineTop = frame.top;
        }
        // The line is w/2+1 tall, so w=6 gives 4px, and it is inset by w from each side.
        canvas.drawRect(frame.left + w, lineTop, frame.right - w, lineTop + w / 2f + 1, paint);
        // Moves 4dp per frame, which is 8px at density 2.
        lineTop += (int) (4 * density);

        if (hintText != null) {
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    getResources().getDisplayMetrics()));
            // The hint is centred under the frame, with its baseline 30dp below frame.bottom.
            canvas.drawText(hintText, frame.centerX(), frame.bottom + 30 * density, paint);
        }
        if (!released) {
            // Only the frame area is invalidated; this self-posting chain ends once released is
            // set.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
