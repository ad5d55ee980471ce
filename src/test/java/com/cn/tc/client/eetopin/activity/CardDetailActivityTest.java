/*
 * Runs the 名优卡 detail screen against a LegacyServer stub, with a VipCardInfo passed in the intent.
 * One test taps delete, confirms through the latest alert dialog's neutral button, and waits for
 * the user/delVip request to check that it carried the card id. The other test checks the name
 * view, and checks that the intro button reveals the intro text. Each test creates its own server,
 * and the After hook stops it.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.entity.VipCardInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 名优卡 detail: shows the card; deleting it, confirmed in its dialog, asks the server to delete that card. */
@RunWith(RobolectricTestRunner.class)
public class CardDetailActivityTest {
    /**
     * Each test assigns this before it can fail, because stop() calls it without a null check.
     */
    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void deleteSendsTheCardId() throws Exception {
        // An empty JSON object is enough as the delete answer; only the outgoing request is
        // checked.
        server = new LegacyServer().ok("user/delVip", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class)
                .putExtra("ent_id", "5")
                .putExtra("PARAMS_VIPCARD_INFO", new VipCardInfo(new JSONObject("{\"card_id\":\"77\",\"ent_id\":\"5\"}")));
        CardDetailActivity screen = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();

        UserTap.tap(screen.findViewById(R.id.card_detail_btn_del));
        // The confirmation is done with the neutral button of the most recent alert dialog, which
        // is the one the delete tap opened.
        UserTap.tap(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        // Blocks until the stub has recorded this path, because the parameters for it only exist
        // once the request has arrived.
        server.awaitPath("user/delVip");

        // The card_id 77 from the VipCardInfo JSON goes out under the parameter name id.
        assertEquals("77", server.params.get("user/delVip").get("id"));
    }

    @Test
    public void cardShowsItsNameAndIntro() throws Exception {
        // A server with no answers is still created here, so that stop() in the After hook has an
        // instance.
        server = new LegacyServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("ent_id", "5")
                .putExtra("PARAMS_VIPCARD_INFO", new VipCardInfo(new JSONObject("{\"ent_id\":\"5\",\"ent_short_name\":\"仁济\",\"ent_str\":\"三甲医院\"}")));
        CardDetailActivity screen = Robolectric.buildActivity(CardDetailActivity.class, intent).setup().get();

        assertEquals("仁济", UserTap.read(screen.findViewById(R.id.card_detail_text_name)));
        // The intro text is read only after this tap, since the button is what brings it into
        // view.
        UserTap.tap(screen.findViewById(R.id.card_detail_btn_intro));
        assertEquals("三甲医院", UserTap.read(screen.findViewById(R.id.card_detail_tv_intro)));
    }
}
