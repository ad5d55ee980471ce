/*
 * Builds the parameter map for one OCR request and dispatches it through FaceRequestChain. The map
 * holds the ids, the side flag, the base64 image, the caller's callback, an OcrIdentifyCallback
 * wrapping it, and a "data" JSON string that describes the image for the server.
 */
package elnedor;

import com.alibaba.fastjson.JSONObject;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;

import app.face.net.FaceRequestChain;

import java.util.HashMap;

public class OcrRequester {
    public static void requestOcr(String zimId, String ossFileName, boolean isFront, String imageBase64, String source, APICallback<OCRInfo> callback) {
        // Taken before the map is built, so the expiry check in OcrIdentifyCallback counts the
        // time spent building the map as well.
        long startTime = System.currentTimeMillis();
        HashMap possibleValues = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair("zimId", zimId), new kotlin.Pair("ossFileName", ossFileName));
        possibleValues.put("isFront", Boolean.valueOf(isFront));
        possibleValues.put("ocrBitmap64", imageBase64);
        possibleValues.put("zimOcrIdentifyCallback", callback);
        // The wrapper gets this same map and later reads "zimOcrIdentifyCallback" from it to
        // deliver the result.
        possibleValues.put("callback", new OcrIdentifyCallback(zimId, startTime, possibleValues, callback));
        JSONObject data = new JSONObject();
        data.put("dataContext", imageBase64);
        data.put("dataType", "BASE64_JPG");
        data.put("zimId", zimId);
        // isFront true sends "face", false sends "back".
        data.put("side", isFront ? "face" : "back");
        JSONObject extraParams = new JSONObject();
        extraParams.put("source", source);
        // externParam is stored as a nested JSON string, not as an object.
        data.put("externParam", extraParams.toJSONString());
        possibleValues.put("data", data.toJSONString());
        FaceRequestChain.getInstance().dispatch(possibleValues, (APICallback) possibleValues.get("callback"));
    }
}
