/*
 * A ResultException subtype that adds only a distinct type callers can catch.
 */
package exception;

import com.cn.tc.client.eetopin.http.model.HttpData;

/**
 * 接口返回失败响应码（code 不为 0）
 */
public final class HttpDataException extends ResultException {

    public HttpDataException(String message, HttpData<?> httpData) {
        super(message, httpData);
    }
}
