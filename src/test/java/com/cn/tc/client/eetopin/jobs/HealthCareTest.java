package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.BindManagerActivity;
import com.cn.tc.client.eetopin.activity.HealthCareActivity;
import com.cn.tc.client.eetopin.activity.MainActivity;
import com.cn.tc.client.eetopin.activity.MaterialListActivity;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.fragment.HealthMenuFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Clinic supply, opened from the Mine tab's health care icon once the doctor's binding is checked: the bound
 * doctor's hospitals come from the SCM server; the first office is chosen and kept for the supply screens, and
 * "consumables" opens the material list.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCareTest {

    private LocalApi api;

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void choosesTheFirstOfficeAndOpensMaterials() throws Exception {
        api = new LocalApi().answerEncrypted("account/GetAccountInfo",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":[{\"accountId\":\"a1\",\"hospitalId\":\"h1\","
                        + "\"hospitalName\":\"一院\",\"officeList\":[{\"officeId\":\"o1\",\"officeName\":\"口腔科\"}]}]}");
        api.answerEncrypted("Account/CheckBind", "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},"
                + "\"bizobj\":{\"accountId\":\"d1\",\"accountName\":\"张医生\"}}");
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("userId", "u1");
        // the Mine tab's health care icon checks the doctor's binding and opens the clinic supply
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserTap.tap(host.findViewById(R.id.main_radio_5));
        AppUtils.lastTime = 0; // the tab's clicks wait a second after any other
        UserTap.tap(host.getSupportFragmentManager().findFragmentByTag("fragment_mine").getView().findViewById(R.id.iv_yihu));
        api.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(HealthCareActivity.class.getName(), start.getComponent().getClassName());

        HealthCareActivity screen = Robolectric.buildActivity(HealthCareActivity.class, start).setup().get();
        TextView office = screen.findViewById(R.id.tv_officeInfo);
        api.until(() -> office.getText().length() > 0);

        assertTrue(api.got.get("account/GetAccountInfo").contains("d1"));
        assertEquals("一院-口腔科", UserTap.read(office));
        assertEquals("h1", SPUtils.getSCMAccount(screen, "SCM_ACCOUNTu1").getHospitalId());
        UserTap.tap(screen.findViewById(R.id.ll_haocaishengqin));
        assertEquals(MaterialListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The toolbar's menu icon opens the side menu, whose account row opens the account binding screen. */
    @Test
    public void menuIconOpensTheSideMenu() throws Exception {
        api = new LocalApi();
        HealthCareActivity screen = Robolectric.buildActivity(HealthCareActivity.class).setup().get();

        UserTap.tap(screen.findViewById(R.id.iv_nav_left));
        // the menu slides in frame by frame, each frame drawn
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.getWindow().getDecorView().draw(new Canvas(frame));
        }
        UserTap.tap(screen.findViewById(R.id.ll_account));
        assertEquals(BindManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first hospital has no offices: a tap on the office row opens the picker, and the next hospital's office is taken. */
    @Test
    public void picksTheNextHospitalsOfficeWhenTheFirstHasNone() throws Exception {
        api = new LocalApi().answerEncrypted("account/GetAccountInfo",
                "{\"status\":{\"error_code\":0,\"error_msg\":\"\"},\"bizobj\":[{\"accountId\":\"a1\",\"hospitalId\":\"h1\","
                        + "\"hospitalName\":\"一院\",\"officeList\":[]},{\"accountId\":\"a2\",\"hospitalId\":\"h2\","
                        + "\"hospitalName\":\"二院\",\"officeList\":[{\"officeId\":\"o2\",\"officeName\":\"口腔科\"}]}]}");
        HealthCareActivity screen = Robolectric.buildActivity(HealthCareActivity.class).setup().get();
        api.until(() -> SPUtils.getSCMAccount(screen, "SCM_ACCOUNT") != null);

        TextView office = screen.findViewById(R.id.tv_officeInfo);
        UserTap.tap(office);
        Picker.choose(1, 0);
        assertEquals("二院-口腔科", UserTap.read(office));
    }

    /**
     * The side menu's view made again (back from a page put over it) still shows the account sent to it, and the
     * host then closes cleanly.
     */
    @Test
    public void menuMadeAgainTakesTheAccountAndCloses() throws Exception {
        api = new LocalApi();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fragments = host.get().getSupportFragmentManager();
        HealthMenuFragment menu = new HealthMenuFragment();
        fragments.beginTransaction().add(android.R.id.content, menu).commitNow();
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();

        ScmAccountInfo account = new ScmAccountInfo(new JSONObject("{\"userName\":\"张医生\"}"));
        host.get().sendBroadcast(new Intent("ACTION_UPDATE_USER").putExtra("account", account));
        assertEquals("张医生", UserTap.read(menu.getView().findViewById(R.id.tv_doctorName)));
        host.pause().stop().destroy();
    }
}
