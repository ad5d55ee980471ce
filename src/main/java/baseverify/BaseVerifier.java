package baseverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.verify.IFlowCheck;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import sdk.SdkContext;

/**
 * Starts the steps of a verification: the init request, the face scan, the document (OCR) step
 * and the chip (NFC) step.
 */
public final class BaseVerifier {
    static final String FACE_ACTIVITY = "com.veldavan.face.ui.ToygerPortActivity";
    static final String OCR_ACTIVITY = "com.veldavan.face.ocr.ui.OCRActivity";

    /** Parameters of the init request for the session; the answer goes to callback. */
    public static Map<String, Object> buildInitRequest(String zimId, String metaInfo, APICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("zimId", zimId);
        params.put("metaInfo", metaInfo);
        params.put("callback", callback);
        return params;
    }

    /** Opens the face scan page of the flow (the flow's own class when it names one). */
    public static boolean startVerify(Context context, Map params) {
        IFlowCheck flow = SdkContext.getInstance().flowBridge;
        Intent intent = new Intent();
        Class clazz = flow != null ? flow.getFaceVerifyClazz() : null;
        if (clazz != null) {
            intent.setClass(context, clazz);
        } else {
            intent.setClassName(context, FACE_ACTIVITY);
        }
        return start(context, intent, params);
    }

    /** The next step is a face step. */
    public static boolean startClientVerify(Context context, Map params) {
        return startVerify(context, params);
    }

    /** The next step is a document (ID card OCR) step. */
    public static boolean startDocVerify(Context context, Map params) {
        Intent intent = new Intent();
        intent.setClassName(context, OCR_ACTIVITY);
        return start(context, intent, params);
    }

    /** This build has no chip (NFC) reading step: the session ends as not supported. */
    public static boolean startNfcVerify(Context context, Map params) {
        RecordService.getInstance().recordEvent(4, "nfcVerify", "errMsg", "notSupported");
        SdkContext.getInstance().notifyResult("Z1004", null);
        return false;
    }

    private static boolean start(Context context, Intent intent, Map params) {
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (value instanceof Serializable) {
                    intent.putExtra(String.valueOf(key), (Serializable) value);
                }
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            RecordService.getInstance().recordEvent(4, "startVerify", "errMsg", RecordService.getStackTraceString(e));
            return false;
        }
    }
}
