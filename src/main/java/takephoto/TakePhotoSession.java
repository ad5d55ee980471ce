package takephoto;

import android.graphics.Bitmap;

import app.camera.CameraSurfaceView;
import app.ocr.OcrPreviewView;
import app.ocr.OcrStageHost;

import engine.OCREngine;

/**
 * What one take-photo page works with: the camera view, the page, the engine that takes the
 * confirmed photo, the stage host and the photo taken last.
 */
public class TakePhotoSession {
    public CameraSurfaceView cameraSurfaceView;
    public OcrPreviewView previewView;
    public OCREngine ocrEngine;
    public OcrStageHost stageHost;
    public Bitmap capturedPicture;
}
