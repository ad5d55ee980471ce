package com.cn.tc.client.eetopin.listener;

import com.cn.tc.client.eetopin.callback.ResponseCallback;

/**
 * Answer of one request sent through network.NetworkRequest: the body on success or the failure
 * text, on the main thread (the same answer HttpClient gives its callbacks).
 */
public interface HttpResponseListener extends ResponseCallback {
}
