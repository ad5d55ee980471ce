/*
 * A checked exception that carries a message and the server response holding the failing code,
 * returned by getHttpData.
 */
package exception;

import com.cn.tc.client.eetopin.http.model.HttpData;

/**
 * 请求已到达服务器，但返回了失败的响应码；带着原始响应
 */
public class ResultException extends Exception {

    private final HttpData<?> httpData;

    public ResultException(String message, HttpData<?> httpData) {
        super(message);
        this.httpData = httpData;
    }

    public HttpData<?> getHttpData() {
        return httpData;
    }
}
