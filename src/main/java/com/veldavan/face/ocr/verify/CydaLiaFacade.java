package com.veldavan.face.ocr.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldavan.face.verify.IOcrResultCallback;

import java.util.Map;

/**
 * Entry of the OCR step: holds the listener that receives the OCR results and opens the OCR page.
 * The loading activity calls both static methods by reflection, so their names and parameter
 * types must stay as they are.
 */
public final class CydaLiaFacade {
    public static IOcrResultCallback ocrListener;
    /** Parameters of the running OCR step, as the loading activity passed them. */
    public static Map ocrParams;

    private static void updateOcrCallback(IOcrResultCallback callback) {
        ocrListener = callback;
    }

    private static void startOcr(Context context, Map params) {
        ocrParams = params;
        Intent intent = new Intent();
        intent.setClassName(context, "com.veldavan.face.ocr.ui.OCRActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
