package faceverify;

import android.text.TextUtils;
import android.util.Pair;

import app.params.ValidateParams;

import com.veldavan.face.network.model.Meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds what the verify request's meta must name besides the collector's own output: the uploaded
 * files, the extra collect entries and the files left out after a failed upload.
 */
public final class VerifyMetaHelper {

    private VerifyMetaHelper() {
    }

    /**
     * Copies the request's extra entries into the collect info.
     */
    public static void addExtraParams(Map<String, Object> collectInfo, ValidateParams params, List failedFiles) {
        if (collectInfo != null && params.extraParams != null) {
            collectInfo.putAll(params.extraParams);
        }
    }

    /**
     * Names the files whose upload failed, so the server does not look for them.
     */
    public static void addExcludedFiles(Meta meta, ValidateParams params, List failedFiles) {
        if (failedFiles != null && !failedFiles.isEmpty()) {
            collectInfo(meta).put("excludeFiles", new ArrayList(failedFiles));
        }
    }

    /**
     * Names the uploaded files (face image, verify video, photinus files, extra images and
     * chameleon files) under which the server finds them.
     */
    public static void addFileNames(Meta meta, ValidateParams params, List failedFiles) {
        Map<String, Object> info = collectInfo(meta);
        putName(info, "faceImageName", params.faceImageName);
        putName(info, "verifyVideoName", params.videoName);
        putName(info, "photinusMetadataFileId", params.photinusMetaPath);
        putName(info, "photinusVideoFileId", params.photinusVideoPath);
        if (params.imagePaths != null && !params.imagePaths.isEmpty()) {
            Map<String, String> images = new HashMap<>();
            for (Pair<String, String> pair : params.imagePaths) {
                images.put(pair.first, pair.second);
            }
            info.put("images", images);
        }
        if (params.chameleonFiles != null && !params.chameleonFiles.isEmpty()) {
            info.put("chameleonFiles", new ArrayList<>(params.chameleonFiles));
            putName(info, "chameleonInfo", params.chameleonInfo);
        }
    }

    private static Map<String, Object> collectInfo(Meta meta) {
        if (meta.collectInfo == null) {
            meta.collectInfo = new HashMap<>();
        }
        return meta.collectInfo;
    }

    private static void putName(Map<String, Object> info, String key, String name) {
        if (!TextUtils.isEmpty(name)) {
            info.put(key, name);
        }
    }
}
