// Stand-in for the download listener of the aigestudio downloader (not served), under the
// shortened names the code calls: b = onStart, c = onFinish, a = onStop. Each callback does
// nothing unless overridden.
package cn.aigestudio.downloader.a;

import java.io.File;

/** Receives the course of one download (see cn.aigestudio.downloader.bizs.f). */
public class b_2 {
    /** Before the connection is made. */
    public void onPrepare() {
    }

    /** Connected: the URL, the file name and the length in bytes (-1 when the server gives none). */
    public void b(String url, String name, int fileLength) {
    }

    /** Bytes written so far. */
    public void onProgress(int progress) {
    }

    /** The whole file is written. */
    public void c(File file) {
    }

    /** The download stopped (the connection broke) after progress bytes. */
    public void a(int progress) {
    }

    /** The server refused the download (its HTTP status) or the file could not be written. */
    public void onError(int status, String error) {
    }
}
