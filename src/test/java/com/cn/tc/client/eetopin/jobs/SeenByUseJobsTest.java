package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.model.Conversation;
import cn.wildfirechat.message.TextMessageContent;

import app.model.BillItem;

import com.cn.tc.client.eetopin.AnswerServer;
import com.cn.tc.client.eetopin.ApiServer;
import com.cn.tc.client.eetopin.LegacyServer;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.activity.CompanyDetailActivity;
import com.cn.tc.client.eetopin.activity.EggplantPaymentCodeActivity;
import com.cn.tc.client.eetopin.activity.ImplantDetailActivity;
import com.cn.tc.client.eetopin.activity.NewTopicDetailActivity;
import com.cn.tc.client.eetopin.activity.PayResultActivity;
import com.cn.tc.client.eetopin.activity.SpecificDetailActivity;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.manager.PrefManager;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.ui.activity.BillDetailActivity;
import com.cn.tc.client.eetopin.ui.activity.account.AccountSettingActivity;
import com.cn.tc.client.eetopin.ui.activity.common.ImageSelectActivity;
import com.im.IService;
import com.im.tencent.TencentMessage;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.Collections;

/**
 * Jobs that stopped short when tried by use: an implant archive's rows, an implant's tooth chart, a company's contacts, a topic shared for
 * its red packet, a pay message that arrives too late for the pay code, IM messages after a type-54 one, one's own IM
 * message from another device, a bill without refund, and an avatar
 * chosen from the album on a device without a crop app.
 */
