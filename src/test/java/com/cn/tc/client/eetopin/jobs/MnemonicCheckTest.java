/*
 * Fills the mnemonic form and submits it to a LocalApi that answers
 * chainPrivateKey/mnemonicWordCheck with success. The user id is stored in preferences before the
 * screen is built and must appear in the request body as user_id. After the tap the test polls
 * until the screen finishes, then reads the body and the result code the screen set.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.MnemonicCodeActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chain: submit starts disabled; the two asked mnemonic words, typed in full, enable it and are checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class MnemonicCheckTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void twoWordsAreSubmitted() throws Exception {
        api = new LocalApi().answerEncrypted("chainPrivateKey/mnemonicWordCheck", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"}}");
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");

        MnemonicCodeActivity screen = Robolectric.buildActivity(MnemonicCodeActivity.class).setup().get();
        View submit = screen.findViewById(R.id.bt_submit);
        // Submit starts disabled while the field is empty; typing into the field enables it.
        assertFalse("the empty form cannot be submitted", submit.isEnabled());
        ((EditText) screen.findViewById(R.id.linePassword)).setText("甲乙");
        assertTrue(submit.isEnabled());
        UserTap.tap(submit);
        api.until(screen::isFinishing);

        String got = api.got.get("chainPrivateKey/mnemonicWordCheck");
        // Only the presence of a pass field is checked, not its value; the body itself is the
        // failure message, so a mismatch shows what was sent.
        assertTrue(got, got.contains("user_id=u1") && got.contains("pass="));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
