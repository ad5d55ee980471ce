/*
 * Runs the app's main screen as an activity group. Five tab layouts each put a child activity's
 * window into one shared container: switchTab starts the child through the local activity manager,
 * and selectTab keeps the highlighted tab in step with it. On create it binds views, reads the
 * stored ids and version, starts a messaging service, registers a receiver for broadcasts that
 * jump to tabs or refresh contacts, requests a version check and acts on a link saved before
 * launch. Server callbacks write their results to shared preferences or the contact database, and
 * friend-list paging loops through messageHandler until every page is fetched.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.request.RequestUrls;
import com.cn.tc.client.eetopin.db.ContactDao;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.entity.PageInfo;
import com.cn.tc.client.eetopin.entity.ResponseStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.prefs.SharedPref;
import com.cn.tc.client.eetopin.network.RequestManager;
import com.cn.tc.client.eetopin.manager.ServiceManager;
import com.cn.tc.client.eetopin.utils.ToastUtil;
import com.cn.tc.client.eetopin.utils.LocaleUtil;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.utils.Constants;
import com.cn.tc.client.eetopin.utils.JsonUtil;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.utils.ErrorLogUtil;
import com.cn.tc.client.eetopin.utils.LogUtil;
import com.cn.tc.client.eetopin.utils.ActivityUtil;
import com.tencent.qcloud.chat.utils.Foreground;
import com.tencent.qcloud.chat.utils.TIMService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: EETOPINActivityGroup
 * @Description: 首页
 */
