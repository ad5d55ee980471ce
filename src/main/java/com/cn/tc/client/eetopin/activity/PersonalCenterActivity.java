/*
 * Builds a personal-center screen from a JSON array of feature sections. The array comes from a
 * cached preference string or, when that string is empty, from the feature-list endpoint. Section
 * 0 fills a grid and sections 1 and 2 fill two list views. Section 3 only decides whether the
 * "other" row is shown, and its raw JSON is kept for the screen that row opens. Every entry click
 * from the grid and lists goes through handleItemClick, which either opens a screen directly or
 * first fetches the patient list or the rich-player flag. Profile fields and the unread badge are
 * re-read from shared preferences on each resume, and a broadcast receiver refreshes the badge
 * between resumes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.PersonalCenterListAdapter;
import com.cn.tc.client.eetopin.custom.TcFrameLayout;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.entity.UserCenterItem;
import com.cn.tc.client.eetopin.listener.PatientListCallback;
import com.cn.tc.client.eetopin.listener.HttpResponseListener;
import com.cn.tc.client.eetopin.listener.ItemClickCallback;
import com.cn.tc.client.eetopin.utils.CommonUtils;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.TcCardStatus;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.utils.Params;
import com.cn.tc.client.eetopin.utils.StatusBarUtils;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.network.NetworkRequest;
import com.cn.tc.client.eetopin.api.ApiUrls;
import com.cn.tc.client.eetopin.request.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header, reload and section views wired in initViews. Entry
 * clicks from the grid and the two lists arrive through ItemClickCallback instances instead.
 */
