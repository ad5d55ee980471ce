package engine;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.veldavan.face.log.RecordService;

/**
 * Takes the photos of the OCR step to the identify controller. While the user has not yet
 * answered an identify error box (userConfirmed false), a new photo is held until the user
 * confirms and resume is called.
 */
public class OCREngine {
    /** Receives a photo to identify. */
    public interface PictureHandler {
        void onPicture(Bitmap picture, RectF cropRect, String source);
    }

    public final PictureHandler handler;
    public boolean userConfirmed = true;
    private Bitmap heldPicture;
    private RectF heldRect;
    private String heldSource;

    public OCREngine(PictureHandler handler) {
        this.handler = handler;
    }

    /** source is "camera" or "album". */
    public void processPicture(Bitmap picture, RectF cropRect, String source) {
        if (picture == null) {
            RecordService.getInstance().recordEvent(4, "ocrEngine", "errMsg", "pictureIsNull");
            return;
        }
        if (!userConfirmed) {
            heldPicture = picture;
            heldRect = cropRect;
            heldSource = source;
            return;
        }
        handler.onPicture(picture, cropRect, source);
    }

    /** Goes on after the user answered: a held photo is handed on now. */
    public void resume() {
        Bitmap picture = heldPicture;
        heldPicture = null;
        if (picture != null && userConfirmed) {
            processPicture(picture, heldRect, heldSource);
        }
    }
}