public class EETOPINActivityGroup extends ActivityGroup implements
        View.OnClickListener {
    /**
     * Holds only the decor view of the child activity now shown; switchTab empties it before
     * attaching the next one.
     */
    private LinearLayout mainView;
    private LinearLayout homeLayout, contactsLayout, richPayLayout, chainLayout,
            personalLayout;
    /**
     * The five tabs in display order; selectTab clears the selection on all of them, and bindViews
     * makes this activity their click listener.
     */
    private LinearLayout[] tabLayouts;
    private static int startTab = 1;// 第一、二、三、四、五页
    /**
     * Page number, 1 to 5, of the last tab switchTab showed; selectTab reads it so the chain-tab
     * click is reported only when arriving from a different tab.
     */
    private int currentPage = 1;
    // 好友列表分页页码
    private int friendPage = 1;
    /**
     * Friends requested per page; with friendPage it decides whether onFriendListResponse asks for
     * more. For example, page 2 at 80 per page covers 160 entries.
     */
    private int pageSize = 80;
    /**
     * versionName comes from the package info and stays null if that lookup fails; userId falls
     * back to "-1" and accountId to "" when not stored.
     */
    private String versionName, userId, accountId;
    /**
     * Set from the result of OpenMineActivity (request code 100) and passed to ChainActivity as
     * extras only while they are non-empty.
     */
    private String calculateValue, mineYield;
    private SharedPref prefs;
    /**
     * Handles the four actions added in registerActionReceiver. Each navigation action calls
     * switchTab and then selectTab. selectTab applies its own rules, so for the chain action with
     * isOpenMineSite still 2 the group ends on the home tab and OpenMineActivity is launched.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("ACTION_REFRESH_PERSON_CONTACTS")) {
                        loadFriendList();
                    } else if (action.equals("ACTION_TO_RICHPAY_PAGE")) {
                        switchTab(3);
                        selectTab(richPayLayout);
                        // Clears the action on the activity's own intent, so later reads such as
                        // the log in onResume no longer see a handled navigation.
                        setIntent(getIntent().setAction(null));
                    } else if (action.equals("ACTION_TO_CONTACTS_PAGE")) {
                        switchTab(2);
                        selectTab(contactsLayout);
                        setIntent(getIntent().setAction(null));
                    } else if (action.equals("ACTION_TO_CHAIN_PAGE")) {
                        switchTab(4);
                        selectTab(chainLayout);
                        setIntent(getIntent().setAction(null));
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.eetopin_activity_group);
        // Resets the flag that exitApp sets, and registers this activity in the application's
        // list; onDestroy removes it again.
        EETOPINApplication.getInstance().setExiting(false);
        EETOPINApplication.getInstance().getActivityList().add(this);
        ActivityUtil.init(this);
        // bindViews must come first because it shows the home tab. initPrefs must come before
        // checkVersion, which sends versionName, and before handleStartIntent, which reads prefs.
        bindViews();
        initPrefs();
        startImService();
        registerActionReceiver();
        checkVersion();
        handleStartIntent();
        scheduleIdleTasks();
    }

    private void startImService() {
        // start im service
        Intent intent = new Intent(this, TIMService.class);
        startService(intent);
    }

    private void scheduleIdleTasks() {
        // Deferred until the main queue first goes idle, so the database count and log check don't
        // delay the first screen. An empty contact table schedules the first friend-list load 2000
        // ms later.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {

                if (ContactDao.getInstance(EETOPINActivityGroup.this).getCount() <= 0) {
                    messageHandler.sendEmptyMessageDelayed(
                            MESSAGE_REFRESH_PERSON_CONTACTS, 2000l);
                }
                // Seconds since the epoch. The first run only stores a timestamp; later runs
                // upload once more than 7*24*3600 = 604800 seconds (7 days) have passed. The stamp
                // moves only on a successful upload, so a failed upload is retried on the next
                // idle run.
                long currentSecond = System.currentTimeMillis() / 1000;
                long lastScanTime = SharedPref.getInstance(EETOPINActivityGroup.this).getLong("ERRLOG_UPLOAD_TIME", 0l);
                if (lastScanTime <= 0) {
                    SharedPref.getInstance(EETOPINActivityGroup.this).putLong("ERRLOG_UPLOAD_TIME",
                            currentSecond);
                } else {
                    if (currentSecond - lastScanTime > 7 * 24 * 3600l) {
                        uploadErrorLog();
                    }
                }
                // Returning false removes the idle handler, so this block runs once per creation.
                return false;
            }
        });
    }

    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_TO_RICHPAY_PAGE");
        filter.addAction("ACTION_TO_CONTACTS_PAGE");
        filter.addAction("ACTION_TO_CHAIN_PAGE");
        filter.addAction("ACTION_REFRESH_PERSON_CONTACTS");
        // Registered for the lifetime of this activity; onDestroy unregisters the same receiver.
        registerReceiver(receiver, filter);
    }

    private void bindViews() {
        mainView = (LinearLayout) findViewById(R.id.main_view);
        homeLayout = (LinearLayout) findViewById(R.id.layout_home);
        contactsLayout = (LinearLayout) findViewById(R.id.main_radio_2);
        richPayLayout = (LinearLayout) findViewById(R.id.main_radio_3);
        chainLayout = (LinearLayout) findViewById(R.id.main_radio_4);
        personalLayout = (LinearLayout) findViewById(R.id.main_radio_5);

        tabLayouts = new LinearLayout[]{homeLayout, contactsLayout,
                richPayLayout, chainLayout, personalLayout};
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setOnClickListener(this);
        }
        // Goes through onClick, selectTab and switchTab(1), so home is the first page shown. This
        // runs before initPrefs, which is fine because only the chain branch of selectTab reads
        // prefs.
        homeLayout.performClick();
    }

    private void initPrefs() {
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(),
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Preferences under the "sharedpref" name. The error-log timestamp and card fields
        // elsewhere are written through SharedPref.getInstance(this) instead.
        prefs = SharedPref.getInstance("sharedpref", this);
        userId = prefs.getString("userId", "-1");
        accountId = prefs.getString("id", "");
    }

    private void handleStartIntent() {
        // 处理启动时保存的链接
        String startIntent = prefs.getString("START_INTENT", (String) null);
        if (startIntent != null) {
            LogUtil.log("", "startintent verify_code=" + startIntent);
            Uri path = Uri.parse(startIntent);
            if (startIntent.contains("d=medicalpay")) {
                EETOPINApplication.showToast("无效的二维码");
            } else if (startIntent.contains("d=cjmedicalpay")) {
                EETOPINApplication.showToast("无效的二维码");
            } else if (startIntent.contains("d=contactadd")) {
                // 好友添加
                String uid = path.getQueryParameter("uid");
                if (!TextUtils.isEmpty(uid)) {
                    // 转到好友详情页
                    UserDetail userDetail = new UserDetail("", "", "", "", uid,
                            "", "", "");
                    Intent intent_user = new Intent();
                    intent_user.setClass(this, SerachFriendResultActivity.class);
                    intent_user.putExtra("user", userDetail);
                    intent_user.putExtra("refresh", true);
                    startActivity(intent_user);
                } else {
                    // 转到商户详情页
                    String eid = path.getQueryParameter("eid");
                    if (!TextUtils.isEmpty(eid)) {
                        MerchantItem merchantItem = new MerchantItem();
                        merchantItem.setEnt_id(eid);
                        Intent shopIntent = new Intent(this, MerchantDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MerchantItem", merchantItem);
                        shopIntent.putExtras(bundle);
                        startActivity(shopIntent);// 转到新页面
                    }
                }
            }
            // Stored as an empty string, not removed. On later launches the null check passes but
            // no substring branch matches, so nothing happens.
            prefs.putString("START_INTENT", "");
        }
    }

    private void showUpdateDialog() {
        // Falls back to the installed version when no newer one is stored, so compared with
        // itself. Request code 99 is handled in onActivityResult, where RESULT_OK exits the app.
        String mNewVersion = prefs.getString("version", versionName);
        boolean canUpdate = CommonUtil.isNewerVersion(mNewVersion, versionName);
        if (canUpdate) {
            Intent intent = new Intent(this, UpdateDialogActivity.class);
            intent.putExtra("from_start", true);
            startActivityForResult(intent, 99);
        }
    }

    private void checkVersion() {
        // Failures are ignored; the app carries on with whatever update data is already stored.
        String url = RequestUrls.versionCheckUrl(Constants.SERVER_URL + "index/versionCheck", "android", versionName);
        RequestManager.get(url, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                onVersionCheckResponse(result);
            }

            @Override
            public void onResponseFail(String error) {
            }
        });
    }

    /**
     * Acts only on a parsed body with status code 0 and a data object. Before the newline
     * conversion each literal backslash-n in the description becomes a real line break.
     */
    protected void onVersionCheckResponse(String result) {
        JSONObject jsonObject = JsonUtil.parse(result);
        if (jsonObject != null) {
            ResponseStatus response = ResponseParser.getStatus(jsonObject);
            JSONObject data = ResponseParser.getData(jsonObject);
            if (data != null && response.getCode() == 0) {
                prefs.putInt("strategy", data.optInt("s"));
                String desc = data.optString("dc");
                String size = data.optString("size");
                prefs.putString("desc", desc.replace("\\n", "\n"));
                prefs.putString("version", data.optString("v"));
                prefs.putString("url", data.optString("d"));
                prefs.putString("size", size);
                int s = data.optInt("s");
                // optInt returns 0 for a missing field, so every strategy value except 1,
                // including a missing one, leads to showUpdateDialog.
                if (s != 1) {
                    showUpdateDialog();
                }
            }
        }
    }
    /**
     * Returns early when there is no log file. Otherwise it sends the common request params plus
     * the file under the part name "file".
     */
    private void uploadErrorLog() {
        // 判断日志文件是否存在
        File file = ErrorLogUtil.getLogFile();
        if (null == file || !file.exists()) {
            return;
        }

        String url = Constants.SERVER_URL + "Public/UploadErrorLog";

        HashMap<String, String> param = new HashMap<String, String>();
        RequestParams.addCommonParams(param);
        HashMap<String, File> files = new HashMap<String, File>();
        files.put("file", file);

        RequestManager.upload(url, param, files, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                onErrorLogUploaded(result);
            }


            @Override
            public void onResponseFail(String error) {
            }
        });
    }


    /**
     * Only status code 0 counts as success. Then the upload time is reset to now and the log is
     * cleared, which starts a new 7-day window in scheduleIdleTasks.
     */
    private void onErrorLogUploaded(String result) {
        JSONObject jsonObject = JsonUtil.parse(result);
        if (jsonObject != null) {
            ResponseStatus code = ResponseParser.getStatus(jsonObject);
            if (code.getCode() == 0) {
                SharedPref.getInstance(this).putLong("ERRLOG_UPLOAD_TIME",
                        System.currentTimeMillis() / 1000);
                ErrorLogUtil.clearLog();
            }
        }
    }


    /*拉取通讯录好友列表*/
    private void loadFriendList() {
        // The stored avatar hash goes with the request along with the current friendPage and
        // pageSize.
        String avatarHash = ContactDao.getInstance(this).getAvatarHash();
        String url = RequestUrls.friendListUrl(Constants.SERVER_URL + "communication/friendList", accountId,
                friendPage, pageSize, avatarHash);
        RequestManager.get(url, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                onFriendListResponse(result);
            }


            @Override
            public void onResponseFail(String error) {
            }
        });
    }
    /**
     * Saves each element as a contact. A malformed element is skipped and the loop goes on. If the
     * response fails to parse or has a non-zero code, friendPage keeps its value, so the next load
     * asks for that same page.
     */
    protected void onFriendListResponse(String result) {
        JSONObject jsonObject = JsonUtil.parse(result);
        if (jsonObject != null) {
            ResponseStatus code = ResponseParser.getStatus(jsonObject);
            PageInfo page = ResponseParser.getPageInfo(jsonObject);
            JSONArray array = ResponseParser.getDataArray(jsonObject);
            if (array != null && code.getCode() == 0) {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            ContactItem item = new ContactItem(
                                    array.getJSONObject(i));
                            ContactDao.getInstance(
                                    this).saveContact(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                int total = page.getTotal();
                // With total 200 and 80 per page: 1*80 < 200 gives page 2, 2*80 < 200 gives page
                // 3, and 3*80 >= 200 resets to 1. Each next page is posted through messageHandler,
                // not called directly.
                if (friendPage * pageSize < total) {
                    friendPage++;
                    messageHandler
                            .sendEmptyMessage(MESSAGE_REFRESH_PERSON_CONTACTS);
                } else {
                    friendPage = 1;
                }
            }
        }
    }


    /**
     * The only message type messageHandler acts on; all other codes are ignored.
     */
    private static final int MESSAGE_REFRESH_PERSON_CONTACTS = 0x3;
    /**
     * Created with the activity on the main thread, so loadFriendList runs on the main looper for
     * both the delayed first load and page chaining. onDestroy drops any pending messages.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_REFRESH_PERSON_CONTACTS:
                    loadFriendList();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // 更新页面确认后退出应用
                if (resultCode == RESULT_OK) {
                    exitApp();
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    calculateValue = data.getStringExtra("calculateValue");
                    mineYield = data.getStringExtra("mineYield");
                    // This goes through selectTab again, so the chain page opens only if the
                    // isOpenMineSite preference is no longer 2; otherwise OpenMineActivity starts
                    // again.
                    chainLayout.performClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause report matching session events to the analytics agent.
        MobclickAgent.onResume(this);
        CommonUtil.log("EETOPINActivityGroup", "action===="
                + getIntent().getAction());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从后台切换回前台
        if (!Foreground.get().isForeground()) {
            fetchPersonInfo();
        }
    }

    @Override
    public void onClick(View v) {
        selectTab((LinearLayout) v);
    }

    /**
     * Clears every tab's selected state, marks the given tab and maps its id to a page. The chain
     * tab is special: it reports the click when not already on page 4, then either opens the
     * mine-site flow or switches to page 4.
     */
    public void selectTab(LinearLayout tab) {
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setSelected(false);
        }
        tab.setSelected(true);
        switch (tab.getId()) {
            case R.id.layout_home:
                switchTab(1);
                break;
            case R.id.main_radio_2:
                switchTab(2);
                break;
            case R.id.main_radio_3:
                switchTab(3);
                break;
            case R.id.main_radio_4:
                if (currentPage != 4) {
                    reportClickUv();
                }
                // With no stored value the default of 2 applies, so OpenMineActivity is shown
                // instead of the chain page.
                if (prefs.getInt("isOpenMineSite", 2) == 2) {
                    openMineSite();
                } else {
                    switchTab(4);
                }
                break;
            case R.id.main_radio_5:
                switchTab(5);
                break;
            default:
                break;
        }

    }

    /**
     * 上报点击链世界次数
     */
    private void reportClickUv() {
        // Fire-and-forget: both callbacks ignore the result.
        String url = Constants.SERVER_URL + "chainUser/clickUv";
        RequestManager.post(url, RequestUrls.clickUvParams(userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {

            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    /**
     * Starts with request code 100 and moves the selection back to home, so the bar does not stay
     * on the chain tab while no chain page is shown.
     */
    private void openMineSite() {
        Intent intent = new Intent(this, OpenMineActivity.class);
        startActivityForResult(intent, 100);
        selectTab(homeLayout);
    }

    /**
     * Empties the container and starts the child under a fixed id, then attaches its window. An id
     * outside 1 to 5 leaves the container empty and currentPage unchanged.
     */
    private void switchTab(int id) {
        mainView.removeAllViews();
        switch (id) {
            case 1:
                currentPage = 1;
                Intent intent_main = new Intent(this, CardListHomeActivity.class);
                Window wHome = getLocalActivityManager().startActivity(
                        "CardListHomepageActivity", intent_main);
                attachWindow(wHome, mainView);
                break;
            case 2:
                currentPage = 2;
                Intent intent_card = new Intent(this, ContactsActivity.class);
                Window wCard = getLocalActivityManager().startActivity(
                        "ContactsActivity", intent_card);
                attachWindow(wCard, mainView);
                break;
            case 3:
                currentPage = 3;
                Intent intent_coupon = new Intent(this, RichbuyActivity.class);
                // This is whatever the last layout pass measured, and 0 if the container has not
                // been measured yet.
                intent_coupon.putExtra("subLayoutHeight", mainView.getMeasuredHeight());
                Window wCoupon = getLocalActivityManager().startActivity("RichbuyActivity", intent_coupon);
                attachWindow(wCoupon, mainView);
                break;
            case 4:
                currentPage = 4;
                Intent intent_chain = new Intent(this, ChainActivity.class);
                // The extras exist only after OpenMineActivity has returned RESULT_OK with values.
                if (!TextUtils.isEmpty(calculateValue)) {
                    intent_chain.putExtra("calculateValue", calculateValue);
                }
                if (!TextUtils.isEmpty(mineYield)) {
                    intent_chain.putExtra("mineYield", mineYield);
                }
                Window wMain = getLocalActivityManager().startActivity("ChainActivity", intent_chain);
                attachWindow(wMain, mainView);
                break;
            case 5:
                currentPage = 5;
                Intent intent_setting = new Intent(this, PersonalCenterActivity.class);
                Window wSetting = getLocalActivityManager().startActivity("PersonalCenterActivity", intent_setting);
                attachWindow(wSetting, mainView);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the decor and then forces it to fill the container. The cast relies on the layout
     * params the decor receives when it is added to the LinearLayout.
     */
    private void attachWindow(Window w, LinearLayout group) {
        group.addView(w.getDecorView());
        View decor = w.getDecorView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) decor
                .getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        decor.setLayoutParams(params);
    }


    private void fetchPersonInfo() {
        // The global user id from the "sharedpref" preferences, together with the device country,
        // picks the person record.
        String globalUserId = SharedPref.getInstance("sharedpref", this)
                .getString("global_user_id", "");
        String country = LocaleUtil.getCountry(this);
        String url = RequestUrls.personInfoUrl(Constants.SERVER_URL + "index/person", globalUserId, country);
        RequestManager.get(url, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                onPersonInfoResponse(result);
            }

            @Override
            public void onResponseFail(String error) {
            }
        });
    }

    /**
     * A card found under "binding" gives status, number, password status and flag from its first
     * entry. Otherwise the first "nobinding" entry gives status, parsed from a string; with
     * neither present the status is 0. For example, nobinding [{"status":"2"}] stores 2.
     */
    protected void onPersonInfoResponse(String result) {
        JSONObject jsonObject = JsonUtil.parse(result);
        if (jsonObject != null) {
            ResponseStatus response = ResponseParser.getStatus(jsonObject);
            if (response.getCode() == 0) {
                JSONObject data = ResponseParser.getData(jsonObject);
                if (data != null) {
                    try {
                        int tcCardStatus = 0;
                        JSONArray bind = data.optJSONArray("binding");
                        if (bind != null && bind.length() > 0) {
                            tcCardStatus = bind.getJSONObject(0).optInt("status");
                            SharedPref.getInstance(this).putString("TCCARD_NO", bind.getJSONObject(0).optString("card_no"));
                            SharedPref.getInstance(this).putInt("TCCARD_PWD_STATUS", bind.getJSONObject(0).optInt("pwd_status"));
                            SharedPref.getInstance(this).putInt("TCCARD_PWD_PAYFREE", bind.getJSONObject(0).optInt("flag"));
                        } else {
                            JSONArray nobind = data.optJSONArray("nobinding");
                            if (nobind != null && nobind.length() > 0) {
                                // A non-numeric status throws NumberFormatException, so
                                // TCCARD_STATUS is left as it was.
                                tcCardStatus = Integer.parseInt(nobind.getJSONObject(0).optString("status"));
                            }
                        }
                        SharedPref.getInstance(this).putInt("TCCARD_STATUS",
                                tcCardStatus);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 拦截返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On a back-key down, CommonUtil.isNotDoubleClick(2000L) decides the outcome: when it is
        // true a hint toast is shown; otherwise the toast is cancelled and the app exits.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (CommonUtil.isNotDoubleClick(2000L)) {
                ToastUtil.getInstance().show(
                        "再按一次返回键,退出应用");
            } else {
                ToastUtil.getInstance().cancel();
                exitApp();
            }
            // Back-key down events never reach super, so the default back handling that starts
            // from the down event does not run.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Sets the exiting flag first, then stops ServiceManager, then calls the application's exit.
     */
    public void exitApp() {
        EETOPINApplication.getInstance().setExiting(true);
        ServiceManager.getInstance(this).stop();
        EETOPINApplication.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        // Stops ServiceManager again for paths that skip exitApp, unregisters the receiver from
        // onCreate and drops pending messages so no friend-list load runs after destruction.
        super.onDestroy();
        ServiceManager.getInstance(this).stop();
        unregisterReceiver(receiver);
        messageHandler.removeCallbacksAndMessages(null);
        EETOPINApplication.getInstance().getActivityList().remove(this);
    };

}