public class PersonalCenterActivity extends BaseActivity implements
        View.OnClickListener {
    private GridView gridView;
    private PersonalCenterAdapter gridAdapter;
    /**
     * Set on the list view R.id.mylistview and fed from secondItems, which holds section 1.
     * thirdListAdapter goes on R.id.mylistview2 and is fed from thirdItems, which holds section 2.
     */
    private PersonalCenterListAdapter secondListAdapter;
    private PersonalCenterListAdapter thirdListAdapter;
    private ImageView msgIcon;
    private ImageView avatarView;
    private TextView nameView;

    /**
     * Read from the default preference store under "id". The other profile fields are read from
     * the "sharedpref" store.
     */
    private String memberId;

    private String userId;
    private final String statusOn = "1";
    private final String statusOff = "0";
    /**
     * Stays -1 until loadPrefs reads TCCARD_STATUS. Only item type 3 checks it, to choose between
     * the card screen and the card-opening screen.
     */
    private int tcCardStatus = -1;
    /**
     * Backing lists for sections 0, 1 and 2. Each is cleared and refilled in place on every parse,
     * and the click callbacks index into them by position.
     */
    private ArrayList<UserCenterItem> firstItems = new ArrayList<>();
    private ArrayList<UserCenterItem> secondItems = new ArrayList<>();
    private ArrayList<UserCenterItem> thirdItems = new ArrayList<>();
    /**
     * Raw JSON of section 3, handed to OtherActivity when the "other" row is tapped. It stays null
     * until a section 3 has been parsed.
     */
    private String userCenterJson;
    private TcFrameLayout otherLayout;
    private LinearLayout expertLayout;
    private View divider;
    private LinearLayout netErrorLayout;
    /**
     * Drives the title filter in parseItems and updateSectionVisibility. loadUserCenter reads it
     * before any parse runs. loadPrefs reads it again on each resume, but lists already built are
     * not filtered a second time.
     */
    private boolean isPersonal;

    /**
     * 绑定号码
     */
    private String bindNumber;

    /**
     * The "sharedpref" store, assigned in loadUserCenter during onCreate. loadPrefs, item type 10
     * and handleRichPlayerResponse all dereference it, so it must be set before the first
     * onResume.
     */
    private SharedPrefs prefs;
    private String avatarUrl;
    private String nickname;
    private String globalUserId;
    private String sex;

    /**
     * One-shot callback for item type 10. handleRichPlayerResponse fires it only after a
     * successful reply has stored is_rich_player into prefs.
     */
    interface RichPlayerCallback {
        void onComplete();
    }

    /**
     * Both accepted actions lead to the same badge refresh. A null intent and any other action are
     * ignored.
     */
    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if ("ACTION_RECEIVE_NOTICE".equals(intent.getAction())) {
                refreshNewMessageBadge();
            } else if ("CHAT_BROADCAST_ACTION_UPDATERED".equals(intent
                    .getAction())) {
                refreshNewMessageBadge();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initViews must run before loadUserCenter, because a cached parse
        // writes to the grid and adapters that initViews creates. loadUserCenter must run before
        // the first onResume, because it assigns prefs, which loadPrefs reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_activity);
        StatusBarUtils.applyToolbar(this, findViewById(R.id.at_toolbar));
        initViews();
        loadUserCenter();
        registerNoticeReceiver();
    }

    /**
     * Listens for the notice and chat-update actions. The receiver is removed again in onDestroy,
     * so each registration is matched by exactly one unregistration.
     */
    private void registerNoticeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_RECEIVE_NOTICE");
        filter.addAction("CHAT_BROADCAST_ACTION_UPDATERED");
        registerReceiver(noticeReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cached profile on every resume, so values changed while another screen was
        // in front are shown on return.
        loadPrefs();
        refreshNewMessageBadge();
    }

    /**
     * Copies cached account values into the fields that item clicks use. bindNumber and userId go
     * into web URLs, the profile fields build the UserDetail for type 12, and tcCardStatus serves
     * type 3. It then updates the name, avatar and badge. Each read has a default, so a missing
     * key yields that default rather than null.
     */
    private void loadPrefs() {
        avatarUrl = prefs.getString("avatar_url", "");
        nickname = prefs.getString("nickname", "");
        globalUserId = prefs.getString("global_user_id", "");
        memberId = SharedPrefs.getDefault(this)
                .getString("id", "");
        bindNumber = prefs.getString("bind_number", "00000000000");
        userId = prefs.getString("userId", "0");
        tcCardStatus = prefs.getInt("TCCARD_STATUS", -1);
        isPersonal = prefs.getBoolean("is_personal", true);
        sex = prefs.getString("sex", "0");

        nameView.setText(nickname);
        ImageLoader2.getInstance().displayImage(avatarUrl, avatarView);
        refreshNewMessageBadge();
    }

    /**
     * Finds the views and wires their listeners. It must run before any section parse, because the
     * update methods call setNumColumns and notify the adapters created here.
     */
    private void initViews() {
        netErrorLayout = (LinearLayout) findViewById(R.id.net_error);
        divider = findViewById(R.id.line);
        findViewById(R.id.btn_reload).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.gridviewfirst);
        gridAdapter = new PersonalCenterAdapter(this,
                new ItemClickCallback() {
                    @Override
                    public void onItemClick(Object data) {
                        // The grid adapter reports the tapped position boxed as an Integer, and
                        // any other payload is ignored. The range check drops a position that is
                        // no longer valid after firstItems was cleared and refilled.
                        if (!(data instanceof Integer)) {
                            return;
                        }

                        int position = (Integer) data;
                        if (position >= 0
                                && position < firstItems.size()) {
                            handleItemClick(firstItems
                                    .get(position));
                        }

                    }
                });
        gridView.setAdapter(gridAdapter);

        ListView listView = (ListView) findViewById(R.id.mylistview);
        ListView secondListView = (ListView) findViewById(R.id.mylistview2);
        secondListAdapter = new PersonalCenterListAdapter(this, secondItems,
                new ItemClickCallback() {
                    @Override
                    public void onItemClick(Object data) {
                        // Same guard as the grid callback, applied to secondItems for the first
                        // list view.
                        if (!(data instanceof Integer)) {
                            return;
                        }

                        int position = (Integer) data;
                        if (position >= 0
                                && position < secondItems.size()) {
                            handleItemClick(secondItems
                                    .get(position));
                        }
                    }
                });
        thirdListAdapter = new PersonalCenterListAdapter(this, thirdItems,
                new ItemClickCallback() {
                    @Override
                    public void onItemClick(Object data) {
                        // Same guard, applied to thirdItems for the second list view.
                        if (!(data instanceof Integer)) {
                            return;
                        }

                        int position = (Integer) data;
                        if (position >= 0
                                && position < thirdItems.size()) {
                            handleItemClick(thirdItems.get(position));
                        }
                    }
                });
        // The view names are shifted: listView shows section 1 and secondListView shows section 2.
        listView.setAdapter(secondListAdapter);
        secondListView.setAdapter(thirdListAdapter);

        msgIcon = (ImageView) findViewById(R.id.txt_msg);
        avatarView = (ImageView) findViewById(R.id.circular_headimg);

        ImageView settingsIcon = (ImageView) findViewById(R.id.iv_set);
        RelativeLayout msgLayout = (RelativeLayout) findViewById(R.id.rl_msg);
        nameView = (TextView) findViewById(R.id.user_name);
        LinearLayout personLayout = (LinearLayout) findViewById(R.id.ll_person);

        LinearLayout dynamicLayout = (LinearLayout) findViewById(R.id.ll_dynamic);
        otherLayout = (TcFrameLayout) findViewById(R.id.ll_other);
        expertLayout = (LinearLayout) findViewById(R.id.ll_expert);
        expertLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        // The mall, illustration, chain and health-care entries of the shared layout are wired by the Mine tab only.
        for (int id : new int[]{R.id.ll_mall, R.id.iv_prompt, R.id.ll_chain, R.id.iv_yihu}) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * Routes an entry by its numeric type. Types 0 to 14, 16, 17, 20 and 21 have branches. Any
     * other value, such as 15, 18, 19 or a negative number, reaches the default branch and only
     * shows a toast. A null item is ignored.
     */
    private void handleItemClick(UserCenterItem item) {
        if (item == null) {
            return;
        }

        final String url = item.getUrl();
        switch (item.getType()) {
            case 0:
                // Type 0 opens the item URL only when it is non-empty. openWebPage then also
                // requires CommonUtils.isValidUrl.
                if (!TextUtils.isEmpty(url)) {
                    openWebPage(url);
                }
                break;
            case 1:
                startActivity(new Intent(this, BusinessCardCodeActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, CashCouponActivity.class));
                break;
            case 3:
                // Uses the status cached by loadPrefs. An active or opened status leads to the
                // card screen, and any other value leads to the card-opening screen.
                final Intent intent;
                if (tcCardStatus == Integer
                        .parseInt(TcCardStatus.STATUS_ACTIVE)
                        || tcCardStatus == Integer
                        .parseInt(TcCardStatus.STATUS_OPENED)) {
                    intent = new Intent(this,
                            EggplantCardActivity.class);
                } else {
                    intent = new Intent(this, OpenTccardActivity.class);
                }
                startActivity(intent);
                break;
            case 4:
                startActivity(new Intent(this,
                        UserRedpacketListActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, CompanyDetailActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, SystemSettingActivity.class));
                break;
            case 7: {
                // Picks one patient; types 8, 14 and 20 repeat this rule. It takes the first
                // patient if its isDefault is "1", otherwise the first patient whose relation is
                // non-null and not "2". Example: for [{isDefault "0", relation "2"}, {isDefault
                // "0", relation "1"}] it picks the second patient. With an empty list or no match,
                // null goes into "data" and the screen still opens.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients == null) {
                            return;
                        }
                        Patient patient = null;
                        if (patients.size() > 0) {
                            if (patients.get(0) != null
                                    && patients.get(0)
                                    .getIsDefault()
                                    .equals("1")) {
                                patient = patients.get(0);
                            } else {
                                for (int i = 0; i < patients
                                        .size(); i++) {
                                    String patientRelation = patients
                                            .get(i).getRelation();
                                    if (patientRelation != null
                                            && !patientRelation
                                            .equals("2")) {
                                        patient = patients
                                                .get(i);
                                        break;
                                    }
                                }
                            }
                        }

                        Intent intent2 = new Intent(
                                PersonalCenterActivity.this,
                                MyAppointlistActivity.class);
                        intent2.putExtra("data", patient);
                        startActivity(intent2);
                    }

                    @Override
                    public void onFail(String result) {
                        // Shows the message that requestPatients passes on: the network exception
                        // text, a fixed parse-error text or the server message.
                        EETOPINApplication.showToast(result);
                    }
                });

            }
            break;
            case 8: {
                // Same patient selection as type 7, but it opens the record list.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients == null) {
                            return;
                        }
                        Patient patient = null;
                        if (patients.size() > 0) {
                            if (patients.get(0) != null
                                    && patients.get(0)
                                    .getIsDefault()
                                    .equals("1")) {
                                patient = patients.get(0);
                            } else {
                                for (int i = 0; i < patients
                                        .size(); i++) {
                                    String patientRelation = patients
                                            .get(i).getRelation();
                                    if (patientRelation != null
                                            && !patientRelation
                                            .equals("2")) {
                                        patient = patients
                                                .get(i);
                                        break;
                                    }
                                }
                            }
                        }

                        Intent intent3 = new Intent(
                                PersonalCenterActivity.this,
                                RecordListByBandActivity.class);
                        intent3.putExtra("data", patient);
                        startActivity(intent3);
                    }

                    @Override
                    public void onFail(String result) {
                        EETOPINApplication.showToast(result);
                    }
                });

            }
            break;
            case 9:
                final Intent couponIntent = new Intent(this,
                        MyShopOrderListActivity.class);
                startActivity(couponIntent);
                break;
            case 10: {
                // The URL is stored before the asynchronous rich-player check starts. url is final
                // so the callback can still use it when the reply arrives.
                prefs.putString(
                        Params.RICH_PLAY_URL, url);
                checkRichPlayer(new RichPlayerCallback() {
                    @Override
                    public void onComplete() {
                        // Reads the flag that handleRichPlayerResponse stored just before firing
                        // this callback. "1" opens the purchase screen. "0" opens the web view
                        // only if the URL is valid. Any other value, including the empty string
                        // stored for a missing key, does nothing.
                        String isRichPlayer = prefs.getString(
                                "is_rich_player", "");
                        Intent richplayerIntent;
                        if ("1".equals(isRichPlayer)) {
                            richplayerIntent = new Intent(
                                    PersonalCenterActivity.this,
                                    MyRichPurchaseNewActivity.class);
                            startActivity(richplayerIntent);
                        } else if ("0".equals(isRichPlayer)) {
                            if (!CommonUtils.isValidUrl(url)) {
                                return;
                            }
                            richplayerIntent = new Intent(
                                    PersonalCenterActivity.this,
                                    WebViewActivity.class);
                            richplayerIntent
                                    .setAction("ACTION_SHOW_OTHER_WEBSITE");
                            richplayerIntent
                                    .putExtra(
                                            Params.INTENT_FROM,
                                            "PERSON_CENTER");
                            // The web view receives the item URL extended by CommonUtils.buildUrl
                            // with the cached bindNumber and userId, the same way openWebPage
                            // builds it.
                            richplayerIntent
                                    .putExtra(
                                            "INTENT_WEBVIEW_URL",
                                            CommonUtils.buildUrl(
                                                    url, bindNumber,
                                                    userId, null));
                            startActivity(richplayerIntent);
                        }
                    }
                });

            }
            break;
            case 11:
                final Intent collectionIntent = new Intent(
                        PersonalCenterActivity.this,
                        MyCollTopicListActivity.class);
                startActivity(collectionIntent);
                break;
            case 12:
                final Intent dymanicIntent = new Intent(
                        PersonalCenterActivity.this,
                        PersonalHomepageActivity.class);
                // Builds the user from profile fields as of the last loadPrefs, with the literal
                // "0" as its last argument.
                UserDetail user = new UserDetail(bindNumber, avatarUrl, sex,
                        nickname, memberId, globalUserId, userId, "0");
                dymanicIntent.putExtra("user", user);
                startActivity(dymanicIntent);
                break;
            case 13:
                startActivity(new Intent(this,
                        AllTopicListActivity.class));
                break;
            case 14: {
                // Same patient selection as type 7, but it opens the registration record screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients == null) {
                            return;
                        }
                        Patient patient = null;
                        if (patients.size() > 0) {
                            if (patients.get(0) != null
                                    && patients.get(0)
                                    .getIsDefault()
                                    .equals("1")) {
                                patient = patients.get(0);
                            } else {
                                for (int i = 0; i < patients
                                        .size(); i++) {
                                    String patientRelation = patients
                                            .get(i).getRelation();
                                    if (patientRelation != null
                                            && !patientRelation
                                            .equals("2")) {
                                        patient = patients
                                                .get(i);
                                        break;
                                    }
                                }
                            }
                        }

                        Intent intent2 = new Intent(
                                PersonalCenterActivity.this,
                                CJRegistrationRecordActivity.class);
                        intent2.putExtra("data", patient);
                        startActivity(intent2);
                    }

                    @Override
                    public void onFail(String result) {
                        EETOPINApplication.showToast(result);
                    }
                });

            }
            break;
            case 16:
                startActivity(new Intent(this, MyCardPacketActivity.class));
                break;
            case 17: {
                // Type 17 passes the whole list rather than one selected patient. The Serializable
                // cast holds on this path because handlePatientResponse always builds an
                // ArrayList. The "from" extra is 0.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients == null) {
                            return;
                        }

                        Intent intent2 = new Intent(
                                PersonalCenterActivity.this,
                                PatientListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list",
                                (Serializable) patients);
                        intent2.putExtra("from", 0);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                    }

                    @Override
                    public void onFail(String result) {
                        EETOPINApplication.showToast(result);
                    }
                });

            }
            break;
            case 20: {
                // Same patient selection as type 7, but it opens the report screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients == null) {
                            return;
                        }
                        Patient patient = null;
                        if (patients.size() > 0) {
                            if (patients.get(0) != null
                                    && patients.get(0)
                                    .getIsDefault()
                                    .equals("1")) {
                                patient = patients.get(0);
                            } else {
                                for (int i = 0; i < patients
                                        .size(); i++) {
                                    String patientRelation = patients
                                            .get(i).getRelation();
                                    if (patientRelation != null
                                            && !patientRelation
                                            .equals("2")) {
                                        patient = patients
                                                .get(i);
                                        break;
                                    }
                                }
                            }
                        }

                        Intent intent2 = new Intent(
                                PersonalCenterActivity.this,
                                DhcReportActivity.class);
                        intent2.putExtra("data", patient);
                        startActivity(intent2);
                    }

                    @Override
                    public void onFail(String result) {
                        EETOPINApplication.showToast(result);
                    }
                });
            }
            break;
            case 21:
                startActivity(new Intent(this,
                        MyRecommendationActivity.class));
                break;
            default:
                EETOPINApplication.showToast("该功能即将上线，敬请期待");
                break;
        }
    }

    /**
     * Assigns prefs and isPersonal first, because the filtering in the parse reads isPersonal. A
     * non-empty "usercenter" string in the "OTHERFUNC_FLAG" store is used as is. The network is
     * asked only when that string is empty.
     */
    private void loadUserCenter() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        isPersonal = prefs.getBoolean("is_personal", true);

        final SharedPrefs pref = SharedPrefs.getInstance(
                "OTHERFUNC_FLAG", this);
        final String usercenterJson = pref.getString(
                "usercenter", "");
        if (!TextUtils.isEmpty(usercenterJson)) {
            parseUserCenterJson(usercenterJson);
        } else {
            requestFeatureList();
        }
    }

    private void requestFeatureList() {
        // Posts the common request parameters to the feature-list endpoint. On a network failure
        // the error layout is shown, and its reload button calls this method again.
        final String url = ApiConfig.BASE_URL
                + "index/CloseFeatureList";
        final HashMap<String, String> reqParams = new HashMap<>(
                16);
        RequestParams.addCommonParams(reqParams);
        NetworkRequest.request(url, reqParams,
                new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        parseFeatureList(response);
                    }

                    @Override
                    public void onResponseFail(String exception) {
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Handles three outcomes. Unparseable text shows a toast and the error layout. Code 0 with a
     * data object hides the error and parses "user_center_list" if present. Anything else toasts
     * the server message and shows the error. A successful reply without the array leaves all
     * sections as they were.
     */
    protected void parseFeatureList(String response) {
        final JSONObject jsonObject = JsonUtils.parse(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast(
                    getString(R.string.net_error));
            netErrorLayout.setVisibility(View.VISIBLE);
            return;
        }

        final ApiResult apiResult = ResponseParser.parseResult(jsonObject);
        final JSONObject dataJson = ResponseParser.getDataObject(jsonObject);
        if (dataJson != null && apiResult.getCode() == 0) {
            netErrorLayout.setVisibility(View.GONE);
            JSONArray data = dataJson
                    .optJSONArray("user_center_list");

            if (data != null) {
                String jsonStr = data.toString();
                parseUserCenterJson(jsonStr);
            }
        } else {
            EETOPINApplication.showToast(apiResult.getMessage());
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据返回的数据展示不同的列表
     *
     * @param jsonStr 接口返回的所有列表信息
     */
    private void parseUserCenterJson(String jsonStr) {
        // Expects an array of arrays, such as [[a,b],[c],[d,e,f],[g]]. Index 0 fills the grid, 1
        // the first list, 2 the second list and 3 the "other" row; later indices are ignored.
        // Unparseable text changes nothing. An element that is not an array throws and ends the
        // loop: earlier sections keep their new content and later ones keep their old.
        try {
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONArray sectionJson = array.getJSONArray(i);
                if (i == 0) {
                    updateFirstGrid(sectionJson);
                } else if (i == 1) {
                    updateSecondList(sectionJson);
                } else if (i == 2) {
                    updateThirdList(sectionJson);
                } else if (i == 3) {
                    updateSectionVisibility(sectionJson);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Keeps the raw section for OtherActivity without filtering. The copy filtered below is used
     * only for its count. Entries whose title equals the literal in the first check are always
     * dropped, and for personal users so is the my_group entry. If nothing remains, the divider
     * and the "other" row are hidden. For example, a section holding only the literal-titled entry
     * hides the row.
     */
    private void updateSectionVisibility(JSONArray sectionJson) {
        userCenterJson = sectionJson.toString();
        final ArrayList<UserCenterItem> tempData = new ArrayList<>();
        for (int i = 0; i < sectionJson.length(); i++) {
            final JSONObject itemJson;
            try {
                itemJson = sectionJson.getJSONObject(i);
                final UserCenterItem item = new UserCenterItem(itemJson);
                if (!item.getTitle().equals("动态")) {
                    if (isPersonal) {
                        if (!getString(R.string.my_group)
                                .equals(item.getTitle())) {
                            tempData.add(item);
                        }
                    } else {
                        tempData.add(item);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (tempData.size() > 0) {
            divider.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新第三个列表的数据
     */
    private void updateThirdList(JSONArray sectionJson) {
        // Clears and refills in place, so the list the adapter was built with receives the new
        // entries, then notifies that adapter.
        thirdItems.clear();
        ArrayList<UserCenterItem> tempData = parseItems(sectionJson);

        thirdItems.addAll(tempData);
        thirdListAdapter.notifyDataSetChanged();
    }

    /**
     * Parses each element on its own. A malformed element is logged and skipped. For personal
     * users the entry titled my_group is dropped. Example: four elements, one malformed and one
     * titled my_group, give two items when isPersonal is true and three when it is false.
     */
    private ArrayList<UserCenterItem> parseItems(JSONArray sectionJson) {
        ArrayList<UserCenterItem> tempData = new ArrayList<>();
        for (int i = 0; i < sectionJson.length(); i++) {
            JSONObject itemJson;
            try {
                itemJson = sectionJson.getJSONObject(i);
                UserCenterItem item = new UserCenterItem(itemJson);
                if (isPersonal) {
                    if (!item.getTitle().equals(
                            getString(R.string.my_group))) {
                        tempData.add(item);
                    }
                } else {
                    tempData.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempData;
    }

    private void updateSecondList(JSONArray sectionJson) {
        // Same in-place refill as updateThirdList, but for the list view R.id.mylistview.
        secondItems.clear();
        ArrayList<UserCenterItem> tempData = parseItems(sectionJson);

        secondItems.addAll(tempData);
        secondListAdapter.notifyDataSetChanged();
    }

    private void updateFirstGrid(JSONArray sectionJson) {
        firstItems.clear();
        ArrayList<UserCenterItem> tempData = parseItems(sectionJson);
        firstItems.addAll(tempData);

        // The column count is min(size, 3). Two items give two columns; seven items give three
        // columns over three rows.
        int columns = firstItems.size() <= 3 ? firstItems
                .size() : 3;
        gridView.setNumColumns(columns);
        // setItems copies firstItems into the adapter's own list in the same order, so positions
        // reported by the grid line up with indexes into firstItems.
        gridAdapter.setItems(firstItems);
    }

    /**
     * 显示或隐藏新消息提醒
     */
    private void refreshNewMessageBadge() {
        // Combines two flags from different stores. The badge shows when either the chat flag or
        // the notice flag is true, and hides only when both are false.
        boolean newMessage = SharedPrefs.getInstance("sharedpref",
                this).getBoolean("CHAT_NEW_MESSAGE", false);
        boolean newNotice = SharedPrefs.getDefault(this)
                .getBoolean("SHAREPREF_NEW_NOTICE", false);
        if (newNotice || newMessage) {
            msgIcon.setVisibility(View.VISIBLE);
        } else {
            msgIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any header click is dropped when CommonUtils.isNotFastClick() returns false.
        if (!CommonUtils.isNotFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_msg:
                startActivity(new Intent(this,
                        MsgListActivity.class));
                break;
            case R.id.ll_person:
                startActivity(new Intent(this,
                        AccountSettingActivity.class));
                break;

            case R.id.btn_reload:
                // The error layout is hidden before the reply arrives. The failure paths show it
                // again.
                requestFeatureList();
                netErrorLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_set:
                startActivity(new Intent(this,
                        SystemSettingActivity.class));
                break;
            case R.id.ll_expert:
                startActivity(new Intent(this,
                        SearchDoctorActivity.class));
                break;
            case R.id.ll_dynamic:
                Intent intent = new Intent(this,
                        DynamicListActivity.class);
                intent.putExtra("from", 100);
                startActivity(intent);
                break;
            case R.id.ll_other:
                intent = new Intent(this, OtherActivity.class);
                // Passes the raw section-3 JSON, which is null if no section 3 has been parsed
                // yet.
                intent.putExtra("other", userCenterJson);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a GET to the rich-player endpoint with userId appended. A network failure is ignored,
     * so the callback never fires and a type-10 tap has no visible effect.
     */
    private void checkRichPlayer(final RichPlayerCallback callback) {
        final String url;
        url = ApiUrls.appendUserId(ApiConfig.BASE_URL
                + "User/RichPlayer", userId);
        NetworkRequest.get(this, url,
                new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleRichPlayerResponse(response, callback);
                    }

                    @Override
                    public void onResponseFail(String exception) {

                    }
                });
    }

    /**
     * Posts userId to the patient-management endpoint. Every outcome ends in exactly one call to
     * onSuccess or onFail on the given callback.
     */
    public void requestPatients(final PatientListCallback callback) {
        String url = ApiConfig.BASE_URL
                + "patient/managePatient";
        NetworkRequest.post(this, url,
                ApiUrls.buildManagePatientParams(userId),
                new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handlePatientResponse(response, callback);
                    }

                    @Override
                    public void onResponseFail(String exception) {
                        callback.onFail(exception);
                    }
                });
    }

    /**
     * An unparseable reply calls onFail with a fixed network-error text. Code 0 calls onSuccess
     * with one Patient per element of the data array; a missing array gives an empty list, never
     * null. Any other code calls onFail with the server message.
     */
    private void handlePatientResponse(String response, PatientListCallback callback) {
        final JSONObject jsonObject = JsonUtils
                .parse(response);
        if (jsonObject == null) {
            callback.onFail("网络错误！");
            return;
        }

        final ApiResult apiResult = ResponseParser
                .parseResult(jsonObject);
        if (apiResult.getCode() == 0) {
            final List<Patient> members = new ArrayList<>();
            final JSONArray dataArray = ResponseParser
                    .getDataArray(jsonObject);
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    final Patient patient = new Patient(
                            dataArray.optJSONObject(i));
                    members.add(patient);
                }
            }
            callback.onSuccess(members);
        } else {
            callback.onFail(apiResult.getMessage());
        }
    }

    /**
     * Stores is_rich_player and fires the callback only when the code is 0 and a data object
     * exists. optString returns an empty string for a missing key, and the callback then opens
     * nothing. Other failures show a toast and never reach the callback.
     */
    protected void handleRichPlayerResponse(String response,
                                            RichPlayerCallback callback) {
        final JSONObject jsonObject = JsonUtils.parse(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }

        final ApiResult apiResult = ResponseParser.parseResult(jsonObject);
        if (apiResult.getCode() == 0) {
            final JSONObject richObj = ResponseParser.getDataObject(jsonObject);
            if (richObj != null) {
                String isRichPlayer = richObj.optString("is_rich_player");
                prefs.putString("is_rich_player",
                        isRichPlayer);
                callback.onComplete();
            }
        } else {
            EETOPINApplication.showToast(apiResult.getMessage());
        }
    }

    /**
     * Silently ignores a URL that CommonUtils.isValidUrl rejects. Otherwise it opens the web view
     * with the URL extended by the cached bindNumber and userId.
     */
    private void openWebPage(String url) {
        if (!CommonUtils.isValidUrl(url)) {
            return;
        }

        final Intent i = new Intent(this, WebViewActivity.class);
        i.setAction("ACTION_SHOW_OTHER_WEBSITE");
        i.putExtra("INTENT_WEBVIEW_URL", CommonUtils.buildUrl(url,
                bindNumber, userId, null));
        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so broadcasts no longer reach a destroyed
        // activity.
        unregisterReceiver(noticeReceiver);
    }

    /**
     * Grid adapter that keeps its own copy of the entries and reports taps as positions through
     * the callback, leaving the item lookup to the activity.
     */
    private class PersonalCenterAdapter extends BaseAdapter {

        private Context context;
        private ItemClickCallback clickListener;
        private ArrayList<UserCenterItem> items;

        public PersonalCenterAdapter(Context context,
                                     ItemClickCallback clickListener) {
            this.context = context;
            this.clickListener = clickListener;
            this.items = new ArrayList<>();
        }

        /**
         * A null argument is ignored and the previous items stay. Otherwise the contents are
         * replaced and the grid is refreshed.
         */
        public void setItems(ArrayList<UserCenterItem> data) {
            if (data == null) {
                return;
            }

            this.items.clear();
            this.items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since entries carry no stable identifier here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Reuses convertView through the ViewHolder stored in its tag. Title and icon are set
            // on every bind, so a recycled cell never keeps the previous entry's content.
            final UserCenterItem item = items.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater
                        .from(context)
                        .inflate(
                                R.layout.layout_item_personalcenter_gridview,
                                parent, false);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.layout_item_personal_img);
                holder.title = (TextView) convertView
                        .findViewById(R.id.layout_item_personal_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(item.getTitle());

            // -1 means the item has no icon resource. In that case the image view is cleared.
            if (item.getIconRes() != -1) {
                holder.icon.setImageResource(item
                        .getIconRes());
            } else {
                holder.icon.setImageDrawable(null);
            }

            // Sets a new listener on every bind, so a recycled cell reports its current position
            // and not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView title;
        }
    }
}
