/*
 * Forwards statistics, log and network-usage requests from Java to a native engine, identified by
 * the address stored in the base class. Each public method reads that address and calls the
 * private native method of the same name, passing the address as the first argument. An address of
 * zero skips native code entirely: methods returning int give -1, and void methods return without
 * effect.
 */
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;

import kotlin.Metadata;

@Metadata
public final class JNIStatisticsInterface extends JniInterface {
    public JNIStatisticsInterface(final long jniEngineAddr) {
        super(jniEngineAddr);
    }

    public final int setTTSTextPlayResult(String result, String version) {
        long jniEngineAddr = getJniEngineAddr();
        // -1 is returned without reaching native code, so a caller sees the same value for every
        // int method when no engine address was supplied.
        if (jniEngineAddr == 0) return -1;
        return setTTSTextPlayResult(jniEngineAddr, result, version);
    }

    public final void setMapClientPageStatistics(String page) {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return;
        setMapClientPageStatistics(jniEngineAddr, page);
    }

    /**
     * Nothing is returned, so any sizes can reach the caller only through the passed Bundle; with
     * a zero address the Bundle is left untouched.
     */
    public final void getAllNetWorkDataSize(Bundle dataSize) {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return;
        getAllNetWorkDataSize(jniEngineAddr, dataSize);
    }

    public final void clearOldNetWorkDataRecord() {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return;
        clearOldNetWorkDataRecord(jniEngineAddr);
    }

    public final int setLogHeaderParam(Bundle headerParam) {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return -1;
        return setLogHeaderParam(jniEngineAddr, headerParam);
    }

    public final int writeTmpLogFile() {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return -1;
        return writeTmpLogFile(jniEngineAddr);
    }

    public final int recordStatisticsItem(String item) {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return -1;
        return recordStatisticsItem(jniEngineAddr, item);
    }

    /**
     * With no engine neither the file path nor the header Bundle is handed on, and the caller gets
     * -1.
     */
    public final int getStatisticsResult(String filePath, Bundle headerParam) {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return -1;
        return getStatisticsResult(jniEngineAddr, filePath, headerParam);
    }

    public final int upLoadStatistics() {
        long jniEngineAddr = getJniEngineAddr();
        if (jniEngineAddr == 0) return -1;
        return upLoadStatistics(jniEngineAddr);
    }

    /**
     * The native declarations are private, so they are reachable only through the zero-address
     * checks in the public wrappers above.
     */
    private final native int setTTSTextPlayResult(long addr, String result, String version);

    private final native void setMapClientPageStatistics(long addr, String type);

    private final native void getAllNetWorkDataSize(long addr, Bundle dataSize);

    private final native void clearOldNetWorkDataRecord(long addr);

    private final native int setLogHeaderParam(long addr, Bundle headerParam);

    private final native int recordStatisticsItem(long addr, String item);

    private final native int getStatisticsResult(long addr, String filePath, Bundle headerParam);

    private final native int upLoadStatistics(long addr);

    private final native int writeTmpLogFile(long addr);
}
