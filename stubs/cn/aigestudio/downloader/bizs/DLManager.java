// Stand-in for the aigestudio downloader's manager (DLManager; not served). It really downloads
// the URL to the named file over HttpURLConnection on a background thread; the listener hears each
// step on the main thread.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.aigestudio.downloader.interfaces.SimpleDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Starts downloads. */
public class DLManager {
    private static final String TAG = "DLManager";
    private static DLManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;

    private DLManager() {
    }

    /** The one manager. */
    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager();
        }
        return instance;
    }

    /** Logs each download's steps when true. */
    public void setDebugEnable(boolean debug) {
        this.debug = debug;
    }

    /** Downloads url into dir/name, with the extra request headers given (may be null). */
    public void dlStart(final String url, final String dir, final String name, final Map<String, String> headers, final SimpleDListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepare();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, dir, name, headers, listener);
            }
        }, "DLManager").start();
    }

    private void download(final String url, String dir, final String name, Map<String, String> headers, final SimpleDListener listener) {
        final File file = new File(dir, name);
        HttpURLConnection conn = null;
        int written = 0;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            final int status = conn.getResponseCode();
            if (status / 100 != 2) {
                final String message = conn.getResponseMessage();
                log("refused " + url + ": " + status);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(status, message);
                    }
                });
                return;
            }
            final int length = conn.getContentLength();
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(url, name, length);
                }
            });
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                fail(listener, "cannot make " + parent);
                return;
            }
            // This stub downloads in a single pass on one thread, truncating any existing file,
            // whereas the aigestudio downloader splits a download across several threads and can
            // resume from saved progress.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                int reported = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    written += n;
                    // Reports every 64 KB, so the listener is not flooded.
                    if (written - reported >= 65536) {
                        reported = written;
                        final int progress = written;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            }
            final int total = written;
            log("finished " + url + " -> " + file + " (" + total + " bytes)");
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(total);
                    listener.onFinish(file);
                }
            });
        } catch (IOException e) {
            log("stopped " + url + ": " + e);
            final int progress = written;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStop(progress);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final SimpleDListener listener, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(-1, error);
            }
        });
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
