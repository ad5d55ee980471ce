package app.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.veldavan.face.log.RecordService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import sdk.SdkContext;

/**
 * Files, images and native libraries of the face flow.
 */
public final class FaceMediaUtil {

    /** OSS object name of an upload: prefix_name.ext */
    public static String buildFileName(String prefix, String name, String ext) {
        return prefix + "_" + name + "." + ext;
    }

    public static String encodeBase64(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] readBytes(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            RecordService.getInstance().recordEvent(3, "readFile", "path", path, "errMsg", e.getMessage());
            return null;
        }
    }

    /** The file's content as Base64 text, or null. */
    public static String encodeFile(String path) {
        return encodeBase64(readBytes(path));
    }

    /** The image as JPEG bytes. */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** MD5 of the file as lower-case hex, or null. */
    public static String getFileHash(String path) {
        byte[] data = readBytes(path);
        if (data == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps the context the file helpers work in, when the session has none yet. */
    public static void prepareContext(Context context) {
        if (context != null && SdkContext.getInstance().context == null) {
            SdkContext.getInstance().context = context.getApplicationContext();
        }
    }

    /**
     * Loads the native library from the app's own lib folder after System.loadLibrary failed;
     * returns the loaded file's path, or null (the first failure is logged).
     */
    public static String loadLibraryFallback(String name, Throwable firstError) {
        Context context = SdkContext.getInstance().getContext();
        if (context != null) {
            File lib = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
            try {
                System.load(lib.getAbsolutePath());
                return lib.getAbsolutePath();
            } catch (Throwable t) {
                RecordService.getInstance().recordEvent(4, "loadLibrary", "name", name, "errMsg", String.valueOf(t));
            }
        }
        RecordService.getInstance().recordEvent(4, "loadLibrary", "name", name, "errMsg", String.valueOf(firstError));
        return null;
    }
}
