package com.veldavan.face.config;

/**
 * Collection settings of the face scan: scan time, retries and whether the log is uploaded.
 */
public class Coll {
    public int time;
    public int retry;
    public int logUpload;
}
