package oss;

import com.veldavan.face.config.OSSConfig;

/**
 * The files of one verification upload and the listeners that hear how each file and the whole
 * sequence went.
 */
public interface UploadSequenceHolder {

    /** One file to upload: its place in the sequence, bucket, object name, bytes and alias. */
    class UploadEntry {
        public final int index;
        public final String bucket;
        public final String fileName;
        public final byte[] data;
        public final OSSConfig config;
        public final boolean video;
        /** The name the verify request knows the file under. */
        public final String message;

        public UploadEntry(int index, String bucket, String fileName, byte[] data, OSSConfig config, boolean video, String message) {
            this.index = index;
            this.bucket = bucket;
            this.fileName = fileName;
            this.data = data;
            this.config = config;
            this.video = video;
            this.message = message;
        }
    }

    /** Hears each file's result and the end of the sequence. */
    interface UploadListener {
        /** true stops the sequence. */
        boolean onUploadError(int index, String url, String fileName, String errMsg, String fileType);

        boolean onUploadSuccess(int index, String url, String fileName, String fileType);

        void onFinish(int count, int success, String request, String[] responses);

        void onErrorMessage(String[] messages);
    }

    /** A listener of an upload that the OCR step started. */
    interface UploadCallback extends UploadListener {
    }
}
