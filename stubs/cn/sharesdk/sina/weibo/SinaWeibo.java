// Stand-in for ShareSDK's SinaWeibo platform (see cn.sharesdk.framework.Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/** The SinaWeibo platform. */
public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientNotInstalled() {
        return new Exception("Sina Weibo client is not installed");
    }
}
