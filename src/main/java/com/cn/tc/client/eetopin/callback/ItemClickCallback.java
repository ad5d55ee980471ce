package com.cn.tc.client.eetopin.callback;

/**
 * Told when the user picks something (a row, a button of a dialog); the object is what was
 * picked, often the row's position.
 */
public interface ItemClickCallback {

    void callback(Object object);
}
