package com.veldavan.face.network;

/**
 * Answer of a verification-service request: the result on success, or the error code, message
 * and the side ("SERVER", "NETWORK", ...) that failed.
 */
public interface APICallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMsg, String faceCloudSdkStatus);
}
