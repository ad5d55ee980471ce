package app.sdk;

import android.os.Handler;

import app.camera.CameraSurfaceView;

import camera.probe.ExposureProbe;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.toyger.base.face.ToygerFaceService;

import faceverify.ChameleonState;
import faceverify.FaceVerifyData;
import faceverify.FaceVerifyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.SdkContext;

/**
 * State of the running face scan shared by its controller, its handlers and the flow bridge:
 * the scan state, the latches the scan thread waits on, switches, counters and what the OCR step
 * left for the face step.
 */
public final class FaceSdkState {
    public static final FaceSdkState INSTANCE = new FaceSdkState();

    /** What the OCR step read, for the face step's request. */
    public static class OcrData {
        public byte[] frontImage;
        public byte[] backImage;
        public OCRInfo ocrInfo;
    }

    public final OcrData ocrData = new OcrData();
    public FlowState flowState = FlowState.INIT;
    public FlowState workState = FlowState.INIT;
    public AtomicBoolean finished = new AtomicBoolean(false);
    public CountDownLatch scanLatch = new CountDownLatch(1);
    public CountDownLatch dialogLatch = new CountDownLatch(1);
    public Handler uiHandler;
    public final JSONObject algoConfig = new JSONObject();
    public boolean configSynced;
    public boolean photinusEnabled;
    public boolean actionNeeded;
    public boolean needVideo;
    public boolean running;
    public boolean destroyed;
    public int retryCount;
    public ToygerFaceService toygerService;
    public FaceVerifyData verifyData = new FaceVerifyData();
    public FaceVerifyResult verifyResult;
    public ChameleonState chameleonState;
    public CameraSurfaceView cameraView;
    public ExposureProbe exposureProbe;
    public IFlowCheck flowBridge;
    /** The engine's result of the attempt before a retry. */
    public FaceVerifyResult lastResult;

    /** Lets a thread waiting on the latch go on. */
    public static void releaseLatch(CountDownLatch latch) {
        if (latch != null) {
            while (latch.getCount() > 0) {
                latch.countDown();
            }
        }
    }

    /** Ends the face scan once with a result code and the service's message. */
    public static void finishWithResult(String code, String rpcMsg) {
        FaceSdkState state = INSTANCE;
        if (!state.finished.compareAndSet(false, true)) {
            return;
        }
        state.running = false;
        state.workState = FlowState.RET;
        releaseLatch(state.scanLatch);
        releaseLatch(state.dialogLatch);
        RecordService.getInstance().recordEvent(2, "faceFinish", "code", code, "msg", rpcMsg);
        Map<String, String> extras = new HashMap<>();
        extras.put("rpcMsg", rpcMsg);
        SdkContext.getInstance().notifyResult(code, extras);
    }

    public static void sendResponse(String code, String msg) {
        finishWithResult(code, msg);
    }
}
