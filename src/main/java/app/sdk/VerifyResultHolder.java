package app.sdk;

import java.util.Map;

/** What the face scan leaves for the host with its result: images, video paths and the verify info. */
public final class VerifyResultHolder {
    private static final VerifyResultHolder INSTANCE = new VerifyResultHolder();

    public String videoPath;
    public byte[] faceImage;
    public String deviceInfo;
    public String extraInfo;
    public byte[] previewImage;
    public byte[] faceData;
    public Map<String, String> verifyInfo;
    public String photinusVideoPath;

    public static VerifyResultHolder getInstance() {
        return INSTANCE;
    }
}
