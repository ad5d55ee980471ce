/*
 * Supplies the base host from a system property, with a fixed default.
 */
package com.cn.tc.client.eetopin.http.model;

import httpconfig.RequestServerConfig;

/**
 * 服务器配置：主机地址取自系统属性 app.request.host（未设置时为占位地址）
 */
public final class RequestServer implements RequestServerConfig {

    /** The setting that names the host */
    public static final String HOST_PROPERTY = "app.request.host";

    @Override
    public String getHost() {
        String host = System.getProperty(HOST_PROPERTY, "https://api.host.example/");
        return host.endsWith("/") ? host : host + "/";
    }
}
