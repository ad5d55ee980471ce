/*
 * Downloads model files named by URL into a "face_models" folder under the app's files directory.
 * download collects the URLs on the caller's thread and then fetches them one at a time on a new
 * thread. Each file is first written to a ".part" file and renamed only when complete. The
 * callback gets false as soon as any fetch fails.
 */
package common;

import android.content.Context;
import android.net.Uri;

import com.veldavan.face.log.RecordService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the algorithm model files the server names (by URL) into the app's files, once; a file
 * already there is kept until clearCache. The callback hears, off the main thread, whether every
 * file is there.
 */
public final class ModelDownloader {

    /** Hears the end of a download. */
    public interface Callback {
        void onFinish(boolean success);
    }

    public static File cacheDir(Context context) {
        return new File(context.getFilesDir(), "face_models");
    }

    public static void clearCache(Context context) {
        // listFiles returns null when the folder does not exist, and then there is nothing to
        // delete.
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** force downloads again files that are already there. */
    public static void download(final Context context, List modelFiles, List qualityModelFiles, final boolean force, final Callback callback) {
        final List<String> urls = new ArrayList<>();
        // Model URLs come first, then quality model URLs; a null list adds nothing, and each item
        // is turned into a string.
        for (List list : new List[]{modelFiles, qualityModelFiles}) {
            if (list != null) {
                for (Object item : list) {
                    urls.add(String.valueOf(item));
                }
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                File dir = cacheDir(context);
                dir.mkdirs();
                for (String url : urls) {
                    File target = new File(dir, String.valueOf(Uri.parse(url).getLastPathSegment()));
                    if (target.exists() && !force) {
                        continue;
                    }
                    // Stops at the first failure, so the URLs after it are not fetched.
                    if (!fetch(url, target)) {
                        success = false;
                        break;
                    }
                }
                // Runs on the download thread, not the main thread.
                callback.onFinish(success);
            }
        }, "ModelDownloader").start();
    }

    private static boolean fetch(String url, File target) {
        // Writing to a ".part" file keeps a half-written download from taking the final name,
        // which the exists() check would otherwise count as done.
        File part = new File(target.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 is turned into an exception, so it goes down the same
            // log-and-delete path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // The result is whether the rename succeeded; a failed rename leaves the ".part" file
            // in place.
            return part.renameTo(target);
        } catch (Exception e) {
            RecordService.getInstance().recordEvent(4, "modelDownload", "url", url, "errMsg", String.valueOf(e));
            // Removes any partial file so it does not remain after a failure.
            part.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
