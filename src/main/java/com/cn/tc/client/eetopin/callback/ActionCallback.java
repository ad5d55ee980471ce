package com.cn.tc.client.eetopin.callback;

/**
 * Told when an action ends: onAction with the value chosen (a wheel's time, a row's position),
 * onComplete with the thing that finished (an animated view). Override the one the caller uses.
 */
public abstract class ActionCallback {

    public void onAction(Object result) {
    }

    public void onComplete(Object result) {
    }
}
