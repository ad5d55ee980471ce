/*
 * Runs ValidateTask on a map that holds the params and the list of failed files, then reads the
 * JSON string the task stores under data. The zimId is copied, the content nested in zimData keeps
 * its blob, and the meta's collectInfo keeps its own keys and gains the extra params and an
 * excludeFiles array.
 */
package app.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

import app.params.ValidateParams;
import sdk.SdkContext;

/**
 * Building the verify request from already serialized content: the meta gets the extra entries and
 * the failed files, and the blob goes out unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class ValidateTaskTest {

    @Test
    public void amendsMetaAndKeepsBlob() {
        // Reset so that no value left in the shared singleton by another test affects the run.
        SdkContext.getInstance().ossConfig = null;
        ValidateParams params = new ValidateParams();
        params.zimId = "zim-1";
        params.contentBytes = "{\"blob\":{\"blobVersion\":\"1.0\"},\"meta\":{\"type\":\"zface\",\"collectInfo\":{\"k\":1}}}".getBytes();
        params.extraParams = new HashMap<>();
        params.extraParams.put("extra", "x");
        HashMap<String, Object> map = new HashMap<>();
        map.put("validateParams", params);
        map.put("failedFiles", Arrays.asList("colorvideo"));

        new ValidateTask(map).run();

        JSONObject data = JSON.parseObject((String) map.get("data"));
        assertEquals("zim-1", data.getString("zimId"));
        // content is itself a JSON string inside the zimData string, which is why it is parsed
        // twice.
        JSONObject content = JSON.parseObject(JSON.parseObject(data.getString("zimData")).getString("content"));
        assertEquals("1.0", content.getJSONObject("blob").getString("blobVersion"));
        JSONObject info = content.getJSONObject("meta").getJSONObject("collectInfo");
        assertEquals(1, info.getIntValue("k"));
        assertEquals("x", info.getString("extra"));
        assertNotNull(info.getJSONArray("excludeFiles"));
        assertTrue(info.getJSONArray("excludeFiles").contains("colorvideo"));
    }
}
