package faceverify;

import com.veldavan.toyger.base.ToygerBiometricInfo;

import java.util.ArrayList;
import java.util.List;

/** The files and the biometric info the face engine left at the end of a scan. */
public final class FaceVerifyResult {
    public ToygerBiometricInfo biometricInfo;
    public List<VerifyFileItem> photos = new ArrayList<>();
    public List<VerifyFileItem> videoFiles = new ArrayList<>();
    public List<VerifyFileItem> metaFiles = new ArrayList<>();
    /** Set once the page that used the result has closed. */
    public boolean closed;

    /** The extra photos of the scan (names "multipic_..."). */
    public List<VerifyFileItem> getMultiPhotos() {
        List<VerifyFileItem> multi = new ArrayList<>();
        for (VerifyFileItem item : photos) {
            if (item.name != null && item.name.startsWith("multipic_")) {
                multi.add(item);
            }
        }
        return multi;
    }

    /** The video of the verify action, null when the scan made none. */
    public VerifyFileItem getVerifyVideo() {
        for (VerifyFileItem item : videoFiles) {
            if ("toyger_verify_video".equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    public List<VerifyFileItem> getMetaFiles() {
        return metaFiles;
    }
}
