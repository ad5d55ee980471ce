/*
 * Dispatches UI messages to a FaceScanController by their what code, mostly passing arg1, arg2 or
 * obj on to one controller method. A few codes do more work inline: updating native state before
 * noting the shown action, fading out the avatar, clearing the photinus background, or starting
 * verification. handleMessage returns true for every code, unknown ones included, so no message
 * goes on to other handling.
 */
package app.face;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.veldavan.toyger.base.face.ToygerFaceService;

import app.sdk.FaceSdkState;
import sdk.SdkContext;

public final class MessageHandler implements Handler.Callback {

    public final FaceScanController owner;

    public MessageHandler(FaceScanController controller) {
        this.owner = controller;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        FaceScanController mc = owner;
        switch (msg.what) {
            case 901:
                mc.onCameraSizeChanged(msg.arg1, msg.arg2);
                break;
            case 912:
                mc.onChangePhotinusColor(msg.arg1);
                break;
            case 902:
                mc.onFaceComplete();
                break;
            case 903:
                // msg.obj must be a String or null here; any other type throws ClassCastException.
                mc.onErrorCode((String) msg.obj);
                break;
            case 914:
                ToygerFaceService faceService = FaceSdkState.INSTANCE.toygerService;
                if (faceService != null) {
                    // A failed native update is ignored, so currentShowAction is still recorded.
                    try {
                        faceService.updateNativeState(106, String.valueOf(msg.arg1));
                    } catch (Exception e) {
                    }
                }
                mc.currentShowAction = msg.arg1;
                break;
            case 904:
                // peekData returns the bundle without creating one, so showFaceTips may receive
                // null.
                mc.showFaceTips(msg.arg1, msg.arg2, msg.peekData());
                break;
            case 910:
                mc.retryFaceScan();
                break;
            case 911:
                mc.startPhotinus();
                break;
            case 923:
                // Nothing happens without the business fragment. The 200 ms fade from opaque to
                // clear finishes in FadeOutListener, which hides the avatar and resets pageStatus.
                if (mc.mBizFragment != null) {
                    mc.mBizFragment.onCameraPreviewBegin(1);
                    Animation animation = new AlphaAnimation(1.0F, 0.0F);
                    animation.setDuration(200);
                    animation.setAnimationListener(new FadeOutListener(this));

                    if (mc.mAvatarView != null) {
                        mc.mAvatarView.startAnimation(animation);
                    }
                }
                break;
            case 917:
                mc.mBizFragment.onPhotinusInterrupt();
                if (mc.mPhotinusView != null) {
                    mc.mPhotinusView.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case 913:
                SdkContext instance = SdkContext.getInstance();
                long l = System.currentTimeMillis();
                // Only the first such message sets the detect start time; later ones keep that
                // first timestamp.
                if (instance.faceDetectStartTime == 0) {
                    instance.faceDetectStartTime = l;
                }

                mc.generateFaceDetectInfos(true);

                // Pending what-0 messages on the countdown handler are dropped before the avatar
                // is shown.
                if (mc.mCountDown != null) {
                    Handler handler = mc.mCountDown.handler;
                    handler.removeMessages(0);
                    handler.removeCallbacks(null);
                }
                mc.showAvatar(true, true);
                // Photinus end is reported only when photinus is enabled, and always before verify
                // begin.
                if (FaceSdkState.INSTANCE.photinusEnabled) {
                    mc.mBizFragment.onPhotinusEnd();
                }
                mc.mBizFragment.onVerifyBegin();
                break;
            case 924:
                mc.mBizFragment.onPhotinusEnd();
                if (mc.mPhotinusView != null) {
                    mc.mPhotinusView.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
        }
        return true;
    }
}
