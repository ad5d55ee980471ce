// Stand-in for the Tencent IM SDK's V2TIMSDKConfig.
package com.tencent.imsdk.v2;

/** Settings of the IM SDK. */
public class V2TIMSDKConfig {
    int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
