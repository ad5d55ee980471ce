/*
 * Declares the calls a face-request handler answers; FaceRequestChain implements it and forwards
 * each call, treating a true result as handled so that no further handler is tried.
 */
package app.face.net;

import android.content.Context;

import com.veldavan.face.network.APICallback;

import java.util.HashMap;
import java.util.Map;

public interface FaceRequestHandler {
    void init(Context context, HashMap params);
    boolean handle(APICallback callback, Map reqData);
    boolean tryHandle(HashMap params, APICallback apiCallback);
    boolean dispatch(HashMap params, APICallback apiCallback);
    boolean verify(APICallback callback, Map reqData);
    boolean prepare(APICallback callback, Map reqData);
}
