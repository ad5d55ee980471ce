package com.cn.tc.client.eetopin;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
