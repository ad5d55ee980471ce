/*
 * Stores an account under the USER_ACCOUNT key of the sharedpref preference file, starts the
 * account settings screen with Robolectric, and checks that the account value view shows that same
 * account.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account settings show the account the user logged in with. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityPreTest {

    @Test
    public void showsTheLoggedInAccount() {
        // The account is written before the screen is built, so it is already stored when the
        // screen reads it during setup().
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("USER_ACCOUNT", "13800000000");
        AccountSettingActivityPre screen = Robolectric.buildActivity(AccountSettingActivityPre.class).setup().get();

        assertEquals("13800000000", UserTap.read(screen.findViewById(R.id.person_center_text_my_account_value)));
    }
}
