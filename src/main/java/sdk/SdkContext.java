package sdk;

import android.content.Context;

import app.flow.NextFlowHandler;

import com.veldavan.face.api.IDTUIListener;
import com.veldavan.face.config.AndroidClientConfig;
import com.veldavan.face.config.AndroidDocConfig;
import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.verify.IFlowCheck;
import com.veldavan.face.verify.IOcrResultCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * State of one verification session: the contexts, the protocol the server sent, the session id
 * (zimId), the switches of the flow and the listeners of the host. The verifier that starts a
 * session fills it; every page of the flow reads it.
 */
public final class SdkContext {
    private static volatile SdkContext instance;

    /** Receives the end result of the session: a code ("Z..." on failure) and extras. */
    public interface ResultListener {
        void onResult(String code, Map<String, String> extras);
    }

    public Context context;
    public Context callerContext;
    public ResultListener resultListener;
    public String zimId;
    public String appId;
    public String extParams;
    public String deviceToken;
    public String guardToken;
    public String language;
    public Protocol protocol;
    public OSSConfig ossConfig;
    public OSSConfig localOssConfig;
    public Map<String, Object> wishConfig;
    public IFlowCheck flowBridge;
    public IOcrResultCallback ocrResultCallback;
    public IDTUIListener uiListener;
    public NextFlowHandler nextFlowHandler;
    public Class loadingFragmentClass;
    public String suitableType;
    public String networkStage;
    public String currentStage;
    public String ossRequest;
    public String uploadRequest;
    public String rareCharCertName;
    public String rareCharCertNo;
    public String replaceFrom;
    public String replaceTo;
    public long faceDetectStartTime;
    public boolean isLandscape;
    public boolean useHalfWidthRect;
    public boolean needErrorDialog = true;
    public boolean showErrorDialog = true;
    public boolean transparentStatusBar;
    public boolean useOverlayImage;
    public boolean videoEnabled;
    public boolean chameleonEnabled;
    public boolean contentSigEnabled;
    public boolean extraCollectInfoEnabled;

    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** The context of the host page that started the session. */
    public Context getCallerContext() {
        return callerContext;
    }

    public ProtocolContent getProtocolContent() {
        return protocol != null ? protocol.protocolContent : null;
    }

    public ProtocolContent getCurrentProtocol() {
        return getProtocolContent();
    }

    public AndroidClientConfig getAndroidClientConfig() {
        ProtocolContent content = getProtocolContent();
        return content != null ? content.androidClientConfig : null;
    }

    public AndroidClientConfig getClientConfig() {
        return getAndroidClientConfig();
    }

    /** The OSS settings set for the session, else those of the protocol. */
    public OSSConfig getOssConfig() {
        if (ossConfig != null) {
            return ossConfig;
        }
        ProtocolContent content = getProtocolContent();
        return content != null ? content.dtOSSConfig : null;
    }

    /** The step that runs now is a document (ID card OCR) step. */
    public boolean isOcrMode() {
        ProtocolContent content = getProtocolContent();
        return content != null && content.getCurrentProtocol() instanceof AndroidDocConfig;
    }

    /** The session reads the ID card chip (NFC) rather than scanning a face. */
    public boolean isNfcMode() {
        ProtocolContent content = getProtocolContent();
        return content != null && "NFC".equalsIgnoreCase(content.type);
    }

    /** The OCR pages are part of this build. */
    public boolean isDocFlowReady() {
        try {
            Class.forName("com.veldavan.face.ocr.ui.OCRActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public String getSuitableType() {
        return suitableType;
    }

    public void setSuitableType(String suitableType) {
        this.suitableType = suitableType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getGuardToken() {
        return guardToken;
    }

    public String getLanguage() {
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    /**
     * True when an answer belongs to another session than the one running now (its biz number is
     * not the current zimId); such an answer is dropped.
     */
    public boolean isExpired(long elapsed, String bizNo, String where) {
        if (zimId != null && zimId.equals(bizNo)) {
            return false;
        }
        RecordService.getInstance().recordEvent(3, "sessionExpired", "where", where, "bizNo", String.valueOf(bizNo), "cost", String.valueOf(elapsed));
        return true;
    }

    /** Ends the session with an error code and the code of the step that failed. */
    public void sendError(String code, String subCode) {
        Map<String, String> extras = new HashMap<>();
        extras.put("subCode", subCode);
        notifyResult(code, extras);
    }

    public void notifyResult(String code, Map<String, String> extras) {
        RecordService.getInstance().recordEvent(2, "notifyResult", "code", code);
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(code, extras);
        }
    }
}
