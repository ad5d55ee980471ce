/*
 * Draws a pill-shaped submit button that, on a tap, narrows to a circle and then shows a spinner,
 * or a green tick or orange cross once a result is given. Everything is painted in onDraw from
 * state, currentWidth, loadingProgress and isSucceed; the animators and showResult only change
 * these fields and invalidate. A result may arrive at any stage: while shrinking it is held in
 * hasResult and shown when the shrink ends, and an optional delayed reset returns the view to
 * idle.
 */
package com.client.custom.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Submit button that, when tapped, shrinks to a circle and spins until the result is known;
 * {@link #showError} then shows a red cross and, after the given time, turns back into the
 * button. The fields are public: the app's animation listeners (app.ui.animation) drive the
 * same steps through them.
 */
public class SubmitButton extends View {
    /** 0 idle, 1 shrinking, 2 spinning, 3 showing the result. */
    public int state;
    /**
     * Set when a result arrives; lets the shrink's end skip the spinner and go straight to the
     * mark.
     */
    public boolean hasResult;
    public boolean isSucceed;
    /** 1 = progress is set by the caller, else the spinner runs by itself. */
    public int progressStyle;
    public ValueAnimator loadingAnimator;
    /**
     * Fraction of one turn, 0 to 1, that sets where the spinner arc starts.
     */
    public float loadingProgress;
    public int currentWidth;
    public int targetWidth;
    public int maxWidth;
    /**
     * Shorter side of the view, so the fully shrunk shape is a circle.
     */
    public int minWidth;
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int succeedColor = Color.rgb(0x19, 0xCC, 0x95);
    public int failedColor = Color.rgb(0xFC, 0x8E, 0x34);

    /**
     * Idle fill, and also the colour of the spinner arc.
     */
    private final int buttonColor = Color.rgb(0x19, 0x98, 0xFF);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private CharSequence text;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:text from the layout; index 0 is the only attribute asked for.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getText(0);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        // This stroke width also sets the inset in onDraw, so the outline drawn while shrinking is
        // not clipped at the edges.
        backgroundPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(Color.WHITE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * density);
        setClickable(true);
        // maxWidth is still 0 here; onSizeChanged later sets the real widths, and while idle
        // copies the width into currentWidth.
        reset();
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxWidth = w;
        minWidth = Math.min(w, h);
        if (state == 0) {
            currentWidth = w;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to 48 dp unless the parent's spec fixes it; width follows the spec.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean performClick() {
        // Taps while animating or disabled are swallowed, so the sequence cannot restart midway;
        // the click listener does not run.
        if (state != 0 || !isEnabled()) {
            return false;
        }
        boolean handled = super.performClick();
        // The click listener runs before the shrink starts, so it may already call showResult,
        // which the shrink's end then picks up through hasResult.
        startSubmitAnimation();
        return handled;
    }

    private void startSubmitAnimation() {
        state = 1;
        hasResult = false;
        targetWidth = minWidth;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        ValueAnimator shrink = ValueAnimator.ofInt(maxWidth, minWidth);
        shrink.setDuration(300);
        shrink.addUpdateListener(animator -> {
            currentWidth = (Integer) animator.getAnimatedValue();
            // the text fades out as the width approaches its target
            textPaint.setAlpha(Math.max(0, 255 * (currentWidth - targetWidth) / Math.max(1, maxWidth - minWidth)));
            invalidate();
        });
        shrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hasResult) {
                    startResultAnimation();
                } else if (state == 1) {
                    state = 2;
                    // With progressStyle 1 no animator is made and loadingProgress is left to the
                    // caller.
                    if (progressStyle != 1) {
                        // endless loading animation
                        loadingAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                        loadingAnimator.setDuration(2000);
                        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        loadingAnimator.addUpdateListener(a -> {
                            loadingProgress = (Float) a.getAnimatedValue();
                            invalidate();
                        });
                        loadingAnimator.start();
                    }
                }
            }
        });
        shrink.start();
    }

    /** Shows the result once spinning; called when the shrinking ends with a result known. */
    public void startResultAnimation() {
        state = 3;
        // The spinner is null when progressStyle is 1 or the view never spun.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        backgroundPaint.setColor(isSucceed ? succeedColor : failedColor);
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        invalidate();
    }

    /** Shows the failure mark, then after resetAfterMillis turns back into the button. */
    public void showError(long resetAfterMillis) {
        showResult(false, resetAfterMillis);
    }

    /** Shows the success mark, then after resetAfterMillis turns back into the button. */
    public void showSucceed(long resetAfterMillis) {
        showResult(true, resetAfterMillis);
    }

    /** Shows the success mark; with keep it stays (the screen moves on), else it turns back after 1 s. */
    public void showSucceed(boolean keep) {
        showResult(true, keep ? -1 : 1000);
    }

    private void showResult(boolean succeed, long resetAfterMillis) {
        isSucceed = succeed;
        hasResult = true;
        // In state 1 only the flags are set and the shrink's end shows the mark; from idle the
        // mark is drawn at full width.
        if (state == 2 || state == 0) {
            startResultAnimation();
        }
        // A negative delay keeps the mark until reset is called.
        if (resetAfterMillis >= 0) {
            postDelayed(this::reset, resetAfterMillis);
        }
    }

    /** Back to the idle button. */
    public void reset() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        state = 0;
        hasResult = false;
        loadingProgress = 0;
        currentWidth = maxWidth;
        backgroundPaint.setColor(buttonColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        // Undoes the fade applied during the shrink, so the label is visible again.
        textPaint.setAlpha(255);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), cx = getWidth() / 2f, half = h / 2f;
        // Idle draws at the full view width rather than currentWidth, which may be stale before
        // layout.
        float w = state == 0 ? getWidth() : currentWidth;
        float inset = backgroundPaint.getStrokeWidth() / 2;
        rect.set(cx - w / 2 + inset, inset, cx + w / 2 - inset, h - inset);
        // A corner radius of half the height rounds the ends, so at minWidth the shape is a
        // circle.
        canvas.drawRoundRect(rect, half, half, backgroundPaint);
        if (state == 0 || state == 1) {
            if (text != null) {
                canvas.drawText(text.toString(), cx, half - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            }
        } else if (state == 2) {
            markPaint.setColor(buttonColor);
            // A quarter-circle arc that starts at the top and goes round once per turn; at
            // progress 0.25 it spans from three o'clock to six o'clock.
            canvas.drawArc(rect, loadingProgress * 360 - 90, 90, false, markPaint);
        } else {
            markPaint.setColor(Color.WHITE);
            // The marks are scaled to a quarter of the height, so they fit inside the shrunk
            // circle.
            float r = half / 2;
            if (isSucceed) {
                canvas.drawLine(cx - r, half, cx - r / 3, half + r / 1.5f, markPaint);
                canvas.drawLine(cx - r / 3, half + r / 1.5f, cx + r, half - r / 2, markPaint);
            } else {
                canvas.drawLine(cx - r / 1.4f, half - r / 1.4f, cx + r / 1.4f, half + r / 1.4f, markPaint);
                canvas.drawLine(cx + r / 1.4f, half - r / 1.4f, cx - r / 1.4f, half + r / 1.4f, markPaint);
            }
        }
    }
}
