/*
 * Walks the chain asset-password screen through its input rules and the encrypted submit. The test
 * uses a local API that answers two encrypted endpoints: the server time first, which the screen
 * folds into the password before sending, then the set call. Each setText on the one password
 * field stands for one full entry. The field is cleared between first and second entry. A mismatch
 * clears it again and shows a hint. After submit the test waits for the screen to finish, then
 * decrypts the sent parameter and checks the result code and the saved flag.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.ChainSetPwdActivity;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.mellanix.net.http.AesEcb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Chain: a run of digits is refused as the asset password; a second entry that differs keeps the
 * "passwords differ" hint up; a good one, typed twice, is sent encrypted together with the server's time.
 */
@RunWith(RobolectricTestRunner.class)
public class ChainSetPwdTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void setsTheAssetPassword() throws Exception {
        // Index/Time supplies time "1700000000", which appears both as a plain parameter and
        // inside the encrypted password.
        api = new LocalApi()
                .answerEncrypted("Index/Time", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":{\"time\":\"1700000000\"}}")
                .answerEncrypted("chainAssetsPassword/passwordSet", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"}}");
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The set request takes its user_id from this saved value.
        prefs.putString("userId", "u1");

        ChainSetPwdActivity screen = Robolectric.buildActivity(ChainSetPwdActivity.class).setup().get();
        EditText digits = screen.findViewById(R.id.pv_password);
        View submit = screen.findViewById(R.id.btn_submit);
        digits.setText("123456");
        // "123456" is a run of digits and is refused, so the submit button stays hidden.
        assertEquals(View.GONE, submit.getVisibility());
        digits.setText("135790");
        digits.setText("135791");
        // "135790" then "135791" differ, so the hint shows the pwd_not_equal text.
        assertEquals(screen.getString(R.string.pwd_not_equal), UserTap.read(screen.findViewById(R.id.tv_pwdnotequle)));
        // A mismatch also clears the field, so the next entry starts afresh as a first entry.
        assertEquals("", digits.getText().toString());
        digits.setText("135790");
        digits.setText("135790");
        UserTap.tap(submit);
        // The screen finishes only after the set call succeeds, so this wait covers the whole
        // request chain.
        api.until(screen::isFinishing);

        String got = api.got.get("chainAssetsPassword/passwordSet");
        assertTrue(got, got.contains("time=1700000000") && got.contains("user_id=u1"));
        // Keeps only the value of the encrypted parameter from the query string; other parameters
        // may come before or after it.
        String encrypted = got.replaceAll(".*encrypted=([^&]*).*", "$1");
        // The plaintext is the password followed by the server time: "135790" + "1700000000" =
        // "1357901700000000".
        assertEquals("1357901700000000", AesEcb.Decrypt(encrypted, "AES_KEY_16_CHARS"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A successful set stores "1" under is_set_password.
        assertEquals("1", prefs.getString("is_set_password", ""));
    }
}
