package com.cn.tc.client.eetopin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.cn.tc.client.eetopin.ui.activity.BillDetailActivity;
import com.cn.tc.client.eetopin.ui.activity.HomeActivity;
import com.cn.tc.client.eetopin.ui.activity.SplashActivity;
import com.cn.tc.client.eetopin.ui.fragment.home.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.model.BillItem;
import app.ui.adapter.FragmentListPagerAdapter;

/**
 * The current app's start path: the launcher asks for privacy consent, consent leads to login, a
 * stored account and token are refreshed and lead to the home screen on its card tab, which then opens the pay code
 * only when the pay code screen's option 打开应用时显示付款码 is on; with it off, the card's recent bills show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private static final String PKG = "com.cn.tc.client.eetopin.";

    /** The app's one store of the account and token (kept per name for the whole process). */
    private static void storeAccount(String account, String token) {
        SecurePrefs prefs = SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_user_prefs");
        prefs.putString("USER_ACCOUNT", account);
        prefs.putString("ACCESS_TOKEN", token);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the screen starts the next one (requests answer on other threads). */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    @Test
    public void launcherShowsPrivacyDialog() {
        Activity splash = open(SplashActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.tv_ui_title);
        assertEquals(splash.getString(R.string.privacy_agreement_title), title.getText().toString());
    }

    @Test
    public void agreeingLeadsToLogin() throws Exception {
        storeAccount("", "");
        Activity splash = open(SplashActivity.class, null);
        UserTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm));
        Intent next = nextScreen(splash);
        assertEquals(PKG + "ui.activity.account.LoginActivity", next.getComponent().getClassName());
        assertTrue(splash.getSharedPreferences("agree_privacy_config", Context.MODE_PRIVATE)
                .getBoolean("key_agree_privacy_result", false));
        assertTrue(splash.isFinishing());
    }

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A stored account and refresh token: the token is refreshed at start, then home opens (pay code option on). */
    @Test
    public void storedAccountRefreshesTokenAndOpensHomeOnCardTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("agree_privacy_config", Context.MODE_PRIVATE).edit()
                .putBoolean("key_agree_privacy_result", true).commit();
        storeAccount("13800000000", "token");
        SecurePrefs.getInstance(app, "secure_user_prefs").putString("REFRESH_TOKEN", "rt-old");
        SecurePrefs.getInstance(app, "secure_user_prefs").editor.putBoolean("QIEZICODE_STATE", true).commit();

        Intent next;
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/auth/close-feature-list", "{\"sdkAppid\":\"1400000000\"}")
                    .answer("app-api/auth/refresh-token", "{\"userId\":\"u1\",\"accessToken\":\"at-new\",\"refreshToken\":\"rt-new\"}");
            Activity splash = open(SplashActivity.class, null);
            next = nextScreen(splash);
            assertTrue(server.server.lastParams.contains("\"refreshToken\":\"rt-old\""));
        }
        assertEquals(PKG + "ui.activity.HomeActivity", next.getComponent().getClassName());
        SecurePrefs user = SecurePrefs.getInstance(app, "secure_user_prefs");
        assertEquals("at-new", user.getString("ACCESS_TOKEN"));
        assertEquals("rt-new", user.getString("REFRESH_TOKEN"));

        FragmentActivity home = open(HomeActivity.class, next);
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        assertEquals(0, pager.getCurrentItem());
        Fragment shown = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(HomeFragment.class, shown.getClass());
        assertTrue(shown.isResumed());
        // once the card has loaded (offline here: the placeholder card), the pay code opens
        assertEquals(PKG + "ui.activity.EggplantPaymentCodeActivity", nextScreen(home).getComponent().getClassName());
    }

    /** The card summary the server answers, its recent bills named by the given shops. */
    private static String summary(String... shops) {
        StringBuilder bills = new StringBuilder();
        for (String shop : shops) {
            bills.append(bills.length() > 0 ? "," : "").append("{\"entName\":\"").append(shop).append("\",\"amount\":\"-12.50\",\"time\":1700000000}");
        }
        return "{\"status\":\"0\",\"checkStatus\":\"0\",\"idCardIsExpire\":\"0\",\"cardNo\":\"6228480012345678\",\"cardName\":\"茄子卡\","
                + "\"balance\":\"88\",\"pwdStatus\":1,\"cardButtonList\":[],\"nextInfo\":{\"billList\":[" + bills + "]}}";
    }

    /**
     * Home opened from the start with the pay code option off: no pay code; the recent bills show, the last of six is
     * reached by a finger drag (320x470dp) and opens its detail; dragged back to the top, a pull refreshes the bills.
     */
    @Test
    public void homeStartWithOptionOffShowsRecentBills() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SecurePrefs.getInstance(app, "secure_user_prefs").editor.remove("eggplantcard")
                .putBoolean("QIEZICODE_STATE", false).commit();
        try (AnswerServer server = new AnswerServer(dir.getRoot().toPath())) {
            server.answer("app-api/card/summary", summary("茄子便利店", "超市", "药房", "书店", "面包房", "花店"));
            HomeActivity.start(app);
            FragmentActivity home = open(HomeActivity.class, shadowOf(app).getNextStartedActivity());
            ViewPager content = home.findViewById(R.id.viewpager2);
            ApiServer.await(() -> content.getAdapter().getCount() == 1
                    && ((FragmentListPagerAdapter) content.getAdapter()).getItem(0).getView() != null);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView bills = ((FragmentListPagerAdapter) content.getAdapter()).getItem(0).getView().findViewById(R.id.rv_bill_list);
            assertEquals("茄子便利店", UserTap.read(bills.getChildAt(0).findViewById(R.id.tv_name)));
            assertNull(shadowOf(home).getNextStartedActivity());
            UserTap.tap(bills.getChildAt(0));
            assertEquals(BillDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            RecyclerView.ViewHolder last = bills.findViewHolderForAdapterPosition(5);
            assertNotNull("the 6th bill has no row", last);
            assertEquals("花店", UserTap.read(UserTap.dragTo(last.itemView).findViewById(R.id.tv_name)));
            UserTap.tap(last.itemView);
            Intent detail = shadowOf(home).getNextStartedActivity();
            assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("花店", ((BillItem) detail.getSerializableExtra("billData")).getEntName());

            View root = home.getWindow().getDecorView();
            for (int i = 0; i < 10 && home.findViewById(R.id.scrollview).canScrollVertically(-1); i++) {
                UserTap.drag(root, root.getHeight() / 4f, root.getHeight() * 3 / 4f); // back to the top
            }
            UserTap.dragTo(bills.getChildAt(0)); // in the window again (a drag up would only lose it)
            server.answer("app-api/card/summary", summary("新开的店"));
            UserTap.drag(root, root.getHeight() / 4f, root.getHeight() * 3 / 4f); // the pull that refreshes
            ApiServer.await(() -> !bills.isAttachedToWindow());
            View page = ((FragmentListPagerAdapter) content.getAdapter()).getItem(0).getView();
            RecyclerView fresh = page.findViewById(R.id.rv_bill_list);
            assertEquals("新开的店", UserTap.read(fresh.getChildAt(0).findViewById(R.id.tv_name)));
        }
    }
}
