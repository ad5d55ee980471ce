package animation;

import android.animation.ValueAnimator;

/**
 * A looping loader animation: its animator runs from the start again each time it ends, and a
 * click on its button starts it.
 */
public class LoaderAnimator {

    /** One pass of the loader, 0 to 1 */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    /** Puts the animator back at the start of a pass before it runs again. */
    public void prepareRestart() {
        animator.setCurrentFraction(0f);
    }

    /** The loader's button: starts the loop unless it already runs. */
    public void onButtonClick() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }
}
