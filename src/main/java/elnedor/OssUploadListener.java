/*
 * Upload callback for the OCR images. Error messages are logged. A per-file error whose text is
 * "InvalidAccessKeyId" fails the controller with Z6003. Any other per-file error is logged and
 * reported to the controller as a finished upload with the error flag set. onFinish reports a
 * finished upload without the error flag only when successNum equals failNum, and onUploadSuccess
 * only returns false.
 */
package elnedor;

import com.veldavan.face.log.RecordService;

import app.crypto.serialization.ToastUtils;

import oss.UploadSequenceHolder;

public class OssUploadListener implements UploadSequenceHolder.UploadCallback {
    public final OcrController controller;
    public final String srcBizNo;

    public OssUploadListener(OcrController controller, String srcBizNo) {
        this.controller = controller;
        this.srcBizNo = srcBizNo;
    }

    @Override // oss.UploadSequenceHolder.UploadCallback
    public void onErrorMessage(String[] uploadResponse) {
        if (uploadResponse != null) {
            RecordService.getInstance().recordEvent(2, "uploadFilesError", uploadResponse);
        }
    }

    @Override // oss.UploadSequenceHolder.UploadCallback
    public void onFinish(int successNum, int failNum, String totalTime, String[] autoUploadErrors) {
        // For example 1 success and 1 failure report, while 2 and 0 do not; the return value of
        // getUploadedFile is passed through unchanged.
        if (successNum == failNum) {
            OcrController ocrController = this.controller;
            ocrController.uploadFinished(false, ocrController.getUploadedFile(), this.srcBizNo);
        }
    }

    @Override // oss.UploadSequenceHolder.UploadCallback
    public boolean onUploadError(int filePathIndex, String uploadData, String uploadTime, String localPath, String uploadUrl) {
        boolean z;
        // The comparison ignores case, so "invalidaccesskeyid" also fails with Z6003 and returns
        // true.
        if ("InvalidAccessKeyId".equalsIgnoreCase(uploadUrl)) {
            this.controller.fail("Z6003");
            z = true;
        } else {
            RecordService.getInstance().recordEvent(4, "ossUploadFileError", "idx", ToastUtils.concat(filePathIndex, ""), "fileName", uploadTime, "errMsg", uploadUrl);
            OcrController ocrController = this.controller;
            // Other errors are logged at level 4 and hand the upload to the controller with true
            // as its first argument; the method then returns false.
            ocrController.uploadFinished(true, ocrController.getUploadedFile(), this.srcBizNo);
            z = false;
        }
        return z;
    }

    @Override // oss.UploadSequenceHolder.UploadCallback
    public boolean onUploadSuccess(int filePathIndex, String data, String objectKey, String imgLocalPath) {
        return false;
    }
}
