/*
 * Applies each frame of a ValueAnimator to one of three targets chosen by kind. Kind 0 changes a
 * SubmitButton's width, fading its text and switching the background to the success or failure
 * color on arrival. Kind 1 moves a SmartRefreshLayout's spinner to the animated offset. Any other
 * kind sets a ViewFadeHolder's view alpha.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.graphics.Paint;

import com.client.custom.widget.view.SubmitButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import p7.ViewFadeHolder;

public final class MultiAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Object target;
    public final int kind;

    public MultiAnimatorUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float value;
        Paint paint;
        SmartRefreshLayout layout;
        SubmitButton button;
        ViewFadeHolder holder;
        switch (kind) {
        case 0:
            button = (SubmitButton) this.target;
            paint = button.backgroundPaint;
            // The animator must produce Integer values here and Float values in the default
            // branch, or the cast fails.
            button.currentWidth = (Integer) animator.getAnimatedValue();
            // text fades out as the width approaches its target
            button.textPaint.setAlpha(((255 * (button.currentWidth - button.targetWidth)) / (button.maxWidth - button.minWidth)));
            // Colors change only on a frame where the width lands exactly on targetWidth.
            if (button.currentWidth == button.targetWidth) {
                if (button.isSucceed) {
                    paint.setColor(button.succeedColor);
                } else {
                    paint.setColor(button.failedColor);
                }
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            // A redraw is requested on every frame, so each width and alpha change shows.
            button.invalidate();
            return;
        case 1:
            layout = (SmartRefreshLayout) this.target;
            layout.mKernel.moveSpinner((Integer) animator.getAnimatedValue(), false);
            return;
        default:
            holder = (ViewFadeHolder) this.target;
            value = (Float) animator.getAnimatedValue();
            holder.fadeView.setAlpha(value);
            return;
        }
    }

}
