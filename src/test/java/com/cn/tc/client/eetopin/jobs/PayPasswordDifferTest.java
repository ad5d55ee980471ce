/*
 * Enters two different six-digit passwords into the same field and submits. It then checks the
 * mismatch message, and that the notice is back to the first prompt.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.BindingSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Setting the pay password after binding a card: two different entries say so, and the first entry is asked again. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordDifferTest {

    @Test
    public void differentEntriesSaySoAndAskAgain() {
        BindingSuccessActivity screen = Robolectric.buildActivity(BindingSuccessActivity.class).setup().get();
        EditText pin = screen.findViewById(R.id.pv_password);
        TextView differ = screen.findViewById(R.id.tv_pwdnotequle);
        // The mismatch label starts hidden, so its later text shows that the submit caused it.
        assertFalse(differ.isShown());
        // The test relies on each full six-digit setText counting as one complete entry: first the
        // password, then its confirmation.
        pin.setText("111111");
        pin.setText("222222");
        UserTap.tap(screen.findViewById(R.id.btn_submit));
        assertEquals("两次输入的密码不一致", UserTap.read(differ));
        assertEquals("请设置支付密码", UserTap.read(screen.findViewById(R.id.tv_notice)));
    }
}
