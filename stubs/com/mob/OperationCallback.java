// Stand-in for MobSDK's OperationCallback.
package com.mob;

/** Receives the end of a MobSDK operation. */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);
}
