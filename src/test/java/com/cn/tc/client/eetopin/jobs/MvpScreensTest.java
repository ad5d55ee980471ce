/*
 * Walks the MVP screens with Robolectric. Each test registers the answers its screens need on a
 * LegacyServer that the @Before method builds with a key and a stored user id. When one screen
 * opens another, the test checks the intent it started and builds the next screen from that
 * intent. Three helpers carry the shared steps: withPatient makes the patient intent, chooseBranch
 * plays back the branch chooser's result, and firstRow waits for a RecyclerView's data and returns
 * its first laid-out row. The server's params and paths show what each request carried and how
 * often a path was asked.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.BranchChooseActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BenefitsListActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillDetailActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BillRecordActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.CommonProblemActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.ContactServiceActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.ElectronicCouponActivity;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.fragment.mvpfragment.ElectronicCashFragment;
import com.cn.tc.client.eetopin.fragment.mvpfragment.ElectronicDiscountFragment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.ui.activity.CommonProblemDetailActivity;
import com.cn.tc.client.eetopin.ui.activity.HospitalCostActivity;
import com.cn.tc.client.eetopin.ui.activity.HospitalizationExpensesActivity;
import com.cn.tc.client.eetopin.ui.activity.QueuingActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The older MVP screens (Retrofit): each shows the items of the server's encrypted answer and goes
 * on to its next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MvpScreensTest {

    /**
     * Built fresh before each test and stopped after it; each test adds its answers with ok or
     * answer.
     */
    private LegacyServer server;

    @Before
    public void start() throws Exception {
        // The key is given when the server is built, before any test registers its answers.
        server = new LegacyServer().key("AES_KEY_16_BYTES");
        // Every test runs with userId u1 stored before any screen is built.
        SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication()).putString("userId", "u1");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The 茄子卡 bills list, and a bill's detail. */
    @Test
    public void billsListOpensDetail() throws Exception {
        // Two chained answers: the flow list for the bills screen and the order detail that its
        // row opens; the row's qz_orderid q1 must come back as the detail request's qzOrderId.
        server.ok("TcCard/FlowDetails", "[{\"ent_name\":\"茄子便利店\",\"time\":\"1700000000\","
                        + "\"qz_orderid\":\"q1\",\"amount\":\"-12.5\",\"flow_type\":\"1\"}]")
                .ok("TcCard/OrderDetail", "{\"baseInfo\":{\"entName\":\"茄子便利店\","
                        + "\"consumeTime\":\"2023-11-14 10:00\",\"amount\":\"12.5\"}}");
        BillRecordActivity bills = Robolectric.buildActivity(BillRecordActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rlv_record);
        View row = firstRow(list);
        assertEquals("账单", UserTap.read(bills.findViewById(R.id.tv_title)));
        assertEquals("茄子便利店", UserTap.read(row.findViewById(R.id.tv_name)));
        UserTap.tap(row);

        Intent next = shadowOf(bills).getNextStartedActivity();
        // The detail screen is built from the intent the bills screen started, so it receives
        // whatever the tapped row put into it.
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, next).setup().get();
        TextView store = detail.findViewById(R.id.tv_store_name);
        LegacyServer.await(() -> store.getText().length() > 0);
        assertEquals("茄子便利店", UserTap.read(store));
        assertEquals("q1", server.params.get("TcCard/OrderDetail").get("qzOrderId"));
    }

    /** The hospitalization cost of the patient at the chosen branch opens the expenses page. */
    @Test
    public void hospitalCostOpensExpenses() throws Exception {
        // The cost answer feeds both screens: hosInfo fills the name and office, costInfo the
        // amounts, and chargeList the expense rows.
        server.ok("index/GetBranchList", "[{\"branchId\":\"b2\",\"branchName\":\"北院\"}]")
                .ok("hospitalization/GetHospitalCost", "{\"hosInfo\":{\"name\":\"王五\",\"officeName\":\"骨科\"},"
                        + "\"costInfo\":{\"arrears\":\"0\",\"depositBalance\":\"500\",\"tolCost\":\"300\","
                        + "\"unSettleCost\":\"300\"},\"chargeList\":[{\"itemName\":\"床位费\",\"itemCharge\":\"100\"}]}");
        HospitalCostActivity cost = Robolectric.buildActivity(HospitalCostActivity.class,
                withPatient(HospitalCostActivity.class)).setup().get();
        assertEquals("住院费用", UserTap.read(cost.findViewById(R.id.tv_title)));
        assertEquals("王五", UserTap.read(cost.findViewById(R.id.tv_name)));
        // The branch is chosen before the check is tapped; its name 北院 then shows in the hospital
        // row.
        chooseBranch(cost);
        assertEquals("北院", UserTap.read(cost.findViewById(R.id.tv_hospital)));
        UserTap.tap(cost.findViewById(R.id.btn_check));
        LegacyServer.await(() -> shadowOf(cost).peekNextStartedActivity() != null);
        // patientId p4 comes from the patient that withPatient put into the intent.
        assertEquals("p4", server.params.get("hospitalization/GetHospitalCost").get("patientId"));

        HospitalizationExpensesActivity expenses = Robolectric.buildActivity(HospitalizationExpensesActivity.class,
                shadowOf(cost).getNextStartedActivity()).setup().get();
        assertEquals("骨科", UserTap.read(expenses.findViewById(R.id.tv_officeName)));
        RecyclerView costs = UserTap.seen(expenses.findViewById(R.id.recyclerview));
        assertEquals("床位费", UserTap.read(costs.getChildAt(0).findViewById(R.id.tv_item_name)));
        // The cost of 300 from the answer is shown with a yuan sign and two decimals.
        assertEquals("¥ 300.00", UserTap.read(expenses.findViewById(R.id.tv_no_cost)));
        assertEquals("住院费用", UserTap.read(expenses.findViewById(R.id.at_title)));
    }

    /** The patient's queue at the chosen branch; the header's refresh asks again. */
    @Test
    public void queueListsVisits() throws Exception {
        server.ok("index/GetBranchList", "[{\"branchId\":\"b2\",\"branchName\":\"北院\"}]")
                .ok("HospitalInfo/Queue", "{\"currentDate\":\"10:00\",\"list\":[{\"officeName\":\"骨科\","
                        + "\"doctorName\":\"李医生\",\"myNumber\":\"12\",\"statusStr\":\"inthequeue\"}]}");
        QueuingActivity queue = Robolectric.buildActivity(QueuingActivity.class, withPatient(QueuingActivity.class))
                .setup().get();
        chooseBranch(queue);
        RecyclerView list = queue.findViewById(R.id.listview);
        firstRow(list);
        // row 0 is the header with the update time
        assertEquals("排队叫号", UserTap.read(queue.findViewById(R.id.tv_title)));
        // Row 0 is the header, so the first visit, in 骨科, is child 1.
        assertEquals("骨科", UserTap.read(list.getChildAt(1).findViewById(R.id.tv_keshi)));
        assertEquals("b2", server.params.get("HospitalInfo/Queue").get("branchId"));
        // The header shows the answer's currentDate after the prefix 更新时间.
        assertEquals("更新时间10:00", UserTap.read(list.getChildAt(0).findViewById(R.id.tv_refresh_time)));
        UserTap.tap(list.getChildAt(0).findViewById(R.id.tv_refresh));
        // The refresh link sends the queue request again; the test waits until the path has been
        // recorded twice.
        LegacyServer.await(() -> server.paths.stream().filter("HospitalInfo/Queue"::equals).count() == 2);
        assertEquals(2, server.paths.stream().filter("HospitalInfo/Queue"::equals).count());
    }

    /** The patient's benefit cards, and a card's e-coupons. */
    @Test
    public void benefitsOpenCoupons() throws Exception {
        server.ok("index/GetBranchList", "[{\"branchId\":\"b2\",\"branchName\":\"北院\"}]")
                .ok("Integral/BenefitsCards", "[{\"cardTypeName\":\"金卡\",\"discountRate\":\"0.9\",\"status\":\"1\"},"
                        + "{\"cardNo\":\"c2\",\"cardTypeName\":\"银卡\",\"discountRate\":\"0.95\",\"status\":\"1\","
                        + "\"parentHospitalId\":\"h9\"}]")
                .ok("Integral/ElectronicCoupons", "{\"discount\":[{\"ticketName\":\"洁牙抵扣券\",\"enableTime\":\"0\","
                        + "\"expiredTime\":\"0\",\"price\":\"20\",\"status\":\"0\"}],\"cash\":[]}");
        BenefitsListActivity benefits = Robolectric.buildActivity(BenefitsListActivity.class,
                withPatient(BenefitsListActivity.class)).setup().get();
        chooseBranch(benefits);
        RecyclerView cards = benefits.findViewById(R.id.listview);
        firstRow(cards);
        // The card request carries the patient's card_no_crm c9, set by withPatient, as cardNo.
        assertEquals("c9", server.params.get("Integral/BenefitsCards").get("cardNo"));
        // row 0 is the header with the first card; row 1 is the second card
        assertEquals("银卡", UserTap.read(cards.getChildAt(1).findViewById(R.id.card_name)));
        // The second card's parentHospitalId h9 travels to the coupon screen, where it must reach
        // the coupon request.
        UserTap.tap(cards.getChildAt(1));

        Intent next = shadowOf(benefits).getNextStartedActivity();
        ElectronicCouponActivity coupons = Robolectric.buildActivity(ElectronicCouponActivity.class, next).setup().get();
        assertEquals(coupons.getString(R.string.electronic_coupon), UserTap.read(coupons.findViewById(R.id.tv_title)));
        LegacyServer.await(() -> server.paths.contains("Integral/ElectronicCoupons"));
        assertEquals("h9", server.params.get("Integral/ElectronicCoupons").get("parentHospitalId"));
        RecyclerView discount = null;
        // The coupon screen holds its tabs as fragments, so the discount tab's list is found among
        // them by type.
        for (Fragment tab : coupons.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ElectronicDiscountFragment) {
                discount = tab.getView().findViewById(R.id.recyclerView);
            }
        }
        // firstRow waits for the discount list's first coupon before it is read.
        View coupon = firstRow(discount);
        assertEquals("洁牙抵扣券", ((TextView) coupon.findViewById(R.id.tv_coupon_name)).getText().toString());
    }

    /** The e-coupons screen made again by the system (a rotation): its cash tab still asks for the card's coupons. */
    @Test
    public void couponTabsKeepTheCardWhenMadeAgain() throws Exception {
        server.ok("Integral/ElectronicCoupons", "{\"discount\":[],\"cash\":[{\"ticketCode\":\"T8\",\"limitType\":\"1\","
                + "\"enableTime\":\"0\",\"expiredTime\":\"0\",\"price\":\"10\",\"status\":\"0\"}]}");
        // Started directly with the card number and hospital that the benefits screen passes.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ElectronicCouponActivity.class)
                .putExtra("cardNo", "c2").putExtra("parentHospitalId", "h9");
        ActivityController<ElectronicCouponActivity> controller = Robolectric.buildActivity(ElectronicCouponActivity.class, start).setup();
        LegacyServer.await(() -> server.paths.contains("Integral/ElectronicCoupons"));
        // recreate destroys the activity and builds a new one from its saved state, as a rotation
        // does; get() then returns the new instance.
        controller.recreate();
        ((ViewPager) controller.get().findViewById(R.id.vp_fragment)).setCurrentItem(1); // the user swipes to the cash tab
        // The path must have been asked three times in all; after that, the recorded params must
        // still hold c2 and h9, so the recreated tabs kept the card.
        LegacyServer.await(() -> server.paths.stream().filter("Integral/ElectronicCoupons"::equals).count() == 3);
        assertEquals("c2", server.params.get("Integral/ElectronicCoupons").get("cardNo"));
        assertEquals("h9", server.params.get("Integral/ElectronicCoupons").get("parentHospitalId"));
        RecyclerView cash = null;
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof ElectronicCashFragment) {
                cash = tab.getView().findViewById(R.id.recyclerView);
            }
        }
        // A cash coupon shows its ticketCode after the label 现金券编码：.
        assertEquals("现金券编码：T8", UserTap.read(firstRow(cash).findViewById(R.id.tv_coupon_name)));
    }

    /** The common-question categories, and a category's questions. */
    @Test
    public void faqListOpensDetail() throws Exception {
        server.ok("index/GetProblemCategory", "[{\"id\":\"7\",\"name\":\"账户问题\"}]")
                .ok("index/GetProblemList", "[{\"title\":\"如何改密码\",\"content\":\"在设置里改\"}]");
        CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        View row = firstRow(faq.findViewById(R.id.rlv_record));
        assertEquals("常见问题", UserTap.read(faq.findViewById(R.id.tv_title)));
        assertEquals("账户问题", UserTap.read(row.findViewById(R.id.tv_question)));
        UserTap.tap(row);

        Intent next = shadowOf(faq).getNextStartedActivity();
        CommonProblemDetailActivity detail = Robolectric.buildActivity(CommonProblemDetailActivity.class, next).setup().get();
        View question = firstRow(detail.findViewById(R.id.rlv_record));
        assertEquals("A:在设置里改", UserTap.read(question.findViewById(R.id.tv_answer)));
        // The category's id 7 reaches the question request as categoryId, and each answer is shown
        // with the prefix A:.
        assertEquals("7", server.params.get("index/GetProblemList").get("categoryId"));
    }

    /** The categories refused, the FAQ's empty state shows its word. */
    @Test
    public void faqRefusedShowsEmptyState() throws Exception {
        // The category request is answered with 1 and a null body, the refusal the test's comment
        // names; with no rows to wait for, the test waits for the path itself.
        server.answer("index/GetProblemCategory", 1, "null");
        CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        server.awaitPath("index/GetProblemCategory");
        assertEquals("暂无数据", UserTap.read(faq.findViewById(R.id.tv_hint)));
    }

    /** The contact-service hospitals; a hospital's phone opens the dialer. */
    @Test
    public void contactServiceDialsHospital() throws Exception {
        server.ok("index/GetServiceHospital", "[{\"name\":\"北院\",\"address\":\"北路1号\",\"telephone\":\"01012345678\"}]");
        ContactServiceActivity service = Robolectric.buildActivity(ContactServiceActivity.class).setup().get();
        View row = firstRow(service.findViewById(R.id.rlv_record));
        assertEquals("联系客服", UserTap.read(service.findViewById(R.id.tv_title)));
        assertEquals("北院", UserTap.read(row.findViewById(R.id.tv_hospital_name)));
        // Tapping the phone starts an intent whose data is a tel: URI built from the answer's
        // telephone value.
        UserTap.tap(row.findViewById(R.id.tv_phone));
        assertEquals("tel:01012345678", shadowOf(service).getNextStartedActivity().getData().toString());
    }

    /** A hospital whose business hours come as an object is still listed. */
    @Test
    public void contactServiceListsHospitalWithOddHours() throws Exception {
        // The hours field comes as an object rather than text here; the row must still show the
        // hospital name.
        server.ok("index/GetServiceHospital", "[{\"name\":\"北院\",\"bussiness_hours\":{\"open\":\"8:00\",\"close\":\"17:00\"}}]");
        ContactServiceActivity service = Robolectric.buildActivity(ContactServiceActivity.class).setup().get();
        View row = firstRow(service.findViewById(R.id.rlv_record));
        assertEquals("北院", UserTap.read(row.findViewById(R.id.tv_hospital_name)));
    }

    /** The screen opened as CunjiCardContentFragment opens it: the first patient under "data". */
    private static Intent withPatient(Class<? extends Activity> screen) throws Exception {
        // These are the values the tests assert: p4 as patientId, 王五 as the shown name, and c9 as
        // the card number sent for benefits.
        Patient patient = new Patient(new JSONObject("{\"patient_id\":\"p4\",\"patient_name\":\"王五\",\"card_no_crm\":\"c9\"}"));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", patient);
    }

    /** Taps the hospital row, and returns 北院 from the branch chooser it opens. */
    private static void chooseBranch(Activity screen) {
        // Tapping the hospital row starts the chooser asynchronously, so the helper polls until it
        // is queued.
        UserTap.tap(screen.findViewById(R.id.layout_hospital));
        LegacyServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(BranchChooseActivity.class.getName(), chooser.getComponent().getClassName());
        // receiveResult hands the result to the screen as if the chooser had finished with
        // RESULT_OK, so no BranchChooseActivity is ever built; branch b2 is what the queue request
        // then sends.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("branch", new BranchItem("b2", "北院")));
    }

    /** Waits for the list's first item, lays the list out and returns its first row. */
    private static View firstRow(RecyclerView list) {
        // Polls until the adapter has data; a RecyclerView creates its child views only during
        // layout, so layOut must run before getChildAt(0) can return a row.
        LegacyServer.await(() -> list.getAdapter().getItemCount() > 0);
        LocalApi.layOut(list);
        return list.getChildAt(0);
    }
}
