package takephoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.cydalia.OcrTakePhotoPresenter;
import app.ocr.OcrPreviewView;

import com.veldavan.face.log.RecordService;

/**
 * Presenter of the take-photo page: turns the camera's photo into the page's picture. The times
 * of the last shutter, confirm and retake clicks let the page drop double clicks.
 */
public class TakePhotoPresenter implements OcrPreviewView.OcrCallback, OcrTakePhotoPresenter {
    public final TakePhotoSession session;
    public long lastTakePhotoTime;
    public long lastConfirmTime;
    public long lastRetakeTime;

    public TakePhotoPresenter(TakePhotoSession session) {
        this.session = session;
    }

    /** The camera's JPEG (null when the capture failed) becomes the page's picture. */
    public void onPhotoTaken(byte[] jpeg) {
        Bitmap picture = jpeg != null ? BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length) : null;
        if (picture == null) {
            RecordService.getInstance().recordEvent(4, "ocrTakePhoto", "errMsg", "noPicture");
            return;
        }
        session.capturedPicture = picture;
        if (session.previewView != null) {
            session.previewView.setTakenPicture(picture);
        }
    }
}
