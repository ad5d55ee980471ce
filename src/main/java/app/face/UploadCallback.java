package app.face;

import java.util.List;

/**
 * Told when an upload batch has finished with failures no listener handled; it gets every failed
 * (index, file type) pair.
 */
public interface UploadCallback {

    void onSuccess(List failedFiles);
}
