/*
 * Listens to the main upload batch of a face verification and decides what happens after it. Each
 * failed file is kept in failedFiles as an (index, file type) pair, with its error code added to
 * failedCodes. A later success for the same file type removes those pairs. onFinish records the
 * upload request in SdkContext. With nothing left failed it submits the verify task; otherwise it
 * offers the failures to the dispatcher and, if no listener handles them, flags a retry and passes
 * the list to uploadCallback.
 */
package face.upload;

import android.text.TextUtils;
import android.util.Pair;

import app.crypto.serialization.ToastUtils;
import app.face.UploadCallback;

import collect.CollectionUtils;

import com.veldavan.face.config.OSSConfig;
import com.veldavan.face.config.Protocol;
import com.veldavan.face.config.ProtocolContent;
import com.veldavan.face.log.RecordService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Predicate;

import oss.UploadSequenceHolder;
import sdk.SdkContext;

public final class OssUploadCallback implements UploadSequenceHolder.UploadListener {

    /**
     * Pairs of (upload index, file type) that are still failed; whether the list is empty decides
     * onFinish's branch.
     */
    public final CopyOnWriteArrayList failedFiles;
    /**
     * Distinct error codes seen so far; onFinish checks only whether Z6004 is present, to set the
     * retry flag.
     */
    public final CopyOnWriteArraySet failedCodes;

    public final UploadCallback uploadCallback;
    public final FaceVerifyTask verifyTask;
    /**
     * Last mapped code, starting at Z6004, written into the error event.
     */
    public String errorCode;

    public OssUploadCallback(FaceVerifyTask task, UploadCallback callback) {
        this.verifyTask = task;
        this.uploadCallback = callback;
        errorCode = "Z6004";
        failedFiles = new CopyOnWriteArrayList();
        failedCodes = new CopyOnWriteArraySet();
    }

    @Override
    public final boolean onUploadError(int idx, String url, String fileName, String errMsg, String fileType) {
        errorCode = FaceVerifyTask.mapErrorCode(verifyTask, idx);
        // The file type is the pair's second element, which SecondMatchPredicate matches when a
        // later upload of that type succeeds.
        failedFiles.add(new Pair(idx, fileType));
        Protocol protocol = SdkContext.getInstance().protocol;
        ProtocolContent content;
        OSSConfig config = null;
        // Each level of the protocol chain may be null. In that case no prefix check is made and
        // the mapped code stands.
        if (protocol != null) {
            content = protocol.protocolContent;
            if (content != null) {
                config = content.dtOSSConfig;
            }
        }

        // A file whose name starts with a non-empty configured chameleon prefix fails with Z6005
        // instead of the mapped code. E.g. with prefix "ch_", a failing "ch_1.jpg" at index 0
        // records Z6005, not Z6004.
        if (fileName != null && config != null && !TextUtils.isEmpty(config.chameleonFileNamePrefix) && fileName.startsWith(config.chameleonFileNamePrefix)) {
            errorCode = "Z6005";
            failedCodes.add("Z6005");
        } else {
            failedCodes.add(errorCode);
        }
        RecordService.getInstance().recordEvent(4, "ossUploadFileError", "idx", ToastUtils.concat(idx, ""), "fileName", fileName, "errMsg", errMsg, "errCode", errorCode);
        // The match ignores case. Only this error reports Z6003 at once and returns true; every
        // other error returns false.
        if ("InvalidAccessKeyId".equalsIgnoreCase(errMsg)) {
            FaceVerifyTask.VerifyListenerAdapter dispatcher = verifyTask.dispatcher;
            if (dispatcher != null) {
                dispatcher.onError("Z6003", errMsg);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onUploadSuccess(int idx, String url, String fileName, String fileType) {
        if (fileType != null) {
            // Removes every failed pair of this file type, whatever its index. E.g. failures (0,
            // "face") and (2, "face") both go on one success of type "face". A null type removes
            // nothing.
            Predicate pred = new SecondMatchPredicate(fileType);
            CollectionUtils.removeMatching(failedFiles, pred);
        }
        return false;
    }

    @Override
    public final void onFinish(int error, int success, String req, String[] resp) {
        FaceVerifyTask.VerifyListenerAdapter dispatcher = verifyTask.dispatcher;
        if (resp != null) {
            RecordService.getInstance().recordEvent(2, "uploadFilesForValidate", resp);
        }

        // A null or empty request falls back to SdkContext.ossRequest before it is stored as
        // uploadRequest.
        if (TextUtils.isEmpty(req)) {
            String ossReq = SdkContext.getInstance().ossRequest;
            req = ossReq;
        }

        SdkContext.getInstance().uploadRequest = req;
        if (failedFiles.isEmpty()) {
            RecordService.getInstance().recordEvent(2, "ossUploadFileSuccess", new String[]{"count", ToastUtils.concat(error, "")});
            if (dispatcher != null) {
                dispatcher.onContentUploadSuccess();
            }

            UploadBatch queue = verifyTask.uploadQueue;
            // uploadQueue and its callback must be set by this point; a null one throws
            // NullPointerException before the task is resubmitted.
            queue.callback.getClass();
            HashMap params = verifyTask.params;
            if (params != null) {
                // A clean upload clears the retry flag, and submit then sends the verify request
                // with the updated params.
                params.put("ossErrorRetry", Boolean.FALSE);
            }

            verifyTask.submit();
        } else {
            boolean handled = false;
            if (dispatcher != null) {
                handled = dispatcher.onContentUploadFailed(verifyTask, failedFiles);
            }

            // When the last adapter listener reports the failure as handled, nothing else happens:
            // no retry flag, no log and no uploadCallback call.
            if (!handled) {
                // Z6004 comes from index 0 or from the starting value, and only this code marks
                // the request for retry.
                if (failedCodes.contains("Z6004")) {
                    UploadBatch queue = verifyTask.uploadQueue;
                    queue.callback.getClass();
                    HashMap params = verifyTask.params;
                    if (params != null) {
                        params.put("ossErrorRetry", Boolean.TRUE);
                    }
                }

                ArrayList types = new ArrayList();
                Iterator iterator = failedFiles.iterator();

                while (iterator.hasNext()) {
                    Pair pair = (Pair) iterator.next();
                    // Keeps each non-null file type once; e.g. failures (0, a), (1, a) and (2,
                    // null) log [a].
                    if (pair.second != null && !types.contains(pair.second)) {
                        types.add(pair.second);
                    }
                }

                RecordService.getInstance().recordEvent(3, "ossUploadFail", new String[]{"failFileTypes", types.toString()});
                // The callback receives the live failedFiles list itself.
                uploadCallback.onSuccess(failedFiles);
            }
        }

    }

    @Override
    public final void onErrorMessage(String[] messages) {
        RecordService.getInstance().recordEvent(2, "uploadFilesError", messages);
    }

}
