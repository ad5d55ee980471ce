/*
 * Builds HomeActivity and inspects the first card fragment in its ViewPager. The card is fed
 * either by a canned card/summary answer or with the API host pointed at a name that cannot
 * resolve. Before each build the cached eggplantcard entry is removed from the secure user store,
 * so the pager shows only what this run produced. Each test waits until the pager holds exactly
 * one fragment with a view, because the card is added after the summary request settles. The
 * offline test sets a system property for the host, and tearDown clears it.
 */
package com.cn.tc.client.eetopin.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.ActivateTcCardNoticeActivity;
import com.cn.tc.client.eetopin.ui.activity.BillRecordActivity;
import com.cn.tc.client.eetopin.ui.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.cn.tc.client.eetopin.ui.activity.ScanCodeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.adapter.FragmentListPagerAdapter;

/**
 * Card home: card/summary's card shows its number, name, balance and buttons, and is kept for
 * the next start; its three rows open the pay code, the bills and the scanner; with no network
 * and no card shown yet, the card pager shows a placeholder card with the apply panel, and
 * applying opens the e-card notice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void summaryShowsCard() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // cardNo 6228480012345678 is shown in groups of four joined by two spaces, as 6228
            // 4800  1234  5678. Balance 1234.5 is shown as 1,234.50, with a thousands comma and
            // two decimals.
            server.answer("app-api/card/summary", "{\"status\":\"0\",\"checkStatus\":\"0\",\"idCardIsExpire\":\"0\","
                    + "\"cardNo\":\"6228480012345678\",\"cardName\":\"茄子卡\",\"balance\":\"1234.5\",\"pwdStatus\":1,"
                    + "\"cardButtonList\":[{\"iconName\":\"bill\",\"name\":\"账单\"}]}");
            SecurePrefs user = SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs");
            // Removing the cached card first gives the last assertion its meaning: the entry can
            // only come back because the summary answer was stored.
            user.editor.remove("eggplantcard").commit();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ViewPager cards = home.findViewById(R.id.viewPager);
            // The card fragment's view exists only after the summary answer has been applied and
            // the fragment laid out.
            ApiServer.await(() -> cards.getAdapter().getCount() == 1
                    && ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView() != null);

            View card = ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView();
            assertEquals(View.VISIBLE, card.findViewById(R.id.rl_qiezi).getVisibility());
            assertEquals("6228  4800  1234  5678", UserTap.read(card.findViewById(R.id.tv_cardNum)));
            assertEquals("茄子卡", UserTap.read(card.findViewById(R.id.tv_name)));
            assertEquals("1,234.50", UserTap.read(card.findViewById(R.id.tv_price)));
            assertEquals("账单", UserTap.read(card.findViewById(R.id.tv_config1)));
            assertTrue(user.getString("eggplantcard").contains("6228480012345678"));
        }
    }

    /** The card's three rows (pay code, bills, scan) each open their screen when tapped. */
    @Test
    public void cardRowsOpenTheirScreens() throws Exception {
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            // Three buttons are listed in order, pay, bill and scanall, and they land in rows one
            // to three of the card.
            server.answer("app-api/card/summary", "{\"status\":\"0\",\"checkStatus\":\"0\",\"idCardIsExpire\":\"0\","
                    + "\"cardNo\":\"6228480012345678\",\"cardName\":\"茄子卡\",\"balance\":\"1234.5\",\"pwdStatus\":1,"
                    + "\"cardButtonList\":[{\"iconName\":\"pay\",\"name\":\"付款码\"},{\"iconName\":\"bill\",\"name\":\"账单\"},"
                    + "{\"iconName\":\"scanall\",\"name\":\"扫一扫\"}]}");
            SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs").editor.remove("eggplantcard").commit();
            // Camera permission is granted so the scan row can open the scanner straight away when
            // tapped.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ViewPager cards = home.findViewById(R.id.viewPager);
            ApiServer.await(() -> cards.getAdapter().getCount() == 1
                    && ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView() != null);
            View card = ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView();
            assertEquals("付款码", UserTap.read(card.findViewById(R.id.tv_config1)));
            UserTap.tap(card.findViewById(R.id.rl_config1));
            // getNextStartedActivity consumes the intent, so each later assertion sees only the
            // screen started by its own tap.
            assertEquals(EggplantPaymentCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            UserTap.tap(card.findViewById(R.id.rl_config2));
            assertEquals(BillRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            UserTap.tap(card.findViewById(R.id.rl_config3));
            assertEquals(ScanCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @After
    public void tearDown() {
        // Clears the host set by offlineShowsApplyCard, so later tests in the same run do not keep
        // the unreachable host.
        System.clearProperty(RequestServer.HOST_PROPERTY);
    }

    @Test
    public void offlineShowsApplyCard() throws Exception {
        // A .invalid host never resolves, so every request fails and the pager has no card data to
        // show.
        System.setProperty(RequestServer.HOST_PROPERTY, "http://no-such-host.invalid");
        ApiServer.grantDeviceCert();
        // No card cached from an earlier answer
        SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs").editor.remove("eggplantcard").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager cards = home.findViewById(R.id.viewPager);
        // Even with no answer, the pager holds one fragment: the placeholder card.
        ApiServer.await(() -> cards.getAdapter().getCount() == 1
                && ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0).getView() != null);

        Fragment card = ((FragmentListPagerAdapter) cards.getAdapter()).getItem(0);
        // The placeholder shows rl_nocard, which holds the apply button, and hides rl_qiezi, the
        // panel a real card uses.
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.rl_nocard).getVisibility());
        assertEquals(View.GONE, card.getView().findViewById(R.id.rl_qiezi).getVisibility());

        UserTap.tap(card.getView().findViewById(R.id.btn_apply));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivateTcCardNoticeActivity.class.getName(), next.getComponent().getClassName());
    }
}
