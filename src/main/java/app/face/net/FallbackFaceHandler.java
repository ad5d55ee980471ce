/*
 * prepare, dispatch and verify each post their data to a fixed path, pair it with an Answer that
 * shapes the server's body, and return true to report the request as taken. handle and tryHandle
 * return false. post flattens the data into a text form. Its response callback passes the shaped
 * value to onSuccess, or reports an error when shaping throws.
 */
package app.face.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.mellanix.base.utils.Configuration;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the verification requests to the app's own server (Configuration.HTTP_HOST) through the
 * app's HttpClient, as form posts of the request's text values: the init request (answered with
 * the session's JSON), the OCR identify request (answered as {"data": body}) and the verify
 * request (answered with the body). A failure reaches the callback as "Z1012"/"NETWORK".
 */
public final class FallbackFaceHandler implements FaceRequestHandler {
    /**
     * These are relative paths, which post appends to Configuration.HTTP_HOST.
     */
    public static final String PATH_INIT = "zim/init";
    public static final String PATH_OCR = "zim/ocr/identify";
    public static final String PATH_VERIFY = "zim/verify";

    public Context context;

    @Override
    public void init(Context context, HashMap params) {
        this.context = context;
    }

    /** Other requests are not taken here. */
    @Override
    public boolean handle(APICallback callback, Map reqData) {
        // Returning false reports the request as not handled here.
        return false;
    }

    @Override
    public boolean tryHandle(HashMap params, APICallback apiCallback) {
        return false;
    }

    @Override
    public boolean prepare(final APICallback callback, Map reqData) {
        // fastjson parses the init body into a JSONObject; a body that is not JSON makes read
        // throw and takes the SERVER error path.
        post(PATH_INIT, reqData, callback, new Answer() {
            @Override
            public Object read(String body) {
                return JSON.parseObject(body);
            }
        });
        return true;
    }

    @Override
    public boolean dispatch(HashMap params, final APICallback apiCallback) {
        post(PATH_OCR, params, apiCallback, new Answer() {
            @Override
            public Object read(String body) {
                // The OCR body is passed on unparsed, wrapped as {"data": body}.
                Map<String, String> answer = new HashMap<>();
                answer.put("data", body);
                return answer;
            }
        });
        return true;
    }

    @Override
    public boolean verify(APICallback callback, Map reqData) {
        post(PATH_VERIFY, reqData, callback, new Answer() {
            @Override
            public Object read(String body) {
                // The verify body is handed back as the raw string.
                return body;
            }
        });
        return true;
    }

    /** Turns the server's body into what the request's callback expects. */
    private interface Answer {
        Object read(String body);
    }

    private void post(final String path, Map reqData, final APICallback callback, final Answer answer) {
        Map<String, String> form = new HashMap<>();
        if (reqData != null) {
            for (Object key : reqData.keySet()) {
                Object value = reqData.get(key);
                // Strings, numbers and booleans go into the form as their text, and nested maps as
                // JSON text; null and any other value type are left out. For example
                // {"n":1,"m":{"a":"b"}} posts n=1 and m={"a":"b"}.
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
                    form.put(String.valueOf(key), String.valueOf(value));
                } else if (value instanceof Map) {
                    form.put(String.valueOf(key), new JSONObject((Map) value).toJSONString());
                }
            }
        }
        HttpClient.post(null, Configuration.HTTP_HOST + path, form, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                // With no callback, the response is dropped without being shaped.
                if (callback == null) {
                    return;
                }
                Object value;
                try {
                    value = answer.read(result);
                } catch (RuntimeException e) {
                    // The failure is recorded with its path, then the caller gets "Z1012" with the
                    // raw body as the message and "SERVER" as the kind.
                    RecordService.getInstance().recordEvent(4, "faceRequest", "path", path, "errMsg", "badAnswer");
                    callback.onError("Z1012", result, "SERVER");
                    return;
                }
                callback.onSuccess(value);
            }

            @Override
            public void onResponseFail(String error) {
                // The failure is recorded even when there is no callback; String.valueOf turns a
                // null error into "null".
                RecordService.getInstance().recordEvent(4, "faceRequest", "path", path, "errMsg", String.valueOf(error));
                if (callback != null) {
                    callback.onError("Z1012", error, "NETWORK");
                }
            }
        }, false, -1, false);
    }
}
