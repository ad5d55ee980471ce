// Stand-in for the aigestudio downloader's manager (not served), under the shortened names the
// code calls: e = getInstance, g = setDebugEnable, d = dlStart. It really downloads the URL to the
// named file over HttpURLConnection on a background thread; the listener hears each step on the
// main thread.
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.aigestudio.downloader.a.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Starts downloads. */
public class f {
    private static final String TAG = "DLManager";
    private static f instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;

    private f() {
    }

    /** The one manager. */
    public static synchronized f e(Context context) {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** Logs each download's steps when true. */
    public void g(boolean debug) {
        this.debug = debug;
    }

    /** Downloads url into dir/name, with the extra request headers given (may be null). */
    public void d(final String url, final String dir, final String name, final Map<String, String> headers, final b_2 listener) {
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

    private void download(final String url, String dir, final String name, Map<String, String> headers, final b_2 listener) {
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
                    listener.b(url, name, length);
                }
            });
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                fail(listener, "cannot make " + parent);
                return;
            }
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
                    listener.c(file);
                }
            });
        } catch (IOException e) {
            log("stopped " + url + ": " + e);
            final int progress = written;
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(progress);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(final b_2 listener, final String error) {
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
