package app.sdk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.camera.CameraCallback;
import app.camera.CameraData;
import app.camera.CameraSurfaceView;
import app.upload.FaceMediaUtil;

import camera.probe.ExposureProbe;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.toyger.base.face.ToygerFaceService;

import faceverify.ChameleonState;
import faceverify.FaceVerifyData;
import faceverify.FaceVerifyResult;
import faceverify.VerifyFileItem;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.SdkContext;

/**
 * State of the running face scan shared by its controller, its handlers and the flow bridge:
 * the scan state, the latches the scan thread waits on, switches, counters and what the OCR step
 * left for the face step.
 */
public final class FaceSdkState implements CameraCallback {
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

    /**
     * What the scan collected, for the engine to sign: the MD5 of each video and meta file of the
     * result by its name (alias when set), as JSON text; the names in excluded are left out.
     */
    public String getCaptureCollectInfo(List<String> excluded) {
        JSONObject info = new JSONObject();
        FaceVerifyResult result = verifyResult;
        if (result != null) {
            List<VerifyFileItem> files = new ArrayList<>(result.videoFiles);
            files.addAll(result.getMetaFiles());
            for (VerifyFileItem file : files) {
                String name = TextUtils.isEmpty(file.alias) ? file.name : file.alias;
                String md5 = FaceMediaUtil.getFileHash(file.path);
                if (name != null && md5 != null && (excluded == null || !excluded.contains(name))) {
                    info.put(name, md5);
                }
            }
        }
        return info.toJSONString();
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

    /** Hands a message to the scan page's handler (none once the page is gone). */
    private synchronized void post(int what, int arg1, int arg2, Object obj) {
        if (uiHandler != null) {
            uiHandler.sendMessage(Message.obtain(uiHandler, what, arg1, arg2, obj));
        }
    }

    @Override
    public void onCameraStarted() {
        // The preview runs: the page fades its cover out.
        post(923, 0, 0, null);
    }

    @Override
    public void onCameraStopped() {
        RecordService.getInstance().recordEvent(2, "faceScan", "status", "camera stopped");
    }

    @Override
    public void onSurfaceChanged(double previewWidth, double previewHeight) {
        post(901, (int) previewWidth, (int) previewHeight, null);
    }

    @Override
    public void onError(Throwable t) {
        RecordService.getInstance().recordException(t);
        post(903, 0, 0, "Z1001");
    }

    /** Keeps the last frame for the cover image and the preview of the result. */
    @Override
    public void onPreviewFrame(CameraData data) {
        ByteBuffer buffer = data.buffer;
        if (buffer == null) {
            return;
        }
        byte[] frame = new byte[buffer.remaining()];
        buffer.duplicate().get(frame);
        CameraSurfaceView view = cameraView;
        int rotation = view != null && CameraSurfaceView.cameraInterface != null
                ? CameraSurfaceView.cameraInterface.getCameraViewRotation() : 0;
        FrameBuffer.INSTANCE.update(frame, data.previewWidth, data.previewHeight, rotation);
    }
}
