/*
 * Receives the camera once it is available, tries to start a ToygerFaceService with the state's
 * algorithm config, stores it in the shared FaceSdkState on success, and always reports true or
 * false to initResult.
 */
package faceverify;

import android.content.Context;

import com.veldavan.face.log.RecordService;
import com.veldavan.toyger.base.face.ToygerFaceService;

import app.camera.CameraInterface;
import app.camera.ResultCallback;
import app.sdk.FaceSdkState;

/**
 * Once the camera is there, starts the face engine of the scan and tells the page whether the scan
 * can begin (true) or not (false).
 */
public final class FaceVerifyStarter implements ResultCallback<CameraInterface> {
    private final FaceSdkState state;
    private final Context context;
    private final ResultCallback<Boolean> initResult;

    public FaceVerifyStarter(FaceSdkState state, Context context, ResultCallback initResult) {
        this.state = state;
        this.context = context;
        this.initResult = initResult;
    }

    @Override
    public void onResult(CameraInterface camera) {
        boolean started = false;
        // Without a camera or a context the engine is never built, and the page gets false.
        if (camera != null && context != null) {
            ToygerFaceService service = new ToygerFaceService();
            try {
                started = service.init(context, state.algoConfig);
            } catch (Throwable e) {
                RecordService.getInstance().recordException(e);
            }
            // State is written before initResult runs, so a page that gets true already finds
            // toygerService set and running true.
            if (started) {
                state.toygerService = service;
                state.configSynced = true;
                state.running = true;
            }
        }
        initResult.onResult(started);
    }
}
