/*
 * Builds the list of extra feature entries and opens the screen that matches each tapped entry.
 * Entries arrive as a JSON array string in the "other" extra. initData turns each one into a
 * PersonalCenterItem, drops the "动态" entry and, depending on the personal-mode flag, removes
 * "我的组织" or follows it with a contacts entry under module id 22. Profile values are read once from
 * shared preferences and later used by handleItemClick, which dispatches on the module id. Module
 * 10 first saves the URL, asks User/RichPlayer for the rich-player flag, stores it and only then
 * picks the purchase screen or a web page.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.mvpactivity.CommonProblemActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.ContactServiceActivity;
import com.cn.tc.client.eetopin.adapter.PersonalCenterListAdapter;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.PersonalCenterItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他栏目主页面
 */
public class OtherActivity extends TitleBarActivity {

    private ListView listView;
    /**
     * The adapter and the click handler share this list, so list positions map directly to
     * entries.
     */
    private ArrayList<PersonalCenterItem> items = new ArrayList<>();
    private PersonalCenterListAdapter adapter;
    private String avatarUrl, nickname, sex, globalUserId, accountId, userId, bindNumber;
    /**
     * A missing status is read as -1, which handleItemClick treats like any status other than 0 or
     * 4.
     */
    private int tcCardStatus;
    private String userName;
    private SharedPrefs prefs;
    private boolean isPersonal;

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "其他功能";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);

        // initView must run first, because initData calls notifyDataSetChanged on the adapter
        // created there.
        initView();
        initData();
    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        avatarUrl = prefs.getString("avatar_url", "");
        nickname = prefs.getString("nickname", "");
        globalUserId = prefs.getString("global_user_id", "");
        // The account id comes from the default preferences, not from the "sharedpref" file used
        // for the other values.
        accountId = SharedPrefs.getDefault(OtherActivity.this).getString("id", "");
        // A missing flag means personal mode.
        isPersonal = prefs.getBoolean("is_personal", true);
        bindNumber = prefs.getString("bind_number", "00000000000");
        userId = prefs.getString("userId", "0");
        tcCardStatus = prefs.getInt("TCCARD_STATUS", -1);
        userName = prefs.getString("USER_NAME", "");
        sex = prefs.getString("sex", "0");
        String otherStr = getIntent().getStringExtra("other");
        // A malformed array string lands in the outer catch, which leaves the list empty and the
        // adapter not notified.
        try {
            JSONArray array = new JSONArray(otherStr);
            for (int i = 0; i < array.length(); i++) {
                // This inner catch skips only the bad element, so the rest of the array is still
                // listed.
                try {
                    PersonalCenterItem item = new PersonalCenterItem(array.getJSONObject(i));
                    if (item.getTitle().equals("动态")) {
                        //屏蔽动态功能
                    } else {
                        if (isPersonal) {
                            if (item.getTitle().equals("我的组织")) {
                                //个人基础模式屏蔽我的组织Item

                            } else {
                                items.add(item);
                            }
                        } else {//团队模式时
                            if (item.getTitle().equals("我的组织")) {
                                // The synthetic entry uses module id 22, which handleItemClick
                                // maps to the contacts screen. In team mode, [我的组织, X] becomes
                                // [我的组织, 组织通讯录, X].
                                PersonalCenterItem groupItem = new PersonalCenterItem();
                                groupItem.setModule_id(22);
                                groupItem.setTitle("组织通讯录");
                                items.add(item);
                                items.add(groupItem);
                            } else {
                                items.add(item);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The adapter is notified once, after all items are added.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listView = findViewById(R.id.listview);
        adapter = new PersonalCenterListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly because the adapter was built on the same
                // list.
                handleItemClick(items.get(position));
            }
        });
    }

    private void handleItemClick(PersonalCenterItem item) {
        if (item == null) {
            return;
        }
        String url = item.getUrl();
        switch (item.getModule_id()) {
            case 0://打开链接
                // A link entry with an empty URL does nothing.
                if (TextUtils.isEmpty(url)) {
                    break;
                }
                openWebPage(url);
                break;
            case 1://名片码
                startActivity(new Intent(this, BusinessCardCodeActivity.class));
                break;
            case 2://现金券
                startActivity(new Intent(this, CashCouponActivity.class));
                break;
            case 3://T卡
                // The parsed strings are just 0 and 4. Status 0 or 4 opens the card screen, and
                // every other value, including the -1 default, opens the card-opening screen.
                if (tcCardStatus == Integer.parseInt("0") ||
                        tcCardStatus == Integer.parseInt("4")) {
                    startActivity(new Intent(this, EggplantCardActivity.class));
                } else {
                    startActivity(new Intent(this, OpenTccardActivity.class));
                }
                break;
            case 4://我的红包
                startActivity(new Intent(this, UserRedpacketListActivity.class));
                break;
            case 5://公司简介
                startActivity(new Intent(this, CompanyDetailActivity.class));
                break;
            case 6://系统设置
                startActivity(new Intent(this, SystemSettingActivity.class));
                break;
            case 7://预约单
                // Appointments and records both need a user name. Without one, the name screen
                // opens with a flag telling it which list to continue to.
                if (TextUtils.isEmpty(userName)) {
                    EETOPINApplication.showToast2("请先设置姓名！");
                    Intent intent = new Intent(this, ModifyUserNameActivity.class);
                    intent.putExtra("goToMyAppointlist", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, MyAppointlistActivity.class));
                }
                break;
            case 8://病历夹
                if (TextUtils.isEmpty(userName)) {
                    EETOPINApplication.showToast2("请先设置姓名！");
                    Intent intent = new Intent(this, ModifyUserNameActivity.class);
                    intent.putExtra("goToRecordList", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, RecordListByBandActivity.class));
                }
                break;
            case 9://在线订单
                startActivity(new Intent(this, MyShopOrderListActivity.class));
                break;
            case 10:
                // The URL is stored before the request, so it is in preferences whatever the reply
                // is.
                prefs.putString(Params.RICH_PLAY_URL, url);
                fetchRichPlayerStatus(new RichPlayerCallback() {
                    @Override
                    public void callback() {
                        // This reads back the value parseRichPlayerResponse stored just before
                        // calling this method. "1" opens the purchase screen, "0" opens the web
                        // page when the URL is http, and any other value does nothing.
                        String rich_status = prefs.getString("is_rich_player", "");
                        if (rich_status.equals("1")) {
                            Intent intent = new Intent(OtherActivity.this, MyRichPurchaseNewActivity.class);
                            startActivity(intent);
                        } else if (rich_status.equals("0")) {
                            if (!AppUtils.isHttpUrl(url)) {
                                return;
                            }
                            Intent intent = new Intent(OtherActivity.this, WebViewActivity.class);
                            intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
                            intent.putExtra(Params.INTENT_FROM, "PERSON_CENTER");
                            // getWebSite combines the entry URL with the bound number and the user
                            // id.
                            intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
                            startActivity(intent);
                        }
                    }
                });
                break;
            case 11://我的话题
                startActivity(new Intent(this, MyCollTopicListActivity.class));
                break;
            case 12://个人主页
                Intent serviceIntent = new Intent(OtherActivity.this, PersonalHomepageActivity.class);
                // The profile screen gets a UserDetail built from the cached preference values.
                serviceIntent.putExtra("user", new UserDetail(bindNumber, avatarUrl, sex,
                        nickname, accountId, globalUserId, userId, "0"));
                startActivity(serviceIntent);
                break;
            case 13://全部话题
                startActivity(new Intent(this, AllTopicListActivity.class));
                break;
            case 14://挂号记录
                startActivity(new Intent(this,CJRegistrationRecordActivity.class));
                break;
            case 16:
                startActivity(new Intent(this, MyCardPacketActivity.class));
                break;
            case 22:
                startActivity(new Intent(this, SubContactsActivity.class));
                break;
            case 26:
                startActivity(new Intent(this, CommonProblemActivity.class));
                break;
            case 27:
                startActivity(new Intent(this, ContactServiceActivity.class));
                break;
            // Any id not listed above, such as 15, only shows a coming-soon toast.
            default:
                EETOPINApplication.showToast2("该功能即将上线，敬请期待");
                break;
        }
    }

    private void openWebPage(String url) {
        // URLs that fail the http check are ignored silently. Unlike module 10, this intent
        // carries no INTENT_FROM extra.
        if (!AppUtils.isHttpUrl(url)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(intent);
    }

    /**
     * The result is passed through preferences instead of a parameter, so the callback must read
     * "is_rich_player" itself.
     */
    interface RichPlayerCallback {
        void callback();
    }

    private void fetchRichPlayerStatus(RichPlayerCallback callback) {
        HttpClient.request(this, RequestParams.buildRichPlayerParams(Configuration.HTTP_HOST + "User/RichPlayer", userId),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String data) {
                        parseRichPlayerResponse(data, callback);
                    }

                    @Override
                    public void onResponseFail(String erroMsg) {

                    }
                });
    }

    protected void parseRichPlayerResponse(String response, RichPlayerCallback callback) {
        JSONObject jo = DecryptionUtils.transtoObject(response);
        // A null result shows a network-error toast and skips the callback.
        if (jo == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jo);
        // Status 0 with a business object stores the flag and runs the callback. Status 0 without
        // one does nothing, and any other status shows the server's error message.
        if (status.getStatus_code() == 0) {
            JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jo);
            if (bizObj != null) {
                String is_rich_player = bizObj.optString("is_rich_player");
                prefs.putString("is_rich_player", is_rich_player);
                callback.callback();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}
