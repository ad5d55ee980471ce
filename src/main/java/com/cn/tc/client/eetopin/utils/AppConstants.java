/*
 * BASE_URL keeps the value HTTP_HOST had when this class was first loaded; later changes to
 * HTTP_HOST are not seen here.
 */
package com.cn.tc.client.eetopin.utils;

import com.mellanix.base.utils.Configuration;

/**
 * 接口根地址（当前环境的 Configuration.HTTP_HOST）。
 */
public final class AppConstants {

    /** 类加载时的接口服务器；应用启动时 updateHost 已先运行 */
    public static final String BASE_URL = Configuration.HTTP_HOST;

    private AppConstants() {
    }
}
