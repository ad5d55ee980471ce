/*
 * Wraps the network callback for one OCR identify request. Each path first asks SdkContext whether
 * the time elapsed since startTime has expired for srcBizNo under "OcrDevice", and if so drops the
 * result. Errors go to the wrapped callback. A success is a map whose "data" entry is JSON parsed
 * into ZimOcrResponse. A retCode of "4000" with ocrInfo sends the parsed OCRInfo to the
 * "zimOcrIdentifyCallback" entry of param. Any other outcome calls that entry's onError with
 * retCodeSub, the whole response as JSON and "SERVER".
 */
package elnedor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.network.model.ZimOcrResponse;

import sdk.SdkContext;

import java.util.Map;

public final class OcrIdentifyCallback implements APICallback {
    public final APICallback callback;
    /**
     * The request's parameter map, read at success time for the caller's callback, which may
     * differ from the callback field.
     */
    public final Map param;
    public final String srcBizNo;
    public final long startTime;

    public OcrIdentifyCallback(String srcBizNo, long startTime, Map possibleValues, APICallback callback) {
        this.srcBizNo = srcBizNo;
        this.startTime = startTime;
        this.param = possibleValues;
        this.callback = callback;
    }

    @Override // com.veldavan.face.network.APICallback
    public void onError(String errorCode, String errorMsg, String faceCloudSdkStatus) {
        // Elapsed milliseconds are measured when the answer arrives, so a slow response can be
        // dropped even though it succeeded.
        if (!SdkContext.getInstance().isExpired(System.currentTimeMillis() - this.startTime, this.srcBizNo, "OcrDevice") && this.callback != null) {
            this.callback.onError(errorCode, errorMsg, faceCloudSdkStatus);
        }
    }

    @Override // com.veldavan.face.network.APICallback
    public void onSuccess(Object params) {
        Map map = (Map) params;
        if (!SdkContext.getInstance().isExpired(System.currentTimeMillis() - this.startTime, this.srcBizNo, "OcrDevice") && map != null) {
            // An empty result map is dropped with no callback at all.
            if (map.size() != 0) {
                String jsonResponse = (String) map.get("data");
                ZimOcrResponse zimResponse = new ZimOcrResponse();
                try {
                    zimResponse = JSON.parseObject(jsonResponse, ZimOcrResponse.class);
                    zimResponse.fixParams();
                } catch (Throwable cause) {
                    RecordService.getStackTraceString(cause);
                    if (zimResponse == null) {
                        zimResponse = new ZimOcrResponse();
                    }
                    zimResponse.retCode = null;
                }
                APICallback userCallback = (APICallback) this.param.get("zimOcrIdentifyCallback");
                // TextUtils.equals accepts a null retCode, which simply fails the "4000" test.
                if (TextUtils.equals(zimResponse.retCode, "4000") && zimResponse.ocrInfo != null) {
                    // ocrInfo is itself a JSON string, so it is parsed a second time into OCRInfo.
                    OCRInfo resultInfo = JSON.parseObject(zimResponse.ocrInfo, OCRInfo.class);
                    if (userCallback != null) {
                        userCallback.onSuccess(resultInfo);
                        return;
                    }
                    return;
                }
                if (userCallback != null) {
                    userCallback.onError(zimResponse.retCodeSub, JSON.toJSONString(zimResponse), "SERVER");
                }
            }
        }
    }
}
