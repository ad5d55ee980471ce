package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.ui.activity.AddAddressActivity;
import com.cn.tc.client.eetopin.ui.activity.TccardInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card holder's details: the address row opens the address form; the older screen on the same
 * layout shows its own title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TccardInfoTest {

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
    public void olderScreenShowsItsTitle() throws Exception {
        EETOPINApplication.eggplantCard = new EggplantCard(new JSONObject("{\"status\":\"0\"}"));
        com.cn.tc.client.eetopin.activity.TccardInfoActivity info =
                Robolectric.buildActivity(com.cn.tc.client.eetopin.activity.TccardInfoActivity.class).setup().get();
        assertEquals("个人信息", UserTap.read(info.findViewById(R.id.tv_title)));
        assertEquals(View.GONE, info.findViewById(R.id.tb_tccard_info).getVisibility());
    }
}
