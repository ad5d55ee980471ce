/*
 * Applies a Float animator value on each frame by kind. Kind 0 fades and scales a
 * FloatActionButton together. Any other kind stores the value as a SubmitButton's loadingProgress
 * and redraws the button.
 */
package app.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

import com.client.custom.widget.view.FloatActionButton;
import com.client.custom.widget.view.SubmitButton;

public final class ViewFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View target;
    /**
     * Must agree with target's real class, since each branch casts target.
     */
    public final int kind;

    public ViewFadeUpdateListener(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        FloatActionButton fab;
        SubmitButton button;
        float value;
        switch (kind) {
            // fade and scale the button, hiding it once fully faded out
            case 0:
                fab = (FloatActionButton) target;
                value = (Float) animator.getAnimatedValue();
                fab.setAlpha(value);
                fab.setScaleX(value);
                fab.setScaleY(value);
                // Exact float comparison: only a frame whose value is exactly 0.0f, such as the
                // last frame of an animator ending at 0, hides the button; nothing here makes it
                // visible again.
                if (value == 0.0f) {
                    fab.setVisibility(View.INVISIBLE);
                }
                return;
            default:
                button = (SubmitButton) target;
                value = (Float) animator.getAnimatedValue();
                button.loadingProgress = value;
                // invalidate schedules a redraw so the new progress shows; AnimatorEndListener
                // drives this branch with a repeating 0-to-1 animator.
                button.invalidate();
                return;
        }
    }
}
