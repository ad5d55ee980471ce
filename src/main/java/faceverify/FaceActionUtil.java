/*
 * Maps numeric liveness action codes to the names the engine uses. It also box-blurs a bitmap by
 * averaging each pixel's square neighbourhood.
 */
package faceverify;

import android.graphics.Bitmap;

/** Names of the liveness actions and the blur of the cover image. */
public final class FaceActionUtil {

    /** The name the engine knows an action code under; "" for codes it has none for. */
    public static String getActionName(int action) {
        // Code 4, negative codes and codes above 8 all fall through to the empty string.
        switch (action) {
            case 0:
                return "NoLiveness";
            case 1:
                return "zfaceBlinkLiveness";
            case 2:
                return "LeftYawLiveness";
            case 3:
                return "RightYawLiveness";
            case 5:
                return "LipMovementLiveness";
            case 6:
                return "PhotinusLiveness";
            case 7:
                return "NearFarLiveness";
            case 8:
                return "EquipmentLiveness";
            default:
                return "";
        }
    }

    /** Box-blurs the bitmap by radius pixels (in place when reuse is allowed and it is mutable). */
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        // Copies into a mutable ARGB_8888 bitmap unless reuse is allowed and the source is
        // mutable. A failed copy gives null, which is returned as is.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reads from pix and writes to out, so each average uses the original pixels and not ones
        // already blurred in this pass.
        int[] pix = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // The work grows with (2·radius+1)² per pixel, so large radii on full-size frames are
        // slow.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Neighbours outside the bitmap are skipped and n counts only those inside, so
                // edges average fewer pixels. With radius 1, a corner pixel uses 4 pixels and an
                // interior pixel uses 9.
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) continue;
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) continue;
                        int c = pix[yy * w + xx];
                        // Each channel is summed on its own, and the unsigned shift keeps alpha
                        // from turning negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Integer division truncates each channel's mean. n is at least 1 because the
                // pixel itself is always counted.
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
