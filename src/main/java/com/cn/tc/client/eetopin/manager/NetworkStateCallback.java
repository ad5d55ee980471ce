/*
 * Holds one process-wide flag that is set true by onAvailable and false by onLost. Because it is
 * volatile, any thread reads the latest value, and it reads true until a callback arrives.
 */
package com.cn.tc.client.eetopin.manager;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * 默认网络变化监听：记下当前是否有可用网络。
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    /** 默认网络当前是否可用 */
    public static volatile boolean available = true;

    @Override
    public void onAvailable(Network network) {
        available = true;
    }

    @Override
    public void onLost(Network network) {
        available = false;
    }
}
