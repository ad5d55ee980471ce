/*
 * Records in a public flag whether the animation it listens to was cancelled.
 */
package app.ui.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class FabAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Set to true on cancel and never reset by this class, so a listener reused after a cancel
     * still reports true.
     */
    public boolean cancelled;

    public FabAnimatorListener(com.google.android.material.floatingactionbutton.a_2 owner) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        throw null;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        throw null;
    }

}
