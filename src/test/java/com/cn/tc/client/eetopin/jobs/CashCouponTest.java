/*
 * Covers both coupon tabs of the coupon screen against a local server: the unused cash-coupon
 * list, the expired list reached from the link below it, and the discount-coupon tab in the pager.
 * Each test builds its server first, then the activity. It waits on the adapter count because
 * loading is asynchronous, then checks rows and the intents each tap starts. Started intents are
 * taken from the shadow activity and built into the next screen by hand, so detail screens render
 * from the extras the list put in.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CashCouponActivity;
import com.cn.tc.client.eetopin.activity.CashDetailActivity;
import com.cn.tc.client.eetopin.activity.ExpireCashCouponActivity;
import com.cn.tc.client.eetopin.activity.ExpireCashDetailActivity;
import com.cn.tc.client.eetopin.entity.CashCouponItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The cash-coupon tab lists the user's unused coupons with the days left; a coupon opens its detail.
 * The expired list, opened from the link under them, opens its own detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CashCouponTest {

    private LegacyServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unusedCouponsListedAndOpen() throws Exception {
        // The expiry is three days and one hour from now, in seconds. The extra hour keeps the
        // remaining whole days at 3 even if the clock moves on before the row is bound, giving
        // "还有3天过期".
        long expire = System.currentTimeMillis() / 1000 + 3 * 86400 + 3600;
        // Coupon data is served on the "crashCoupons" path as spelled here; that path is also the
        // key of the recorded parameters below.
        server = new LegacyServer().ok("index/crashCoupons", "[{\"id\":\"c1\",\"title\":\"体检券\",\"ent_name\":\"东院\","
                + "\"amount\":\"50\",\"status\":\"0\",\"expire_time\":" + expire + "}]");
        // The list request takes its global_user_id from this saved preference, which the first
        // assertion checks as "g9".
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("global_user_id", "g9");
        CashCouponActivity activity = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.cash_coupon_listView);
        // One coupon is served, yet the wait is for a count above one, so the adapter counts at
        // least one row besides the coupon.
        LegacyServer.await(() -> list.getAdapter().getCount() > 1);

        assertEquals("g9", server.params.get("index/crashCoupons").get("global_user_id"));
        // The unused tab asks for status "0".
        assertEquals("0", server.params.get("index/crashCoupons").get("status"));
        View row = UserTap.seen(list.getChildAt(0));
        assertEquals("体检券", UserTap.read(row.findViewById(R.id.txt_title)));
        assertEquals("还有3天过期", UserTap.read(row.findViewById(R.id.remaining_time)));
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the whole coupon as a serializable extra under "data", not
        // just its id.
        assertEquals("c1", ((CashCouponItem) next.getSerializableExtra("data")).getId());
        CashDetailActivity detail = Robolectric.buildActivity(CashDetailActivity.class, next).setup().get();
        // An amount of "50" is shown with two decimals and a yuan sign, "¥50.00".
        assertEquals("¥50.00", ((TextView) detail.findViewById(R.id.cash_detail_amount)).getText().toString());
    }

    @Test
    public void expiredCouponOpensItsDetail() throws Exception {
        // An expire_time of 86400 seconds lies one day after the epoch, so the coupon is long
        // expired.
        server = new LegacyServer().ok("index/crashCoupons", "[{\"id\":\"c2\",\"title\":\"洁牙券\",\"ent_name\":\"东院\","
                + "\"amount\":\"20.5\",\"status\":\"3\",\"expire_time\":86400}]");
        CashCouponActivity coupons = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        ListView unused = coupons.findViewById(R.id.cash_coupon_listView);
        LegacyServer.await(() -> unused.getAdapter().getCount() > 1);
        // The expired list is its own activity, started from this layout, so the next intent is
        // built by hand below.
        UserTap.tap(coupons.findViewById(R.id.layout_expire));
        Intent expired = shadowOf(coupons).getNextStartedActivity();
        ExpireCashCouponActivity activity = Robolectric.buildActivity(ExpireCashCouponActivity.class, expired).setup().get();
        ListView list = activity.findViewById(R.id.expire_cash_coupon_listView);
        LegacyServer.await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(UserTap.seen(list.getChildAt(0)), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpireCashDetailActivity.class.getName(), next.getComponent().getClassName());
        ExpireCashDetailActivity detail = Robolectric.buildActivity(ExpireCashDetailActivity.class, next).setup().get();
        assertEquals("洁牙券", ((TextView) detail.findViewById(R.id.cash_detail_title)).getText().toString());
        // "20.5" is padded to two decimals, "¥20.50".
        assertEquals("¥20.50", ((TextView) detail.findViewById(R.id.cash_detail_amount)).getText().toString());
    }

    /**
     * The 抵价劵 tab lists the master patient's coupons: a remark too long for one line shows the arrow, which opens
     * it, and a one-line remark shows none. A used or expired coupon shows its stamp, a valid one none. Text is
     * measured natively, as on a device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longRemarkOpensFromItsArrow() throws Exception {
        // The first tab gets an empty list. The discount tab needs the managed-patient list before
        // it can ask for the coupons of the patient marked is_master "1". The four coupons cover a
        // long remark, a short one, and statuses 1 and 2, which carry a stamp.
        server = new LegacyServer().ok("index/crashCoupons", "[]")
                .ok("patient/managePatient", "[{\"patient_id\":\"p1\",\"patient_name\":\"王五\",\"patient_card\":\"k1\","
                        + "\"is_master\":\"1\"}]")
                .ok("patient/patientCoupons", "[{\"couponNotice\":\"满100减20\",\"status\":\"0\",\"couponRemark\":"
                        + "\"本券仅限本院口腔科洁牙项目使用，不与其他优惠同享，不找零，不兑现，过期作废，解释权归医院所有\"},"
                        + "{\"couponNotice\":\"满50减5\",\"status\":\"0\",\"couponRemark\":\"通用\"},"
                        + "{\"couponNotice\":\"满30减3\",\"status\":\"1\"},{\"couponNotice\":\"满20减2\",\"status\":\"2\"}]");
        CashCouponActivity activity = Robolectric.buildActivity(CashCouponActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_fragment)).setCurrentItem(1); // the user swipes to 抵价劵
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The wait is for exactly the four served coupons, so an adapter that added extra rows
        // would fail here.
        LegacyServer.await(() -> list.getAdapter().getItemCount() == 4);

        View longRow = UserTap.seen(list.getChildAt(0));
        // The arrow only appears when natively measured text wraps past one line; tapping it
        // expands the remark to three lines.
        UserTap.tap(longRow.findViewById(R.id.img_down));
        assertEquals(3, ((TextView) longRow.findViewById(R.id.tv_remark)).getMaxLines());
        // The one-word remark fits on a line, so its row hides the arrow.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.img_down).getVisibility());
        // Status "0" is valid and shows no stamp.
        assertEquals(View.GONE, longRow.findViewById(R.id.iv_status).getVisibility());
        UserTap.seen(list.getChildAt(2).findViewById(R.id.iv_status));
        list.scrollToPosition(3); // the user scrolls to the last coupon
        // Idling the main looper lets the RecyclerView lay out the row scrolled to; until then
        // position 3 may have no view holder.
        shadowOf(Looper.getMainLooper()).idle();
        UserTap.seen(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_status));
    }
}
