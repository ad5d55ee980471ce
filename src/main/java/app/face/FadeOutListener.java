/*
 * Animation listener that, when the animation ends, hides the controller's avatar view if there is
 * one and resets the controller's pageStatus to 0, even when there is no avatar view. It reaches
 * the controller through the MessageHandler it is given. Start and repeat events are ignored.
 */
package app.face;

import android.view.View;
import android.view.animation.Animation;

public final class FadeOutListener implements Animation.AnimationListener {

    public final MessageHandler messageHandler;

    public FadeOutListener(MessageHandler handler) {
        this.messageHandler = handler;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (messageHandler.owner.mAvatarView != null) {
            messageHandler.owner.mAvatarView.setVisibility(View.GONE);
        }
        messageHandler.owner.pageStatus = 0;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // skip
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // skip
    }
}
