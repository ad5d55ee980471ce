/*
 * Covers two screens of the commission withdrawal flow against a local API. The first test fills
 * the withdrawal form, with the balance passed in as an extra, submits it and waits for the result
 * screen. It then checks the recorded request body, the success flag, the account saved to
 * preferences and that the form finished. The second test builds the rich-purchase screen, waits
 * for the user info request, and taps its two rows to see which screens they start.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ApplyMoneyActivity;
import com.cn.tc.client.eetopin.activity.MyAlipayActivity;
import com.cn.tc.client.eetopin.activity.MyCommissionListActivity;
import com.cn.tc.client.eetopin.activity.MyRichPurchaseActivity;
import com.cn.tc.client.eetopin.activity.ResultActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Distribution: a withdrawal of the commission is applied for and the result page opens. */
@RunWith(RobolectricTestRunner.class)
public class ApplyMoneyTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void appliesForTheWithdrawal() throws Exception {
        api = new LocalApi().answerEncrypted("user/PutWithdrawCash", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"}}");
        // The same prefs object is read at the end to find the Alipay account the screen stores
        // after a successful withdrawal.
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", "u1");

        // MyRichPurchaseNewActivity passes the balance as two decimals
        ApplyMoneyActivity screen = Robolectric.buildActivity(ApplyMoneyActivity.class,
                new Intent().putExtra("cash_num", "12.50")).setup().get();
        ((EditText) screen.findViewById(R.id.et_alipay)).setText("a@b.cn");
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        UserTap.tap(screen.findViewById(R.id.btn_submit));
        // A one-element array lets the lambda keep the intent it takes. getNextStartedActivity
        // removes that intent, and a plain local could not be assigned inside the lambda.
        Intent[] next = new Intent[1];
        api.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);

        String got = api.got.get("user/PutWithdrawCash");
        // The body is passed as the failure message, so a mismatch shows what was sent. cash_num
        // keeps the two decimals of the 12.50 extra.
        assertTrue(got, got.contains("cash_num=12.50") && got.contains("alipay=a@b.cn") && got.contains("name=张三"));
        assertEquals(ResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("ifSuccess", false));
        assertEquals("a@b.cn", prefs.getString("APPALY_ALIPAY_ACCOUNT", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void richPurchaseRowsOpenTheCommissionsAndTheAccount() throws Exception {
        // This answer is registered with answer rather than answerEncrypted. Its empty alipay
        // field is the case in which the account row is expected to read 未设置.
        api = new LocalApi().answer("user/mobileUserInfo", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"alipay\":\"\"}}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");

        MyRichPurchaseActivity screen = Robolectric.buildActivity(MyRichPurchaseActivity.class).setup().get();
        api.until(() -> api.got.containsKey("user/mobileUserInfo"));
        // no Alipay account yet: the account row says so
        assertEquals("未设置", UserTap.read(screen.findViewById(R.id.tv_red)));
        // Each row tap is checked right after it with getNextStartedActivity, which takes that
        // intent, so the second check sees only the account row's start.
        UserTap.tap(screen.findViewById(R.id.rl_money));
        assertEquals(MyCommissionListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserTap.tap(screen.findViewById(R.id.rl_account));
        assertEquals(MyAlipayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
