/*
 * Turns the verify request's outcome into calls on the ValidateCallback stored under
 * "zimValidateCallback" in params, and logs each answer with the zimId and the time since
 * startTime.
 */
package faceverify;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import java.util.HashMap;

import app.params.ValidateParams;
import validate.ValidateCallback;

/**
 * Answer of the verify request of one face scan: the server's JSON answer (retCode, retCodeSub,
 * retMessageSub) goes to the task's "zimValidateCallback" as passed (retCode "4000", the zim
 * service's OK) or as a server error with its sub code; a failed request as an error.
 */
public final class VerifyTaskCallback implements APICallback {
    public final ValidateParams validateParams;
    public final long startTime;
    public final HashMap params;

    public VerifyTaskCallback(ValidateParams validateParams, long startTime, HashMap params) {
        this.validateParams = validateParams;
        this.startTime = startTime;
        this.params = params;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject answer = null;
        // A failed cast or parse is recorded and leaves answer null, so retCode and subCode stay
        // null and the answer counts as a failure.
        try {
            answer = JSON.parseObject((String) result);
        } catch (RuntimeException e) {
            RecordService.getInstance().recordException(e);
        }
        String retCode = answer != null ? answer.getString("retCode") : null;
        String subCode = answer != null ? answer.getString("retCodeSub") : null;
        // Logged before the callback lookup, so the event is kept even when no callback is
        // registered; a null retCode is logged as "null".
        RecordService.getInstance().recordEvent(2, "zimValidate", "zimId", validateParams.zimId, "retCode", String.valueOf(retCode),
                "cost", String.valueOf(System.currentTimeMillis() - startTime));
        ValidateCallback callback = (ValidateCallback) params.get("zimValidateCallback");
        if (callback == null) {
            return;
        }
        // Only retCode "4000" passes; for example {"retCode":"5001"} with no retCodeSub goes to
        // onServerError with "Z1012" and its retMessageSub, while text that did not parse is
        // passed whole as the message.
        if ("4000".equals(retCode)) {
            callback.onSuccess();
        } else {
            callback.onServerError(TextUtils.isEmpty(subCode) ? "Z1012" : subCode,
                    answer != null ? answer.getString("retMessageSub") : String.valueOf(result));
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg, String side) {
        // Failed requests are logged with their code, message and side, but only the code and
        // message reach the callback.
        RecordService.getInstance().recordEvent(4, "zimValidate", "errCode", String.valueOf(errorCode),
                "errMsg", String.valueOf(errorMsg), "side", String.valueOf(side));
        ValidateCallback callback = (ValidateCallback) params.get("zimValidateCallback");
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }
}
