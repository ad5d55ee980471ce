/*
 * Exercises two card-holder screens on one layout: TccardInfoActivity from ui.activity and the
 * older one from the activity package. On the newer screen, the address row must launch
 * AddAddressActivity. Against an AnswerServer in a temporary folder, it must also load the card
 * detail, list the server's industries in a picker, and send and show the one picked. The older
 * screen is built after the static EETOPINApplication.eggplantCard is set, and the @After hook
 * nulls it so no card carries into the next test.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.ui.activity.AddAddressActivity;
import com.cn.tc.client.eetopin.ui.activity.TccardInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The card holder's details: the address row opens the address form; the industry row offers the industries
 * the server lists, and the one picked is sent and shown; the older screen on the same layout shows its own
 * title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TccardInfoTest {

    /**
     * A fresh folder per test for the AnswerServer, removed by JUnit afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void clear() {
        EETOPINApplication.eggplantCard = null;
    }

    @Test
    public void addressRowOpensAddressForm() {
        TccardInfoActivity info = Robolectric.buildActivity(TccardInfoActivity.class).setup().get();
        UserTap.tap(info.findViewById(R.id.ll_address));
        assertEquals(AddAddressActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedIndustryIsSaved() throws Exception {
        // try-with-resources closes the server even when an assertion fails.
        try (AnswerServer api = new AnswerServer(dir.getRoot().toPath())) {
            // The detail already names industry 01 (教师), so tv_industry fills on load; the list
            // offers 01 教师 and 02 医生.
            api.answer("app-api/card/detail", "{\"idCard\":\"1****4\",\"industry\":\"01\",\"industryStr\":\"教师\"}")
                    .answer("app-api/card/industry", "[{\"industry\":\"01\",\"title\":\"教师\"},{\"industry\":\"02\",\"title\":\"医生\"}]")
                    .answer("app-api/person/update-industry", "{}");
            TccardInfoActivity info = Robolectric.buildActivity(TccardInfoActivity.class).setup().get();
            // A non-empty tv_industry shows the card detail arrived before the row is tapped.
            ApiServer.await(() -> ((TextView) info.findViewById(R.id.tv_industry)).length() > 0);
            UserTap.tap(info.findViewById(R.id.lv_industry));
            // Both conditions are needed, since getLatestDialog may return a dialog that is no
            // longer showing.
            ApiServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(List.of("教师", "医生"), Picker.shown());
            // Index 1 is 医生, industry 02 in the list reply.
            Picker.choose(1);
            // The success text is read from resources, so the wait follows the app's own string.
            String saved = info.getString(R.string.idcard_update_success);
            ApiServer.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
            // The body is passed as the message so a failure shows what was sent; the update must
            // carry industry 02 as JSON.
            assertTrue(api.server.lastParams, api.server.lastParams.contains("\"industry\":\"02\""));
            // The field shows the picked title, not its code 02.
            assertEquals("医生", UserTap.read(info.findViewById(R.id.tv_industry)));
        }
    }

    @Test
    public void olderScreenTakesAnAddressBeforeCardInfoLoaded() throws Exception {
        // Only a status field is given; the static card is set before the older screen is built.
        EETOPINApplication.eggplantCard = new EggplantCard(new JSONObject("{\"status\":\"0\"}"));
        com.cn.tc.client.eetopin.activity.TccardInfoActivity info =
                Robolectric.buildActivity(com.cn.tc.client.eetopin.activity.TccardInfoActivity.class).setup().get();
        UserTap.tap(info.findViewById(R.id.ll_address));
        Intent form = shadowOf(info).getNextStartedActivity();
        // receiveResult delivers the form's result to the older screen as onActivityResult, with
        // RESULT_OK and the area and address extras.
        shadowOf(info).receiveResult(form, Activity.RESULT_OK, new Intent().putExtra("area", "杭州").putExtra("address", "文一路"));
        // Area and address are joined with no separator: 杭州 plus 文一路 gives 杭州文一路.
        assertEquals("杭州文一路", UserTap.read(info.findViewById(R.id.tv_address)));
    }

    @Test
    public void olderScreenShowsItsTitle() throws Exception {
        EETOPINApplication.eggplantCard = new EggplantCard(new JSONObject("{\"status\":\"0\"}"));
        com.cn.tc.client.eetopin.activity.TccardInfoActivity info =
                Robolectric.buildActivity(com.cn.tc.client.eetopin.activity.TccardInfoActivity.class).setup().get();
        assertEquals("个人信息", UserTap.read(info.findViewById(R.id.tv_title)));
        // The older screen shows tv_title and hides the shared layout's tb_tccard_info bar.
        assertEquals(View.GONE, info.findViewById(R.id.tb_tccard_info).getVisibility());
    }
}
