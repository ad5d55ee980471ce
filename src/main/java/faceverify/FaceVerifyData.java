package faceverify;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.toyger.base.algorithm.TGFaceAttr;

import java.util.Map;

/** What the face scan collected for the verify request: the images, the engine's signed content and the face found. */
public final class FaceVerifyData {

    /** Where the face was found in the frame. */
    public static final class FaceInfo {
        public Rect rect;
    }

    public Bitmap bestBitmap;
    public String videoPath = "";
    public byte[] faceImage;
    public byte[] overlayImage;
    public byte[] faceData;
    public TGFaceAttr faceAttr;
    public FaceInfo faceInfo;
    public OCRInfo ocrInfo;
    public String faceToken;
    public String deviceInfo;
    public String extraInfo;
    public String toygerSign;
    public String toygerContent;
    public String toygerRequest;
    public Map<String, String> verifyInfo;
}
