// Stand-in for ShareSDK's QQ platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** The QQ platform. */
public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientNotInstalled() {
        return new Exception("QQ client is not installed");
    }
}
