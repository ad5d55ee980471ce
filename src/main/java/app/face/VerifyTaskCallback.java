/*
 * Handles the outcome of an API call. Either way it submits the verify task held in the owner's
 * tasks[0] slot. On error it first records a getCollectionSigError event with code, message and
 * type. On success it builds a new task from the returned string and stores it in that slot before
 * submitting it.
 */
package app.face;

import android.text.TextUtils;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import face.upload.FaceVerifyTask;

import java.util.ArrayList;
import java.util.List;

public final class VerifyTaskCallback implements APICallback {

    public final boolean keepFiles;
    public final List failedFiles;
    public final VerifyTaskHolder owner;

    public VerifyTaskCallback(VerifyTaskHolder holder, ArrayList failedFiles,
                              boolean keepFiles) {
        this.owner = holder;
        this.failedFiles = failedFiles;
        this.keepFiles = keepFiles;
    }

    @Override
    public final void onError(String code, String msg, String errorType) {
        RecordService instance = RecordService.getInstance();
        int level = 4;
        String keyInfo;

        // An empty or null field becomes the literal "NULL", so no value in the event is blank.
        if (TextUtils.isEmpty(code))
            code = "NULL";
        keyInfo = "errCode";
        // Slots 0 to 5 hold key and value pairs in order: errCode, errMsg, errType.
        String[] arrayOfString = new String[6];
        arrayOfString[0] = keyInfo;
        arrayOfString[1] = code;

        if (TextUtils.isEmpty(msg))
            msg = "NULL";
        keyInfo = "errMsg";
        arrayOfString[2] = keyInfo;
        arrayOfString[3] = msg;

        if (TextUtils.isEmpty(errorType))
            errorType = "NULL";
        keyInfo = "errType";
        arrayOfString[4] = keyInfo;
        arrayOfString[5] = errorType;
        instance.recordEvent(level, "getCollectionSigError", arrayOfString);
        (owner.tasks[0]).submit();
    }

    @Override
    public final void onSuccess(Object result) {
        VerifyTaskHolder holder = owner;
        // The result must be a String; it is passed with the stored failedFiles and keepFiles and
        // a false first argument.
        FaceVerifyTask verifyTask = holder.scanController.getVerifyTask(false, (String)result, failedFiles, keepFiles);
        holder.tasks[0] = verifyTask;
        (holder.tasks[0]).submit();
    }
}
