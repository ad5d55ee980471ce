package com.mining.app.zxing.decoding;

import com.google.zxing.Result;

/**
 * Told whether a code was found in a picture.
 */
public interface DecodeCallback {

    void onDecodeSucceeded(Result result);

    void onDecodeFailed();
}
