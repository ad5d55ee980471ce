/*
 * Decodes a QR code or barcode from an image file and reports the outcome; run() calls exactly one
 * callback method, on whatever thread runs the task. decode first reads only the image size, picks
 * a power-of-two sample size, loads the reduced bitmap, copies its ARGB pixels and hands them to
 * zxing's MultiFormatReader.
 */
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code or barcode from a picture file (one picked from the gallery) with zxing and
 * reports it to the callback.
 */
public class ImageDecodeTask implements Runnable {
    /** Longer side the picture is sampled down to before decoding. */
    private static final int MAX_SIDE = 1024;

    private final String imagePath;
    private final DecodeCallback callback;

    public ImageDecodeTask(String imagePath, DecodeCallback callback) {
        this.imagePath = imagePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null path skips decoding and is reported as a failure.
        Result result = imagePath == null ? null : decode(imagePath);
        if (result != null) {
            callback.onDecodeSucceeded(result);
        } else {
            callback.onDecodeFailed();
        }
    }

    private static Result decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions, so no pixel memory is allocated for a large photo.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again keeps the longer side at 1024 or more. A
        // 4000x3000 photo: 4000/2=2000 gives sample 2, then 4000/4=1000 stops, so it decodes at
        // about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // One int per pixel, so this array is as large as the sampled bitmap.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER spends more time looking for a code, which suits a single still image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            // No code found gives null, which run() turns into onDecodeFailed.
            return null;
        }
    }
}
