/*
 * Declares the permission string a broadcast receiver registration requires of senders.
 */
package com.cn.tc.client.eetopin;

public final class Manifest {
    public static final class permission {
        public static final String eetopin = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.cn.tc.client.eetopin";
    }
}
