/*
 * Feeds canned OCR service answers to the identify callback and records what reaches the API
 * callback. Each callback is built for a session id while SdkContext holds the current one. In the
 * first test the two ids match and a refusal is expected to surface the service's sub code. In the
 * second they differ, and the success path must never run.
 */
package elnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.SdkContext;

/** The OCR service's answer: a refused photo reports the sub code; an answer for another session is dropped. */
@RunWith(RobolectricTestRunner.class)
public class OcrIdentifyCallbackTest {

    /**
     * Slot 0 holds name/num from a success; slots 1 and 2 hold the error code and side.
     */
    private final String[] seen = new String[3];

    private OcrIdentifyCallback callbackFor(String zimId) {
        Map<String, Object> params = new HashMap<>();
        params.put("zimOcrIdentifyCallback", new APICallback<OCRInfo>() {
            @Override
            public void onSuccess(OCRInfo info) {
                seen[0] = info.name + "/" + info.num;
            }

            @Override
            public void onError(String code, String msg, String side) {
                seen[1] = code;
                seen[2] = side;
            }
        });
        return new OcrIdentifyCallback(zimId, System.currentTimeMillis(), params, null);
    }

    private static Map<String, String> answer(String json) {
        Map<String, String> map = new HashMap<>();
        map.put("data", json);
        return map;
    }

    @Test
    public void refusedPhotoReportsTheServiceSubCode() {
        // Current session equals the callback's id, so the answer is processed, not dropped.
        SdkContext.getInstance().zimId = "zim-1";
        callbackFor("zim-1").onSuccess(answer("{\"retCode\":\"4001\",\"retCodeSub\":\"Z5120\"}"));
        assertEquals("Z5120", seen[1]);
        assertEquals("SERVER", seen[2]);
    }

    @Test
    public void answerOfAnEarlierSessionIsDropped() {
        SdkContext.getInstance().zimId = "zim-2";
        // retCode 4000 with card data is a success answer, so a null slot 0 shows the session
        // mismatch dropped it.
        callbackFor("zim-1").onSuccess(answer("{\"retCode\":\"4000\",\"ocrInfo\":\"{\\\"name\\\":\\\"张三\\\"}\"}"));
        assertNull(seen[0]);
    }
}
