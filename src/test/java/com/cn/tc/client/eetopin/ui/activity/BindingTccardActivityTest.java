/*
 * Walks the bind-card flow, starting from HomeActivity. A card summary answer with status 2 makes
 * the card page show btn_apply, and tapping it yields the BindingTccardActivity intent. On that
 * form the button is disabled until the agreement icon is tapped, and a 5-digit password is
 * refused with a toast. The summary answer is then replaced with a bound card, and a 6-digit
 * password leads to bind-card, the form finishing, a ResultActivity, and the card page showing
 * rl_qiezi. The AnswerServer's answers can be replaced mid-test, which is how the home screen sees
 * the card change.
 */
package com.cn.tc.client.eetopin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.manager.SecurePrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.adapter.FragmentListPagerAdapter;

/**
 * Bind an existing card: the card home's apply panel of a card to bind opens the form, the button
 * waits for the agreement, a pay password must have 6 digits, and card/bind-card opens the success
 * result (its short title in the bar, the sentence below) while the card home reloads the now bound card.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingTccardActivityTest {

    /**
     * A root for each test's canned answers.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void bindFromCardHome() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/card/summary", "{\"status\":\"2\",\"checkStatus\":\"0\"}")
                    .answer("app-api/card/bind-card", "{\"cardNo\":\"6228480012345678\"}");
            // The eggplantcard key is removed and MOBILE is set in the "secure_user_prefs" store
            // before the home screen is built, so the home screen starts without that stored entry
            // and with a phone number.
            SecurePrefs user = SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs");
            user.editor.remove("eggplantcard").commit();
            user.putString("MOBILE", "13800000000");
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ViewPager cards = home.findViewById(R.id.viewPager);
            // Waits until the pager has one page and that page's fragment has a view, since
            // btn_apply is looked up inside that view.
            ApiServer.await(() -> cards.getAdapter().getCount() == 1
                    && ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView() != null);
            // Drains the intents the home screen started by itself, so the next intent read is the
            // one from the apply tap.
            while (shadowOf(home).getNextStartedActivity() != null) {
                // screens home opened by itself are not this job's
            }
            UserTap.tap(((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView().findViewById(R.id.btn_apply));
            Intent toBind = shadowOf(home).getNextStartedActivity();
            assertEquals(BindingTccardActivity.class.getName(), toBind.getComponent().getClassName());

            BindingTccardActivity bind = Robolectric.buildActivity(BindingTccardActivity.class, toBind).setup().get();
            EditText pwd = bind.findViewById(R.id.edittext_password);
            // The password has five digits and the agreement is not yet ticked; the button is
            // disabled before the tap on icon_agree and enabled after it, so here the agreement
            // alone gates the button.
            pwd.setText("12345");
            assertFalse(bind.findViewById(R.id.btn_binding_tccard).isEnabled());
            UserTap.tap(bind.findViewById(R.id.icon_agree));
            assertTrue(bind.findViewById(R.id.btn_binding_tccard).isEnabled());
            UserTap.tap(bind.findViewById(R.id.btn_binding_tccard));
            // The five-digit password is refused on the form with a toast.
            ApiServer.await(() -> ShadowToast.showedToast("支付密码必须是6位数字"));

            // The summary answer is switched to a bound card (status 0) before the real submit, so
            // the home screen's reload after binding shows the card.
            server.answer("app-api/card/summary", "{\"status\":\"0\",\"checkStatus\":\"0\",\"idCardIsExpire\":\"0\","
                    + "\"cardNo\":\"6228480012345678\",\"balance\":\"0\",\"pwdStatus\":1,\"cardButtonList\":[]}");
            pwd.setText("123456");
            UserTap.tap(bind.findViewById(R.id.btn_binding_tccard));
            // The form finishes after bind-card succeeds, and only then is its started intent
            // read.
            ApiServer.await(() -> bind.isFinishing());
            Intent result = shadowOf(bind).getNextStartedActivity();
            assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
            ResultActivity done = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
            assertEquals("绑定成功", UserTap.read(done.acquireTitleBar().mTitleView));
            assertEquals("绑定成功，您已经可以正常使用茄子卡。", UserTap.read(done.findViewById(R.id.tv_msg)));
            // Looks up the fragment's view afresh on every check, rather than holding one, and
            // waits until rl_qiezi is visible.
            ApiServer.await(() -> ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView() != null
                    && ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView().findViewById(R.id.rl_qiezi).getVisibility() == View.VISIBLE);
        }
    }
}
