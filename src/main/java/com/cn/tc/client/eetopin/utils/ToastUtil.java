/*
 * Stateless singleton whose show and cancel calls are passed on to the shared ToastUtils instance,
 * fetched fresh on each call.
 */
package com.cn.tc.client.eetopin.utils;

/**
 * 旧版首页的提示，转给 {@link ToastUtils}。
 */
public final class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void show(String msg) {
        ToastUtils.getInstance().showToast(msg);
    }

    public void cancel() {
        ToastUtils.getInstance().cancel();
    }
}
