package app.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * The last camera frame of the face scan (NV21) with its size and rotation, for the cover image,
 * the preview kept with the result and the state told in failure records.
 */
public final class FrameBuffer {
    public static final FrameBuffer INSTANCE = new FrameBuffer();

    public byte[] frameData;
    public int width;
    public int height;
    public int rotation;
    public Bitmap previewBitmap;
    public int frameCount;

    /** Keeps a frame of the preview. */
    public synchronized void update(byte[] data, int width, int height, int rotation) {
        this.frameData = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        frameCount++;
    }

    /** The NV21 frame as an upright bitmap; null without a frame. */
    public Bitmap toBitmap(int width, int height, int rotation, byte[] data) {
        if (data == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 90, out);
            byte[] jpeg = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (bitmap == null || rotation % 360 == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Throwable e) {
            return null;
        }
    }

    /** What the buffer holds, for the records. */
    public synchronized String getStateInfo() {
        return "frames=" + frameCount + ", size=" + width + "x" + height + ", rotation=" + rotation
                + ", hasFrame=" + (frameData != null);
    }

    /** Forgets the frames of the scan. */
    public synchronized void clear() {
        frameData = null;
        width = 0;
        height = 0;
        rotation = 0;
        frameCount = 0;
    }
}
