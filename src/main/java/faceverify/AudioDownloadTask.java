/*
 * Fetches one clip over HTTP into a .part file beside its final name, then renames it into place.
 * Only after the rename does it ask AudioPlayer to load the clip from the cache directory. Writing
 * to the part file first means the final name only appears once the body has been written
 * completely.
 */
package faceverify;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sdk.SdkContext;

/**
 * Downloads one prompt clip from the address the client config gives into the cache
 * (dtf/face-audio/name.mp3), then loads it into {@link AudioPlayer}. A failed download leaves no
 * file behind.
 */
public final class AudioDownloadTask implements Runnable {

    private final String name;
    private final String url;

    public AudioDownloadTask(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public void run() {
        Context context = SdkContext.getInstance().getContext();
        File dir = new File(context.getCacheDir(), "dtf/face-audio/");
        File file = new File(dir, name + ".mp3");
        File part = new File(dir, name + ".mp3.part");
        HttpURLConnection conn = null;
        try {
            // The mkdirs result is ignored. A missing directory shows up as an exception when the
            // part file is opened, and that runs the cleanup.
            dir.mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 ends the task before any file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // Loads only after a successful rename, so AudioPlayer never reads a partly written
            // clip.
            if (part.renameTo(file)) {
                AudioPlayer.load(dir.getAbsolutePath(), name, true);
            }
        } catch (Exception e) {
            // Any failure, including a timeout after the 10-second connect or read limits, removes
            // the partial file.
            part.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
