package capture;

import app.camera.CameraInterface;
import app.camera.MainThreadRunnable;
import app.camera.ResultCallback;

import com.veldavan.face.log.RecordService;

import takephoto.TakePhotoPresenter;

/**
 * Takes a photo with the camera the view hands over and gives it to the presenter on the main
 * thread.
 */
public class CaptureTask implements ResultCallback<CameraInterface> {
    public final TakePhotoPresenter presenter;

    public CaptureTask(TakePhotoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(CameraInterface camera) {
        if (camera == null) {
            RecordService.getInstance().recordEvent(4, "ocrTakePhoto", "errMsg", "cameraIsNull");
            return;
        }
        camera.takePhoto(new MainThreadRunnable() {
            @Override
            public void run() {
                presenter.onPhotoTaken(data);
            }
        });
    }
}
