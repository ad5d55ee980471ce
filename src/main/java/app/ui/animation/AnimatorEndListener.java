/*
 * Runs a follow-up step when an animation ends, choosing the object and the action by kind. Kind 1
 * prepares a LoaderAnimator and starts its animator again. Kind 0 moves a SubmitButton on to its
 * result animation or to an endless loading animation. Any other kind clears a
 * HideBottomViewOnScrollBehavior's current animator reference.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.client.custom.widget.view.SubmitButton;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import animation.LoaderAnimator;

public final class AnimatorEndListener extends AnimatorListenerAdapter {

    public final Object target;
    /**
     * Selects the branch and so decides how target is cast; a kind that does not match target's
     * real type throws ClassCastException when the animation ends.
     */
    public final int kind;

    public AnimatorEndListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        LoaderAnimator loader;
        SubmitButton button;
        switch (kind) {
        case 1:
            loader = (LoaderAnimator) target;
            // prepareRestart is called before the animator starts again, so every cycle begins
            // with that preparation.
            loader.prepareRestart();
            loader.animator.start();
            return;
        case 0:
            button = (SubmitButton) this.target;
            if (button.hasResult) {
                button.startResultAnimation();
                return;
            } else {
                // State becomes 2 whether or not the loading animation follows; with progressStyle
                // 1 the method stops after this.
                button.state = 2;
                if (button.progressStyle != 1) {
                    // endless loading animation
                    button.loadingAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    button.loadingAnimator.setDuration(2000);
                    // -1 is ValueAnimator.INFINITE, so this repeats until cancelled; each frame
                    // passes a 0-to-1 value to ViewFadeUpdateListener kind 1, which stores it as
                    // loadingProgress.
                    button.loadingAnimator.setRepeatCount(-1);
                    button.loadingAnimator.addUpdateListener(new ViewFadeUpdateListener(button, 1));
                    button.loadingAnimator.start();
                    return;
                }
            }
            return;
        default:
            ((HideBottomViewOnScrollBehavior) target).currentAnimator = null;
            return;
        }
    }
}
