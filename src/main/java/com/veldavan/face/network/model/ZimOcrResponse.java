package com.veldavan.face.network.model;

import android.text.TextUtils;

/**
 * Answer of the OCR identify request: result codes and the OCR info as JSON text.
 */
public class ZimOcrResponse {
    public String retCode;
    public String retCodeSub;
    public String retMessageSub;
    public String ocrInfo;

    /** Fills a missing sub code from the main code, so callers can report either. */
    public void fixParams() {
        if (TextUtils.isEmpty(retCodeSub)) {
            retCodeSub = retCode;
        }
    }
}
