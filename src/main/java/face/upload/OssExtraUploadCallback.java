/*
 * Listens to an upload batch of extra content and reports the outcome through a FaceVerifyTask's
 * dispatcher. Each file error maps its index to an error code with FaceVerifyTask.mapErrorCode and
 * logs it. onFinish then logs a success or failure event and calls onExtraContentUploadSuccess or
 * onExtraContentUploadFailed. Unlike OssUploadCallback, it keeps no list of failed files and never
 * resubmits the task.
 */
package face.upload;

import app.crypto.serialization.ToastUtils;

import com.veldavan.face.log.RecordService;

import oss.UploadSequenceHolder;

public final class OssExtraUploadCallback implements UploadSequenceHolder.UploadListener {

    public final FaceVerifyTask task;
    /**
     * Last mapped error code, starting at Z6004. onFinish puts it in the failure event, so it
     * reflects only the most recent onUploadError.
     */
    public String errorCode;

    public OssExtraUploadCallback(FaceVerifyTask t) {
        this.task = t;
        this.errorCode = "Z6004";
    }

    @Override
    public final boolean onUploadError(int idx, String url, String fileName, String errMsg, String fileType) {
        errorCode = FaceVerifyTask.mapErrorCode(task, idx);
        RecordService.getInstance().recordEvent(4, "ossUploadFileError", "idx", ToastUtils.concat(idx, ""), "fileName", fileName, "errMsg", errMsg, "errCode", errorCode);
        // Returns false for every error, whereas OssUploadCallback returns true on an invalid
        // access key.
        return false;
    }

    @Override
    public final boolean onUploadSuccess(int i, String url, String fileName, String fileType) {
        return  false;
    }

    @Override
    public final void onFinish(int error, int success, String req, String[] resp) {
        FaceVerifyTask.VerifyListenerAdapter dispatcher = task.dispatcher;
        // Success only when the two counts are equal, e.g. 3 and 3. A pair such as 3 and 2 takes
        // the failure branch, and the failure call's return value is ignored.
        if (error == success) {
            RecordService.getInstance().recordEvent(2, "ossUploadFileSuccess", new String[]{"count", ToastUtils.concat(success, "")});
            if (dispatcher != null) {
                dispatcher.onExtraContentUploadSuccess();
            }
        } else {
            RecordService.getInstance().recordEvent(2, "ossUploadFileFailed", new String[]{"count", ToastUtils.concat(success, ""), "code", errorCode});
            if (dispatcher != null) {
                dispatcher.onExtraContentUploadFailed();
            }
        }

    }

    @Override
    public final void onErrorMessage(String[] stringList) {
        RecordService.getInstance().recordEvent(2, "uploadFilesError", stringList);
    }

}
