package com.cn.tc.client.eetopin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cn.tc.client.eetopin.entity.ApiResult;
import com.mellanix.net.http.AesEcb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /** An encrypted answer with a non-zero error_code reads as that code and message, bizobj absent. */
    @Test
    public void encryptedErrorAnswer() throws Exception {
        String plain = "{\"status\":{\"error_code\":2000,\"error_msg\":\"支付密码已锁定\"},\"bizobj\":null}";
        JSONObject json = JsonUtil.parse(AesEcb.Encrypt(plain, "YOUR_AES_KEY_16B"));
        ApiResult result = ResponseParser.parseResult(json);
        assertEquals(2000, result.getCode());
        assertEquals("支付密码已锁定", result.getMessage());
        assertNull(ResponseParser.getData(json));
    }

    /** A body that is not an encrypted answer gives no JSON, and its status reads as -1. */
    @Test
    public void plainBodyIsNotAnAnswer() {
        JSONObject json = JsonUtil.parse("{\"status\":{\"error_code\":0}}");
        assertNull(json);
        assertEquals(-1, ResponseParser.parseResult(new JSONObject()).getCode());
    }
}
