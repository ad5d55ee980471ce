package faceverify;

import app.sdk.FaceSdkState;
import app.sdk.FlowState;
import app.sdk.FrameBuffer;

import java.util.concurrent.CountDownLatch;

/** Run after a face page closed: puts the shared scan state back to the start for the next scan. */
public final class StateCleanupTask implements Runnable {
    private final FaceSdkState state;

    public StateCleanupTask(FaceSdkState state) {
        this.state = state;
    }

    @Override
    public void run() {
        synchronized (state) {
            state.flowState = FlowState.INIT;
            state.workState = FlowState.INIT;
            state.finished.set(false);
            state.scanLatch = new CountDownLatch(1);
            state.dialogLatch = new CountDownLatch(1);
            state.algoConfig.clear();
            state.configSynced = false;
            state.retryCount = 0;
        }
        FrameBuffer.INSTANCE.clear();
    }
}