@RunWith(RobolectricTestRunner.class)
public class SeenByUseJobsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private LegacyServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty(Platform.INSTALLED_PROPERTY);
    }

    /** An implant's record shows each tooth in its quadrant of the chart. */
    @Test
    public void implantDetailChartsItsTeeth() throws Exception {
        server = new LegacyServer().ok("implant/specificDetail", "{\"toothBit\":\"16,24\",\"doctorName\":\"王医生\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SpecificDetailActivity.class)
                .putExtra("implantId", "i9").putExtra("hospitalId", "h3");
        SpecificDetailActivity screen = Robolectric.buildActivity(SpecificDetailActivity.class, start).setup().get();
        server.awaitPath("implant/specificDetail");

        View chart = screen.findViewById(R.id.layout_toothcontent);
        assertEquals("16", UserTap.read(chart.findViewById(R.id.emedia_upper_left_include).findViewById(R.id.label3)));
        assertEquals("24", UserTap.read(chart.findViewById(R.id.emedia_upper_right_include).findViewById(R.id.label4)));
        assertEquals("王医生", UserTap.read(screen.findViewById(R.id.tv_doctorName)));
    }

    /**
     * An implant archive's detail at 320x470dp scrolls as a whole: each implant row and each plan row is reached whole
     * by finger drags, and a tap on an implant row opens that implant's record.
     */
    @Test
    public void implantDetailReachesEveryRow() throws Exception {
        StringBuilder implants = new StringBuilder();
        StringBuilder plans = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            implants.append(i > 1 ? "," : "").append("{\"implantId\":\"i").append(i).append("\",\"toothBit\":\"1").append(i)
                    .append("\",\"doctorName\":\"王医生\",\"repireDoctorName\":\"李医生\"}");
            plans.append(i > 1 ? "," : "").append("{\"archivesRecheckPlan\":{\"createTime\":1700000000,\"planNtypeName\":\"第")
                    .append(i).append("次复查\",\"planTypeName\":\"复查\",\"planContent\":\"拍片\"},\"archivesRecheckRecordList\":"
                    + "[{\"createTime\":1700000000,\"recordTypeName\":\"复查\",\"recordContent\":\"良好\"}]}");
        }
        server = new LegacyServer().ok("implant/detail", "{\"archives\":{\"archiveNo\":\"A1\",\"implantNo\":\"N1\","
                + "\"beginDate\":1700000000,\"endDate\":1710000000,\"toothBit\":\"11;12;13;\",\"repairationName\":\"全瓷冠\","
                + "\"totalCost\":\"12000\"},\"archivesImplantList\":[" + implants + "],"
                + "\"archivesRecheckPlanDetailDtoList\":[" + plans + "]}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImplantDetailActivity.class)
                .putExtra("archiveId", "a1").putExtra("hospitalId", "h3");
        ImplantDetailActivity screen = Robolectric.buildActivity(ImplantDetailActivity.class, start).setup().get();
        server.awaitPath("implant/detail");

        RecyclerView implantRows = screen.findViewById(R.id.rv_implantlist);
        RecyclerView planRows = screen.findViewById(R.id.rv_planlist);
        LegacyServer.await(() -> implantRows.getChildCount() == 3 && planRows.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("种植牙位 1" + (i + 1), UserTap.read(UserTap.dragTo(implantRows.getChildAt(i)).findViewById(R.id.tv_toothBit)));
        }
        UserTap.tap(implantRows.getChildAt(2).findViewById(R.id.layout_implant));
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpecificDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("i3", record.getStringExtra("implantId"));
        for (int i = 0; i < 3; i++) {
            assertEquals("第" + (i + 1) + "次复查", UserTap.read(UserTap.dragTo(planRows.getChildAt(i)).findViewById(R.id.tv_planNtypeName)));
        }
    }

    /** A company's contacts tab loads the address book, stores it and lists the staff by department. */
    @Test
    public void companyContactsListTheirStaff() throws Exception {
        server = new LegacyServer().ok("address/list", "{\"addbook\":[{\"user_id\":7,\"ent_id\":5,\"user_name\":\"赵敏\","
                + "\"dept_id\":2,\"dept_name\":\"财务部\",\"mobile_phone\":\"13900002222\",\"is_del\":0,\"is_lock\":0}],\"attlist\":[]}");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        prefs.putString("ent_id", "5");
        prefs.putString("userId", "u1");

        CompanyDetailActivity screen = Robolectric.buildActivity(CompanyDetailActivity.class).setup().get();
        View contacts = screen.findViewById(R.id.contacts_btn);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) contacts.getParent()).getOrientation());
        UserTap.tap(contacts);
        server.awaitPath("address/list");
        ExpandableListView list = screen.findViewById(R.id.contacts_expandlistview);
        LegacyServer.await(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        assertEquals("5", server.params.get("address/list").get("ent_id"));
        assertEquals("赵敏", ((ComStaff) list.getExpandableListAdapter().getChild(0, 0)).getUsername());
    }

    /** With WeChat installed, sharing a red-packet topic reports the share and claims the packet. */
    @Test
    public void sharedTopicClaimsItsRedPacket() throws Exception {
        System.setProperty(Platform.INSTALLED_PROPERTY, "Wechat");
        server = new LegacyServer();
        String topic = "{\"topic_id\":\"t3\",\"ent_id\":\"e5\",\"title\":\"体检季\",\"content\":\"免费体检\",\"images\":\""
                + Configuration.HTTP_HOST + "share.png\",\"is_enable_red_packet\":\"1\",\"red_packet_number\":\"4\",\"status\":\"0\"}";
        server.ok("user/topicDetail", "[" + topic + "]").ok("topicShare/updateShareStatic", "{}")
                .ok("redpacket/addEntRedpacket", "{\"amount\":\"1.88\"}");
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", RuntimeEnvironment.getApplication());
        prefs.putString("userId", "u1");
        prefs.putInt("TCCARD_STATUS", 0);
        Intent start = new Intent("action_tpoic_list_to_detail").setClass(RuntimeEnvironment.getApplication(), NewTopicDetailActivity.class)
                .putExtra("object", new Topic(new JSONObject(topic)));
        NewTopicDetailActivity screen = Robolectric.buildActivity(NewTopicDetailActivity.class, start).setup().get();

        UserTap.tap(screen.findViewById(R.id.title_btn_right));
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView share = more.getContentView().findViewById(R.id.txt_share);
        assertEquals("分享赢红包", share.getText().toString());
        UserTap.tap(share);
        PopupWindow targets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = (RecyclerView) ((ViewGroup) targets.getContentView()).getChildAt(0);
        UserTap.tap(UserTap.seen(grid).getChildAt(0));
        LegacyServer.await(() -> server.paths.contains("redpacket/addEntRedpacket"));

        assertTrue(server.paths.contains("topicShare/updateShareStatic"));
        assertEquals("e5", server.params.get("redpacket/addEntRedpacket").get("ent_id"));
    }

    /** The pay code drops a pay message more than five minutes older than the server time, and shows a fresh one. */
    @Test
    public void stalePayMessageIsDropped() throws Exception {
        long now = 1700000000L;
        server = new LegacyServer().ok("Index/Time", "{\"time\":" + now + "}");
        SharedPrefs.getInstance("OTHERFUNC_FLAG", RuntimeEnvironment.getApplication()).putString("otherfunc", "JwPayRefresh");
        EggplantPaymentCodeActivity screen = Robolectric.buildActivity(EggplantPaymentCodeActivity.class).setup().get();
        server.awaitPath("Index/Time");
        IService service = Robolectric.buildService(IService.class).create().get();

        service.onReceiveMessage(Collections.singletonList(payMessage(1, now - 600)), false);
        service.onReceiveMessage(Collections.singletonList(payMessage(2, now - 60)), false);
        LegacyServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // the first result shown ends the pay code: had the stale message been taken, its amount would show
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2", result.getStringExtra("amt"));
    }

    /** A Tencent IM batch that opens with a custom message of type 54 still hands on the messages after it. */
    @Test
    public void messagesAfterType54AreHandled() {
        IService service = Robolectric.buildService(IService.class).create().get();

        service.onNewMessages(Arrays.asList(new TencentMessage(54, new JSONObject()).getTIMMessage(),
                new TencentMessage(30, new JSONObject()).getTIMMessage()));

        // the new-friend message after it marks the new friend
        assertTrue(SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getBoolean("SHAREPREF_NEW_FRIEND", false));
    }

    /** A chat message the user sent from another device (Wildfire IM) posts no notification in the background. */
    @Test
    public void ownMessageFromOtherDeviceIsNotNotified() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.getInstance(app).putString("userId", "me");
        IService service = Robolectric.buildService(IService.class).create().get();
        Message message = new Message();
        message.sender = "me";
        message.messageUid = 7;
        message.conversation = new Conversation(Conversation.ConversationType.Single, "bob");
        message.content = new TextMessageContent("在吗");

        service.onReceiveMessage(Collections.singletonList(message), false);

        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** A recharge bill (no refund) shows its amount and no refund code. */
    @Test
    public void nonRefundBillHidesItsCode() {
        BillItem bill = new BillItem();
        bill.setFlowType("2");
        bill.setAmount("+12.50");
        bill.setTime(90);
        BillDetailActivity.start(RuntimeEnvironment.getApplication(), bill);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BillDetailActivity screen = Robolectric.buildActivity(BillDetailActivity.class, start).setup().get();

        assertEquals("12.50元", ((TextView) screen.findViewById(R.id.tv_recharge_count)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_qrcode).getVisibility());
        assertFalse(screen.findViewById(R.id.tv_store_name).isShown());
    }

    /** An avatar picked from the album is uploaded as it is when no app can crop it, and the uploaded one becomes the user's. */
    @Test
    public void albumAvatarIsUploadedWithoutCropApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        try (AnswerServer api = new AnswerServer(dir.getRoot().toPath())) {
            api.answer("app-api/infra/file/upload", "{\"path\":\"/avatar/7.jpg\"}")
                    .answer("app-api/person/edit-personal", "{\"avatarUrl\":\"http://127.0.0.1:9/avatar/7.jpg\"}");
            AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
            UserTap.tap(screen.findViewById(R.id.headimage_setting_layout));
            RecyclerView menu = UserTap.seen(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list));
            UserTap.tap(menu.findViewHolderForAdapterPosition(1).itemView);
            Intent picker = shadowOf(screen).getNextStartedActivity();
            assertEquals(ImageSelectActivity.class.getName(), picker.getComponent().getClassName());
            ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo.toString()));
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imageList", chosen));
            // the uploaded file's path is what the avatar is set to, and the answer is kept as the user's avatar
            ApiServer.await(() -> String.valueOf(api.server.lastParams).contains("\"avatarUrl\":\"/avatar/7.jpg\""));
            ApiServer.await(() -> "http://127.0.0.1:9/avatar/7.jpg".equals(
                    PrefManager.getInstance(app, "secure_user_prefs").preferences.getString("avatar_url", "")));
        }
    }

    /** A Wildfire pay message (custom type 20) as the IM service receives it, sent at the given second. */
    private static Message payMessage(long uid, long sentSeconds) throws Exception {
        Message message = new Message();
        message.sender = "merchant";
        message.messageUid = uid;
        message.serverTime = sentSeconds * 1000;
        message.content = new TextMessageContent("");
        message.content.extra = new JSONObject().put("type", 20)
                .put("data", new JSONObject().put("amt", String.valueOf(uid)).put("code", 1).put("ent_name", "一院")).toString();
        return message;
    }
}
