package app.task;

import com.veldavan.face.network.APICallback;

import face.upload.FaceVerifyTask;
import face.upload.OssUploadCallback;
import face.upload.UploadBatch;

import java.util.List;

import app.face.UploadCallback;
import oss.UploadSequenceHolder;

/**
 * Uploads the files a verify task waits for, file by file, to OssUploadCallback: when every file
 * is up the task is submitted, else the failed (index, name) pairs go to the verify callback's
 * onSuccess, which asks for a new signature without them.
 */
public final class UploadVerifyRunnable implements Runnable {
    public final FaceVerifyTask task;
    public final APICallback callback;

    public UploadVerifyRunnable(FaceVerifyTask task, APICallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        OssUploadCallback listener = new OssUploadCallback(task, new UploadCallback() {
            @Override
            public void onSuccess(List failedFiles) {
                callback.onSuccess(failedFiles);
            }
        });
        UploadBatch batch = task.uploadQueue;
        List entries = batch.entries;
        int uploaded = 0;
        for (Object item : entries) {
            UploadSequenceHolder.UploadEntry entry = (UploadSequenceHolder.UploadEntry) item;
            String error = upload(entry);
            if (error == null) {
                uploaded++;
                listener.onUploadSuccess(entry.index, entry.bucket, entry.fileName, entry.message);
            } else if (listener.onUploadError(entry.index, entry.bucket, entry.fileName, error, entry.message)) {
                // The listener has ended the verification (rejected keys).
                return;
            }
        }
        listener.onFinish(entries.size(), uploaded, null, null);
    }

    /**
     * Puts one file into the OSS bucket; the error text, null when it is up. The build holds no
     * OSS client (OSSConfig names no endpoint or keys), so no file gets up.
     */
    private String upload(UploadSequenceHolder.UploadEntry entry) {
        return "no OSS client";
    }
}
