package app.params;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;

import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.network.model.OCRInfo;

import java.util.List;
import java.util.Map;

/**
 * What one face verification request carries: the scan's results and upload names, filled by the
 * scan page, and the payload ValidateTask builds from them into resultData.
 */
public class ValidateParams {
    public String appId;
    public Context context;
    public String extParams;
    public String faceToken;
    public Protocol protocol;
    public ProtocolContent protocolContent;
    public String zimId;

    /** Upload names of the verify video, the face image and the photinus files. */
    public String videoName;
    public String videoFileId;
    public String faceImageName;
    public String photinusMetaPath;
    public String photinusVideoPath;
    /** Extra images as (name, "/bucket/file") pairs. */
    public List<Pair<String, String>> imagePaths;
    public List<String> chameleonFiles;
    public String chameleonInfo;
    public List<String> voiceAudioFileIds;
    public List<String> screenVideoFileIds;
    public String verifyVideoPath;
    public String verifyVideoMd5;

    public OCRInfo ocrInfo;
    public byte[] certPhoto;
    public String deviceInfo;
    public String toygerSign;
    public String toygerContent;
    public String toygerRequest;
    public int retryCount;
    public Rect faceRect;
    public float confidence;
    public float quality;

    /** Collected blob text, or the already serialized content and its signature. */
    public String blobContent;
    public byte[] contentBytes;
    public byte[] contentSigBytes;
    public String metaInfo;
    public String runtimeHash;
    public String sgomTokenKey;
    /** Extra entries to add to the request's collect info. */
    public Map<String, Object> extraParams;

    /** The request body ValidateTask built. */
    public String resultData;
}
