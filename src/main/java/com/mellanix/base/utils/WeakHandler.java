/*
 * Handler that forwards each message to its owner through a weak reference, so queued messages do
 * not keep the owner reachable. After the owner is collected or clear() is called, getOwner
 * returns null and messages are silently dropped.
 */
package com.mellanix.base.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {
    private final WeakReference<T> mHandlerReference;

    public WeakHandler(T refernece) {
        mHandlerReference = new WeakReference<T>(refernece);
    }

    public void clear() {
        mHandlerReference.clear();
    }

    public T getOwner() {
        return mHandlerReference.get();
    }

    @Override
    public void handleMessage(Message msg) {
        T t = getOwner();
        if (t != null) {
            t.handleMessage(msg);
        }
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }

}
