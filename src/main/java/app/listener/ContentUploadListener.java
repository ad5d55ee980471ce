package app.listener;

import face.upload.FaceVerifyTask;

/**
 * A verify-task listener of the scan page: every outcome of the verify request ends the page
 * through sendErrorCode with the code and message it came with; upload failures are left to the
 * page (onContentUploadFailed).
 */
public abstract class ContentUploadListener extends FaceVerifyTask.VerifyListenerAdapter {

    /** The zim service's OK code, handed on as the result of a passed verification. */
    public static final String CODE_PASSED = "4000";

    /** Ends the page with a result code and the service's message (null when none). */
    public abstract void sendErrorCode(String errMsg, String errRPCField);

    @Override
    public void onValidateFail(String token, String type, String reason) {
        sendErrorCode(type, reason);
    }

    @Override
    public void onServerError(String code, String msg) {
        sendErrorCode(code, msg);
    }

    @Override
    public void onError(String code, String msg) {
        sendErrorCode(code, msg);
    }

    @Override
    public void onSuccess() {
        sendErrorCode(CODE_PASSED, null);
    }

    @Override
    public void onNextVerify(int code, String msg) {
        sendErrorCode(String.valueOf(code), msg);
    }
}
