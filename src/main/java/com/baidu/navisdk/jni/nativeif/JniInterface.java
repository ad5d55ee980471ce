/*
 * Stores a native engine address fixed at construction and exposes it read-only to subclasses.
 */
package com.baidu.navisdk.jni.nativeif;

import kotlin.Metadata;

@Metadata
public class JniInterface {
    private final long jniEngineAddr;

    public JniInterface(final long jniEngineAddr) {
        this.jniEngineAddr = jniEngineAddr;
    }

    protected final long getJniEngineAddr() {
        return this.jniEngineAddr;
    }
}
