package task;

import com.im.ImSdkState;
import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * The IM logout's result: marks the SDK state logged out once the logout went through.
 */
public final class CaptureTask implements V2TIMCallback {
    public final ImSdkState state;

    public CaptureTask(ImSdkState state) {
        this.state = state;
    }

    @Override
    public void onSuccess() {
        state.loggedIn = false;
    }

    @Override
    public void onError(int code, String desc) {
    }
}
