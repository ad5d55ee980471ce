/*
 * String constants for the two TCCARD_STATUS values; compare them with equals, not ==.
 */
package com.cn.tc.client.eetopin.utils;

/**
 * 茄子卡状态（TCCARD_STATUS）：0 正常，4 冻结；两者都已开卡。
 */
public final class TcCardStatus {

    public static final String STATUS_ACTIVE = "0";
    public static final String STATUS_OPENED = "4";

    private TcCardStatus() {
    }
}
