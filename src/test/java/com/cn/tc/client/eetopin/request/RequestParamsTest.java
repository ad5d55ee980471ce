package com.cn.tc.client.eetopin.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Waits in src/test/pending until RequestParams and Utils compile (AppUtils -> IMService -> HomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class RequestParamsTest {

    /** The server time request carries its type under the key the server reads, with the common parameters. */
    @Test
    public void serverTimeKeys() {
        RequestParams params = RequestParams.timeParams("https://host/Index/Time", 0);
        assertEquals("0", params.get("type"));
        assertFalse(params.containsKey("p1"));
        assertEquals(com.mellanix.base.utils.Configuration.HTTP_VERSION, params.get("version"));
    }

    /** A URL builder puts its parameters in the query of the URL it was given. */
    @Test
    public void friendListUrlQuery() {
        RequestParams params = RequestParams.getFriendListParams("https://host/communication/friendList", "u1", 2, 20, "t");
        assertEquals("u1", params.get("mobile_uid"));
        assertEquals("2", params.get("page"));
        assertTrue(params.toUrl().startsWith("https://host/communication/friendList?"));
    }

    /** A lost connection and a timeout are told apart for the user. */
    @Test
    public void volleyErrorText() {
        assertEquals(ErrorCode.IS_NOT_NETWORK, Utils.checkErrorType(new NoConnectionError()));
        assertEquals(ErrorCode.CONNECTION_TIMEOUT, Utils.checkErrorType(new TimeoutError()));
    }
}
