package com.cn.tc.client.eetopin.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.cn.tc.client.eetopin.entity.ImageItem;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmap helpers: decode files and content uris at a bounded size, turn photos upright by their
 * EXIF orientation, cut, encode and write bitmaps.
 */
public final class ImageUtils {
    private static final int JPEG_QUALITY = 90;

    private ImageUtils() {
    }

    /** Rotation in degrees (0, 90, 180, 270) that the photo's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The item's file decoded, turned upright (its orientation, or the file's EXIF one when 0)
     * and scaled so its longer side is at most maxSize pixels. Null when it cannot be decoded.
     */
    public static Bitmap getImageAfterTransformed(ImageItem item, int maxSize) {
        if (item == null || item.imagePath == null) {
            return null;
        }
        int degree = item.orientation != 0 ? item.orientation : readPictureDegree(item.imagePath);
        return transform(decodeFile(item.imagePath, maxSize), degree, maxSize);
    }

    /** The file at path decoded, turned upright and scaled so its longer side is at most maxSize. */
    public static Bitmap getBigImageAfterTransformed(String path, int maxSize) {
        if (path == null) {
            return null;
        }
        return transform(decodeFile(path, maxSize), readPictureDegree(path), maxSize);
    }

    /** The image behind uri, scaled so its longer side is at most maxSize. Null on failure. */
    public static Bitmap getBitmapFromUri(Uri uri, Context context, int maxSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | SecurityException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxSize);
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        return transform(bitmap, 0, maxSize);
    }

    /** File path of a picked image: the uri's own path for file uris, else MediaStore's DATA column. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** The newest file in dir (the photo the camera just wrote there), or null when there is none. */
    public static File getLastCameraPhoto(String dir) {
        File[] files = dir == null ? null : new File(dir).listFiles();
        File last = null;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && (last == null || f.lastModified() > last.lastModified())) {
                    last = f;
                }
            }
        }
        return last;
    }

    /** The part of bitmap at (x, y) of size width × height. */
    public static Bitmap cutBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /** The bitmap as JPEG bytes. */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /** Writes the bitmap as JPEG to path; true when written. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the bitmap as JPEG to path and returns the file, or null when it was not written. */
    public static File saveBitmapReturnFileJpeg(Bitmap bitmap, String path) {
        return saveBitmapToFile(bitmap, path) ? new File(path) : null;
    }

    /** Same as {@link #saveBitmapReturnFileJpeg}. */
    public static File saveBitmapReturnFile(Bitmap bitmap, String path) {
        return saveBitmapReturnFileJpeg(bitmap, path);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Rotates bitmap by degree and scales it down so its longer side is at most maxSize. */
    static Bitmap transform(Bitmap bitmap, int degree, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = Math.min(1f, (float) maxSize / Math.max(w, h));
        if (degree % 360 == 0 && scale >= 1f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degree);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static Bitmap decodeFile(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize);
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Largest power of two that keeps the longer side at or above maxSize. */
    private static int sampleSize(int width, int height, int maxSize) {
        int sample = 1;
        int longer = Math.max(width, height);
        while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    /** QR code of content, width × height, black on white (zxing). Null for empty content or when encoding fails. */
    public static Bitmap createQRImage(String content, int width, int height) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * CODE 128 barcode of contents, desiredWidth × desiredHeight (zxing). With displayCode the
     * text is drawn under the bars, in bold when boldCode. Null when encoding fails.
     */
    public static Bitmap creatBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
                                      boolean displayCode, boolean boldCode) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Bitmap bars;
        try {
            bars = toBitmap(new MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, desiredWidth, desiredHeight));
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        if (!displayCode) {
            return bars;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setFakeBoldText(boldCode);
        paint.setTextAlign(Paint.Align.CENTER);
        int textHeight = (int) (paint.getFontSpacing() + 0.5f);
        Bitmap result = Bitmap.createBitmap(desiredWidth, desiredHeight + textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bars, 0, 0, null);
        canvas.drawText(contents, desiredWidth / 2f, desiredHeight + textHeight - paint.descent(), paint);
        return result;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
