/*
 * Decides which methods work by the single source object it wraps: the activity result of a photo
 * capture or pick for PhotoCropHelper, list access for an item provider, Reed-Solomon correction
 * of barcode codewords, and a Gson constructor that always fails. On RESULT_OK, onActivityResult
 * calls cropImage on the helper. It tries the pending camera URI first, then the returned data
 * URI, then a thumbnail bitmap saved to a file. Every other outcome is reported through the
 * helper's callback. decodeBytes corrects codewords in place in the caller's array.
 */
package com.cn.tc.client.eetopin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.JsonIOException;
import com.google.zxing.ChecksumException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;
import adapter.ItemProvider;

/**
 * Which methods work depends on the constructor. onActivityResult needs a PhotoCropHelper, getItem
 * and getItemCount a List, decodeBytes a ReedSolomonDecoder and construct a String.
 */
public final class ImageResultHandler implements ActivityResultCallback, ItemProvider, ObjectConstructor {
    /**
     * Set once by either constructor; its runtime type must match the method being called.
     */
    public final Object source;

    public ImageResultHandler(Object obj) {
        this.source = obj;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        PhotoCropHelper helper = (PhotoCropHelper) this.source;
        int resultCode = activityResult.getResultCode();
        // Any code other than RESULT_OK and RESULT_CANCELED reports a capture failure.
        if (resultCode == Activity.RESULT_OK) {
            // A pending camera URI, set before the capture was launched, takes precedence over any
            // returned data.
            Uri pendingUri = helper.pendingUri;
            if (pendingUri != null) {
                helper.cropImage(pendingUri, helper.callback);
            } else {
                Intent data = activityResult.getData();
                if (data != null && data.getData() != null) {
                    helper.cropImage(data.getData(), helper.callback);
                } else if (data != null && data.getExtras() != null) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (bitmap != null) {
                        File saveTempFile = helper.saveBitmap(bitmap);
                        if (saveTempFile != null) {
                            helper.cropImage(Uri.fromFile(saveTempFile), helper.callback);
                        } else {
                            PhotoCropHelper.CropCallback callback = helper.callback;
                            if (callback != null) {
                                callback.onError("获取照片失败");
                            }
                        }
                    } else {
                        PhotoCropHelper.CropCallback callback = helper.callback;
                        if (callback != null) {
                            callback.onError("获取照片失败");
                        }
                    }
                } else {
                    PhotoCropHelper.CropCallback callback = helper.callback;
                    if (callback != null) {
                        callback.onError("获取照片失败");
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            PhotoCropHelper.CropCallback callback3 = helper.callback;
            if (callback3 != null) {
                callback3.onCancel();
            }
        } else {
            PhotoCropHelper.CropCallback callback3 = helper.callback;
            if (callback3 != null) {
                callback3.onError("拍照失败");
            }
        }
    }

    @Override
    public Object getItem(int position) {
        List list = (List) this.source;
        // Out-of-range positions return "" instead of throwing.
        return (position < 0 || position >= list.size()) ? "" : list.get(position);
    }

    @Override
    public int getItemCount() {
        return ((List) this.source).size();
    }

    // 纠错：mode 为 0 时处理全部码字，否则只处理奇数或偶数位置的码字
    public void decodeBytes(byte[] data, int start, int dataCount, int ecCount, int mode) throws ChecksumException {
        // Mode 1 takes the even positions and mode 2 the odd ones, halving both the array and the
        // error-correction count. Example: total 10 in mode 2 copies positions 1, 3, 5, 7 and 9
        // into converted[0..4], and for ecCount 4 it decodes with 2 error-correction codewords.
        int total = dataCount + ecCount;
        int divisor;
        if (mode == 0) {
            divisor = 1;
        } else {
            divisor = 2;
        }
        int[] converted = new int[total / divisor];
        int jj = 0;
        for (int ii = 0; ii < total; ii++) {
            if (mode == 0 || ii % 2 == mode - 1) {
                // & 0xff turns signed bytes into codeword values in 0..255.
                converted[ii / divisor] = data[ii + start] & 0xff;
            }
        }
        try {
            ((ReedSolomonDecoder) this.source).decode(converted, ecCount / divisor);
        } catch (ReedSolomonException e) {
            // A decoder failure is reported as ZXing's ChecksumException.
            throw ChecksumException.getChecksumInstance();
        }
        // Only data codewords are written back; the corrected error-correction codewords are
        // discarded. The same parity filter maps position jj back to converted[jj / divisor].
        for (; jj < dataCount; jj++) {
            if (mode == 0 || jj % 2 == mode - 1) {
                data[jj + start] = (byte) converted[jj / divisor];
            }
        }
    }

    @Override
    public Object construct() {
        // Always throws JsonIOException carrying the stored string.
        throw new JsonIOException((String) this.source);
    }

    public ImageResultHandler(int kind) {
        // Kind 4 builds a ReedSolomonDecoder over GenericGF.MAXICODE_FIELD_64; any other kind starts
        // with an empty list.
        switch (kind) {
            case 4:
                this.source = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
                return;
            default:
                this.source = new ArrayList<>();
                return;
        }
    }
}
