// Stand-in for the download listener of the aigestudio downloader (SimpleDListener; not served).
// Each callback does nothing unless overridden.
package cn.aigestudio.downloader.interfaces;

import java.io.File;

/** Receives the course of one download (see cn.aigestudio.downloader.bizs.DLManager). */
public class SimpleDListener {
    /** Before the connection is made. */
    public void onPrepare() {
    }

    /** Connected: the URL, the file name and the length in bytes (-1 when the server gives none). */
    public void onStart(String url, String name, int fileLength) {
    }

    /** Bytes written so far. */
    public void onProgress(int progress) {
    }

    /** The whole file is written. */
    public void onFinish(File file) {
    }

    /** The download stopped (the connection broke) after progress bytes. */
    public void onStop(int progress) {
    }

    /** The server refused the download (its HTTP status) or the file could not be written. */
    public void onError(int status, String error) {
    }
}
