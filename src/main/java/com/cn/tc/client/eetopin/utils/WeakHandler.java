/*
 * An Android Handler that holds its owner only through a weak reference and passes each message to
 * the owner's handleMessage while the owner is still reachable. Once the owner is collected or
 * clear has been called, messages are dropped.
 */
package com.cn.tc.client.eetopin.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {

	private final WeakReference<T> mHandlerReference;

	public WeakHandler(T owner) {
		mHandlerReference = new WeakReference<T>(owner);
	}

	public void clear() {
		mHandlerReference.clear();
	}

	public T getOwner() {
		return mHandlerReference.get();
	}

	@Override
	public void handleMessage(Message msg) {
		T listener = getOwner();
		if (listener != null) {
			listener.handleMessage(msg);
		}
	}

	public interface MessageListener {
		public void handleMessage(Message msg);
	}
}
