// Stand-in for ShareSDK's WechatClientNotExistException (the code checks the class's simple name).
package cn.sharesdk.wechat.utils;

/** WeChat is not installed. */
public class WechatClientNotExistException extends Exception {
    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
