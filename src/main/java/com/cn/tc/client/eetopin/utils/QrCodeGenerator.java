/*
 * Encodes text as a UTF-8 QR code at the requested size, turns it into a black-and-white bitmap,
 * and trims the white margin around the code. It returns null for null or empty text, or when
 * encoding throws WriterException.
 */
package com.cn.tc.client.eetopin.utils;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public final class QrCodeGenerator {

    public static Bitmap createQrCode(int width, int height, String text) {
        int trimX = 0;
        int trimY = 0;
        boolean trimFound = false;

        try {
            if (text != null && !"".equals(text) && text.length() >= 1) {


                Hashtable hints = new Hashtable();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BarcodeFormat format = BarcodeFormat.QR_CODE;
                BitMatrix matrix = new QRCodeWriter().encode(text, format, width, height, hints);
                // Holds one ARGB value per pixel in row-major order, at index y * width + x.
                int[] pixels = new int[width * height];

                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (matrix.get(x, y)) {
                            // The first dark module marks the edge of the quiet zone
                            if (!trimFound) {
                                trimFound = true;
                                trimX = x;
                                trimY = y;
                            }
                            // -16777216 is opaque black (0xFF000000) and -1 is opaque white.
                            pixels[y * width + x] = -16777216;
                        } else {
                            pixels[y * width + x] = -1;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                // Crops the same margin from all four sides, taken from the first dark module
                // found. With width 300, height 300 and that module at (20, 20), the result is the
                // 260-by-260 region starting at (20, 20). If the module lies in column 0, nothing
                // is cropped.
                if (trimX > 0 && trimX >= 0 && trimY >= 0) {
                    Bitmap cropped = Bitmap.createBitmap(
                            bitmap,
                            trimX,
                            trimY,
                            width - trimX * 2,
                            height - trimY * 2
                    );
                    return cropped;
                }
                return bitmap;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
