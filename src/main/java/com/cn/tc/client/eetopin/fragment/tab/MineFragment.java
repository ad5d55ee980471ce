/*
 * Builds the personal-center tab: a grid and two lists of menu entries, plus a partner entry and
 * fixed header buttons, each of which opens another screen. Menu data is a JSON array of four
 * arrays that loadMenus takes from the "usercenter" value in the OTHERFUNC_FLAG preferences, or
 * fetches from the server when that value is empty; parseMenuJson hands each array to the method
 * for its section. Clicks on any menu item go through handleItemClick, which dispatches on the
 * item's module id; some ids first load the patient list or the rich-player flag over the network
 * and open their screen from the callback. The prefs field is assigned in loadMenus (run from
 * onNetLoad) and read by loadUserInfo (run from onResume) and by the click handlers, so those
 * depend on onNetLoad having run first. initView2 must run before menu data is applied, because
 * the apply methods use the adapters and views it creates.
 */
package com.cn.tc.client.eetopin.fragment.tab;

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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.AccountSettingActivity;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.BusinessCardCodeActivity;
import com.cn.tc.client.eetopin.activity.CJRegistrationRecordActivity;
import com.cn.tc.client.eetopin.activity.CashCouponActivity;
import com.cn.tc.client.eetopin.activity.ChainActivity;
import com.cn.tc.client.eetopin.activity.CompanyDetailActivity;
import com.cn.tc.client.eetopin.activity.DhcReportActivity;
import com.cn.tc.client.eetopin.activity.DynamicListActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.EggplantCardActivity;
import com.cn.tc.client.eetopin.activity.HealthCareActivity;
import com.cn.tc.client.eetopin.activity.HealthcareIllstrateActivity;
import com.cn.tc.client.eetopin.activity.MallActivity;
import com.cn.tc.client.eetopin.activity.MsgListActivity;
import com.cn.tc.client.eetopin.activity.MyAppointlistActivity;
import com.cn.tc.client.eetopin.activity.MyCardPacketActivity;
import com.cn.tc.client.eetopin.activity.MyCollTopicListActivity;
import com.cn.tc.client.eetopin.activity.MyRecommendationActivity;
import com.cn.tc.client.eetopin.activity.MyRichPurchaseNewActivity;
import com.cn.tc.client.eetopin.activity.MyShopOrderListActivity;
import com.cn.tc.client.eetopin.activity.OpenMineActivity;
import com.cn.tc.client.eetopin.activity.OpenTccardActivity;
import com.cn.tc.client.eetopin.activity.OtherActivity;
import com.cn.tc.client.eetopin.activity.PatientListActivity;
import com.cn.tc.client.eetopin.activity.PersonalHomepageActivity;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.SearchDoctorActivity;
import com.cn.tc.client.eetopin.activity.SystemSettingActivity;
import com.cn.tc.client.eetopin.activity.TCLoginActivity;
import com.cn.tc.client.eetopin.activity.UserRedpacketListActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.adapter.PersonalCenterListAdapter;
import com.cn.tc.client.eetopin.custom.TcFrameLayout;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.PersonalCenterItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Params;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the header buttons, the reload button and the partner
 * entry all share the single onClick switch below.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView userNameView;
    private ImageView avatarView;
    private ImageView yihuView;
    private ImageView promptView;
    private LinearLayout expertLayout;
    private LinearLayout netErrorLayout;
    private TcFrameLayout otherLayout;
    private View mallView;
    private GridView gridView;
    private PersonalCenterListAdapter firstAdapter;
    private PersonalCenterListAdapter secondAdapter;
    private SharedPrefs prefs;
    private String avatarUrl;
    private String nickname;
    private String globalUserId;
    private String userDbId;
    private String bindNumber;
    private String userId;
    private String sex;
    /**
     * Read with a default of true in both loadMenus and loadUserInfo; while true, parseItems and
     * applyMenus drop any item whose title equals the my_group string resource.
     */
    private boolean isPersonal;
    private final String flagOn = "1";
    private final String flagOff = "0";
    /**
     * Stays -1 until loadUserInfo reads TCCARD_STATUS, and -1 is also the preference default;
     * module 3 in handleItemClick chooses its screen from this value.
     */
    private int tcCardStatus = -1;
    private View dividerView;
    /**
     * Source lists for the three menu sections. firstItems and secondItems are handed to their
     * list adapters by reference, so applyFirstMenu and applySecondMenu clear and refill them in
     * place and must not reassign them; gridItems is copied into the grid adapter through
     * replaceItems instead.
     */
    private ArrayList<PersonalCenterItem> gridItems = new ArrayList<>();
    private ArrayList<PersonalCenterItem> firstItems = new ArrayList<>();
    private ArrayList<PersonalCenterItem> secondItems = new ArrayList<>();
    /**
     * Inner adapter created in initView; unlike the list adapters it keeps its own item list.
     */
    private PersonalCenterGridAdapter gridAdapter;

    /**
     * Posts a click count for the chain entry with the current userId. Both callbacks are empty,
     * so the outcome never affects navigation; onClick calls this before deciding which chain
     * screen to open.
     */
    private void reportClickUv() {
        String url = Configuration.HTTP_HOST + "chainUser/clickUv";
        HashMap<String, String> params = RequestParams.clickUvParams(userId);
        HttpClient.post(url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String jsonData) {

            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    /**
     * Asks the server whether the user has a bound account and passes only successful responses on
     * to handleCheckBind; a failed request produces no feedback.
     */
    private void checkBind() {
        String url = Configuration.HTTP_SCMHOST + "Account/CheckBind";
        HashMap<String, String> params = RequestParams.checkBindParams(userId);
        HttpClient.postWithContext(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String jsonData) {
                handleCheckBind(jsonData);
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    /**
     * Routes a menu item to a screen by its module id. Ids with no case, such as 15, 18 and 19,
     * reach the default toast. Cases 7, 8, 14, 17 and 20 start nothing at once: they load the
     * patient list asynchronously and open their screen from the callback, so the screen appears
     * only after the request completes.
     */
    private void handleItemClick(PersonalCenterItem clickedItem) {
        if (clickedItem == null) return;
        String url = clickedItem.getUrl();
        switch (clickedItem.getModule_id()) {
            // Web page given by the item url
            case 0:
                // An empty url does nothing here, and openWebUrl also ignores any url that
                // AppUtils.isHttpUrl rejects.
                if (!TextUtils.isEmpty(url)) {
                    openWebUrl(url);
                }
                break;

            // My business card
            case 1:
                Intent peopleIntent = new Intent(getActivity(), BusinessCardCodeActivity.class);
                startActivity(peopleIntent);
                break;

            // Cash Coupon
            case 2:
                Intent toCash = new Intent(getActivity(), CashCouponActivity.class);
                startActivity(toCash);
                break;

            // tcCard
            case 3:
                Intent toCard;
                // Both parseInt calls give plain 0 and 4. Worked cases: a status of 0 or 4 opens
                // EggplantCardActivity; -1 (never stored) or any other value such as 2 opens
                // OpenTccardActivity.
                if (tcCardStatus != Integer.parseInt("0") && tcCardStatus != Integer.parseInt("4")) {
                    toCard = new Intent(getActivity(), OpenTccardActivity.class);
                } else {
                    toCard = new Intent(getActivity(), EggplantCardActivity.class);
                }
                startActivity(toCard);
                break;

            // Red envelopes
            case 4:
                Intent toRedpackage = new Intent(getActivity(), UserRedpacketListActivity.class);
                startActivity(toRedpackage);
                break;

            // Company details
            case 5:
                Intent toCompany = new Intent(getActivity(), CompanyDetailActivity.class);
                startActivity(toCompany);
                break;

            // setting
            case 6:
                Intent toSetting = new Intent(getActivity(), SystemSettingActivity.class);
                startActivity(toSetting);
                break;
            // My appointment
            case 7:
                // Patient choice used by cases 7, 8, 14 and 20: take the first patient when it is
                // non-null and its is_master equals "1", otherwise the first patient whose
                // patient_status is non-null and not "2". Example: [A with is_master "0" and
                // status "2", B with status "1"] selects B.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patientList) {
                        Patient patient = null;
                        if (patientList != null) {
                            if (patientList.size() > 0) {
                                if (patientList.get(0) != null && patientList.get(0).getIs_master().equals("1")) {
                                    patient = patientList.get(0);
                                } else {
                                    for (int i = 0; i < patientList.size(); i++) {
                                        String patient_status = patientList.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            patient = patientList.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Runs for any non-null list, empty ones included, so the screen may
                            // open with a null "data" extra when no patient matched;
                            // handlePatientResponse always supplies a list, never null.
                            Intent toAppointment = new Intent(getActivity(), MyAppointlistActivity.class);
                            toAppointment.putExtra("data", patient);
                            startActivity(toAppointment);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;

            // Records list
            case 8:
                // Uses the same patient selection as case 7, but the chosen patient goes to
                // RecordListByBandActivity.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patientList) {
                        Patient patient = null;
                        if (patientList != null) {
                            if (patientList.size() > 0) {
                                if (patientList.get(0) != null && patientList.get(0).getIs_master().equals("1")) {
                                    patient = patientList.get(0);
                                } else {
                                    for (int i = 0; i < patientList.size(); i++) {
                                        String patient_status = patientList.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            patient = patientList.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent toReport = new Intent(getActivity(), RecordListByBandActivity.class);
                            toReport.putExtra("data", patient);
                            startActivity(toReport);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            // Mall order
            case 9:
                Intent toShopOrder = new Intent(getActivity(), MyShopOrderListActivity.class);
                startActivity(toShopOrder);
                break;
            // rich player
            case 10:
                //judge whether the user is a rich player or not
                prefs.putString(Params.RICH_PLAY_URL, url);
                // The item url is saved under RICH_PLAY_URL before the lookup. The callback runs
                // only after handleRichPlayerResponse has stored a fresh flag: "1" opens the
                // purchase screen, "0" opens the url in the web view, and any other value,
                // including the empty default, does nothing.
                fetchRichPlayer(new RichPlayerCallback() {
                    @Override
                    public void callback() {
                        String is_rich_player = prefs.getString("is_rich_player", "");
                        if ("1".equals(is_rich_player)) {
                            Intent intent = new Intent(getActivity(), MyRichPurchaseNewActivity.class);
                            startActivity(intent);
                        } else if ("0".equals(is_rich_player)) {
                            // Same http check as openWebUrl; a non-http url leaves a non-rich
                            // player on this screen with no feedback.
                            if (!AppUtils.isHttpUrl(url)) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
                            intent.putExtra(Params.INTENT_FROM, "PERSON_CENTER");
                            // Unlike openWebUrl, this intent also marks its origin with
                            // INTENT_FROM set to PERSON_CENTER.
                            intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
                            startActivity(intent);
                        }
                    }
                });
                break;

            // My Collection
            case 11:
                Intent toMyColl = new Intent(getActivity(), MyCollTopicListActivity.class);
                startActivity(toMyColl);
                break;

            // personal space
            case 12:
                Intent toPersonalSpace = new Intent(getActivity(), PersonalHomepageActivity.class);
                // Built from the profile fields that loadUserInfo cached on the last onResume, so
                // it reflects stored preferences and not a fresh server read; the last argument is
                // always the literal "0".
                UserDetail userInfo = new UserDetail(bindNumber, avatarUrl, sex, nickname, userDbId, globalUserId, userId, "0");
                toPersonalSpace.putExtra("user", userInfo);
                startActivity(toPersonalSpace);
                break;

            // All topics
            case 13:
                Intent toArticle = new Intent(getActivity(), AllTopicListActivity.class);
                startActivity(toArticle);
                break;

            // registration records
            case 14:
                // Same patient selection as case 7; the chosen patient, possibly null, goes to
                // CJRegistrationRecordActivity.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patientList) {
                        Patient patient = null;
                        if (patientList != null) {
                            if (patientList.size() > 0) {
                                if (patientList.get(0) != null && patientList.get(0).getIs_master().equals("1")) {
                                    patient = patientList.get(0);
                                } else {
                                    for (int i = 0; i < patientList.size(); i++) {
                                        String patient_status = patientList.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            patient = patientList.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent toDept = new Intent(getActivity(), CJRegistrationRecordActivity.class);
                            toDept.putExtra("data", patient);
                            startActivity(toDept);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;

            // myCardpacket
            case 16:
                Intent toMyCardpacket = new Intent(getActivity(), MyCardPacketActivity.class);
                startActivity(toMyCardpacket);
                break;

            // myPatients
            case 17:
                // Passes the whole patient list, even an empty one, as a Serializable extra under
                // "list", with "from" set to 0; no patient is selected here.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patientList) {
                        if (patientList != null) {
                            Intent intent = new Intent(getActivity(), PatientListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) patientList);
                            intent.putExtra("from", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            // Medical report
            case 20:
                // Same patient selection as case 7; the chosen patient, possibly null, goes to
                // DhcReportActivity.
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patientList) {
                        Patient patient = null;
                        if (patientList != null) {
                            if (patientList.size() > 0) {
                                if (patientList.get(0) != null && patientList.get(0).getIs_master().equals("1")) {
                                    patient = patientList.get(0);
                                } else {
                                    for (int i = 0; i < patientList.size(); i++) {
                                        String patient_status = patientList.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            patient = patientList.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent toReport = new Intent(getActivity(), DhcReportActivity.class);
                            toReport.putExtra("data", patient);
                            startActivity(toReport);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            // My recommendation
            case 21:
                Intent toRecommand = new Intent(getActivity(), MyRecommendationActivity.class);
                startActivity(toRecommand);
                break;
            // Reached by every module id without a case of its own, and shows a fixed toast
            // instead of opening a screen.
            default:
                EETOPINApplication.showToast2("该功能即将上线，敬请期待");
                break;
        }
    }

    /**
     * Opens the url in the in-app web view only when AppUtils.isHttpUrl accepts it.
     * AppUtils.getWebSite builds the final address from the url, bindNumber and userId, so those
     * fields should have been loaded by loadUserInfo first.
     */
    private void openWebUrl(String url) {
        if (!AppUtils.isHttpUrl(url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(intent);
    }

    /**
     * Plain factory with no arguments; every value the fragment uses comes from preferences and
     * the network.
     */
    public static MineFragment newInstance() {
        MineFragment personalCenterFragment = new MineFragment();
        return personalCenterFragment;
    }

    /**
     * Raw JSON of the fourth menu array, stored by applyMenus before any filtering and handed
     * unchanged to OtherActivity; it stays null until a menu has been parsed.
     */
    private String otherMenuJson;

    /**
     * Assigns prefs, which loadUserInfo and the click handlers depend on. This fragment only reads
     * the cached "usercenter" string: an empty value triggers fetchFeatureList, and any other
     * value is parsed straight away without contacting the server.
     */
    private void loadMenus() {
        prefs = SharedPrefs.getInstance("sharedpref", getActivity());
        isPersonal = prefs.getBoolean("is_personal", true);
        String otherList = SharedPrefs.getInstance("OTHERFUNC_FLAG", getActivity()).getString("usercenter", "");
        if (TextUtils.isEmpty(otherList)) {
            fetchFeatureList();
        } else {
            parseMenuJson(otherList);
        }
    }

    /**
     * Request code 100 identifies this launch when OpenMineActivity returns its result.
     */
    private void openMineSite() {
        startActivityForResult(new Intent(getContext(), OpenMineActivity.class), 100);
    }

    /**
     * Expects an array of arrays: index 0 fills the grid, 1 the first list, 2 the second list and
     * 3 the partner entry; extra arrays are ignored and missing ones leave their section as it
     * was. A non-array element throws, which stops the loop, while sections already applied keep
     * their new content.
     */
    private void parseMenuJson(String otherList) {
        try {
            JSONArray allList = new JSONArray(otherList);
            for (int index = 0; index < allList.length(); index++) {
                JSONArray array = allList.getJSONArray(index);
                if (index == 0) {
                    applyGridMenu(array);
                } else if (index == 1) {
                    applyFirstMenu(array);
                } else if (index == 2) {
                    applySecondMenu(array);
                } else if (index == 3) {
                    applyMenus(array);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element has its own try block, so a malformed entry is skipped and the rest are still
     * returned. The group filter compares titles with the localized my_group string, so it applies
     * only while isPersonal is true.
     */
    private ArrayList<PersonalCenterItem> parseItems(JSONArray array) {
        ArrayList<PersonalCenterItem> tmpItems = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                PersonalCenterItem tmp = new PersonalCenterItem(array.getJSONObject(i));
                // Personal users do not get the group entry
                if (isPersonal) {
                    if (!tmp.getTitle().equals(getString(R.string.my_group))) {
                        tmpItems.add(tmp);
                    }
                } else {
                    tmpItems.add(tmp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmpItems;
    }

    // Fetches the feature list of the user center
    private void fetchFeatureList() {
        // Path of the server-side feature list. The initial capacity of 16 is only a sizing hint
        // for the map that CommonParams fills.
        String url = Configuration.HTTP_HOST + "index/CloseFeatureList";
        HashMap<String, String> params = new HashMap<String, String>(16);
        CommonParams.addCommon(params);
        // A failed request shows the network-error layout; the reload button in onClick hides it
        // again and retries.
        HttpClient.post(url, params, new ResponseCallback() {
            @Override
            public void onResponseFail(String error) {
                netErrorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponseSuccess(String jsonData) {
                parseUserCenter(jsonData);
            }
        });
    }

    /**
     * DecryptionUtils.transtoObject yields null for a response it cannot convert, which is treated
     * as a network error. Menus are applied only when the status code is 0 and a BIZOBJ object
     * exists; any other combination shows the server message and the error layout.
     */
    private void parseUserCenter(String json) {
        JSONObject response = DecryptionUtils.transtoObject(json);
        if (response == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            netErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(response);
        JSONObject bizobjJsonObject = JsonUtils.getBIZOBJ_JSONObject(response);
        if (bizobjJsonObject != null && status.getStatus_code() == 0) {
            netErrorLayout.setVisibility(View.GONE);
            // Get the json string of the feature list
            JSONArray userCenterArray = bizobjJsonObject.optJSONArray("user_center_list");
            // A missing user_center_list leaves every menu section as it was, while the error
            // layout is still hidden.
            if (userCenterArray != null) {
                parseMenuJson(userCenterArray.toString());
            }
            // SDK app id
            int sdkAppid = bizobjJsonObject.optInt("sdk_appid");
            SharedPrefs.getInstance("OTHERFUNC_FLAG", getActivity()).putInt("SDK_APPID", sdkAppid);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only broadcasts sent by holders of the given permission string reach the receiver.
     * Registration happens in initView2 and is undone in onDestroyView, so the two must stay
     * paired.
     */
    private void registerNoticeReceiver() {
        IntentFilter noticeFilter = new IntentFilter();
        noticeFilter.addAction("ACTION_RECEIVE_NOTICE");
        noticeFilter.addAction("CHAT_BROADCAST_ACTION_UPDATERED");
        getActivity().registerReceiver(noticeReceiver, noticeFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("ACTION_RECEIVE_NOTICE".equals(intent.getAction())) {
            } else if ("CHAT_BROADCAST_ACTION_UPDATERED".equals(intent.getAction())) {
            }
        }
    };

    /**
     * Refills the shared list in place, because secondAdapter holds this very list, and then
     * notifies the adapter.
     */
    private void applySecondMenu(JSONArray otherArray) {
        secondItems.clear();
        ArrayList<PersonalCenterItem> tmpItems = parseItems(otherArray);
        secondItems.addAll(tmpItems);
        secondAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place refill as applySecondMenu, here for the first list and its adapter.
     */
    private void applyFirstMenu(JSONArray otherArray) {
        firstItems.clear();
        ArrayList<PersonalCenterItem> tmpItems = parseItems(otherArray);
        firstItems.addAll(tmpItems);
        firstAdapter.notifyDataSetChanged();
    }

    private void applyGridMenu(JSONArray otherArray) {
        gridItems.clear();
        ArrayList<PersonalCenterItem> tmpItems = parseItems(otherArray);
        gridItems.addAll(tmpItems);
        // Dynamically set the number of gridview columns
        int columnCount;
        if (gridItems.size() <= 3) {
            columnCount = gridItems.size();
        } else {
            columnCount = 3;
        }
        gridView.setNumColumns(columnCount);
        gridAdapter.replaceItems(gridItems);
    }

    /**
     * Stores the unfiltered JSON for OtherActivity first, then builds a filtered list only to
     * decide visibility. Items whose title equals the literal string on the next lines are
     * dropped, and so is the group item for personal users. The filtered list itself is not kept.
     */
    private void applyMenus(JSONArray array) {
        otherMenuJson = array.toString();
        ArrayList<PersonalCenterItem> tmpItems = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                PersonalCenterItem tmp = new PersonalCenterItem(array.getJSONObject(i));
                if (!tmp.getTitle().equals("动态")) {
                    // Personal users do not get the group entry
                    if (isPersonal) {
                        if (!getString(R.string.my_group).equals(tmp.getTitle())) {
                            tmpItems.add(tmp);
                        }
                    } else {
                        tmpItems.add(tmp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // if the menu list is empty, hide the partner entry
        if (tmpItems.size() > 0) {
            dividerView.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            otherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up views in rootView, which createContentView has already assigned, and builds the
     * three adapters. Each adapter callback checks the reported position against its own current
     * list before dispatching, so a click reported after the list has shrunk is ignored.
     */
    private void initView() {
        netErrorLayout = rootView.findViewById(R.id.net_error);
        dividerView = rootView.findViewById(R.id.line);
        rootView.findViewById(R.id.btn_reload).setOnClickListener(this);
        gridView = ((GridView) rootView.findViewById(R.id.gridviewfirst));
        gridAdapter = new PersonalCenterGridAdapter(getActivity(), new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                // The callback receives an Object; only an Integer is treated as a position, and
                // any other value is ignored.
                if (!(data instanceof Integer)) {
                    return;
                }
                int position = (int) data;
                if (position >= 0 && position < gridItems.size()) {
                    handleItemClick(gridItems.get(position));
                }
            }
        });
        gridView.setAdapter(gridAdapter);
        ListView listviewFirst = ((ListView) rootView.findViewById(R.id.mylistview));
        ListView listviewSecond = ((ListView) rootView.findViewById(R.id.mylistview2));
        firstAdapter = new PersonalCenterListAdapter(getActivity(), firstItems, new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                if (!(data instanceof Integer)) {
                    return;
                }
                int position = (int) data;
                if (position >= 0 && position < firstItems.size()) {
                    handleItemClick(firstItems.get(position));
                }
            }
        });
        secondAdapter = new PersonalCenterListAdapter(getActivity(), secondItems, new ItemClickCallback() {
            @Override
            public void callback(Object data) {
                if (!(data instanceof Integer)) {
                    return;
                }
                int position = (int) data;
                if (position >= 0 && position < secondItems.size()) {
                    handleItemClick(secondItems.get(position));
                }
            }
        });
        listviewFirst.setAdapter(firstAdapter);
        listviewSecond.setAdapter(secondAdapter);
        // the head picture
        avatarView = ((ImageView) rootView.findViewById(R.id.circular_headimg));
        // Yihu
        yihuView = rootView.findViewById(R.id.iv_yihu);
        // prompt
        promptView = rootView.findViewById(R.id.iv_prompt);
        // settings
        ImageView settingImageView = rootView.findViewById(R.id.iv_set);
        // nick name
        userNameView = ((TextView) rootView.findViewById(R.id.user_name));
        // personal data
        LinearLayout allLayout = rootView.findViewById(R.id.ll_person);
        // dynamic
        LinearLayout dynamicLayout = rootView.findViewById(R.id.ll_dynamic);
        // Partner
        otherLayout = rootView.findViewById(R.id.ll_other);
        // Experts
        expertLayout = rootView.findViewById(R.id.ll_expert);
        expertLayout.setOnClickListener(this);
        // mall
        mallView = rootView.findViewById(R.id.ll_mall);
        mallView.setOnClickListener(this);

        allLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        settingImageView.setOnClickListener(this);
        rootView.findViewById(R.id.rl_msg).setOnClickListener(this);
        yihuView.setOnClickListener(this);
        promptView.setOnClickListener(this);

        // chain
        LinearLayout chainLayout = rootView.findViewById(R.id.ll_chain);
        chainLayout.setOnClickListener(this);
    }

    /**
     * Public so that other code can reuse the patient request. Results always arrive through the
     * callback: a transport failure goes to fail, and a response is handled by
     * handlePatientResponse.
     */
    public void loadPatients(final PatientListCallback callback) {
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        HashMap<String, String> params = RequestParams.managePatientParams(userId);
        HttpClient.postWithContext(getActivity(), url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String jsonData) {
                handlePatientResponse(jsonData, callback);
            }

            @Override
            public void onResponseFail(String error) {
                callback.fail(error);
            }
        });
    }

    /**
     * A response that cannot be converted fails with a fixed message. Status 0 produces a list
     * with one Patient per BIZOBJ element, or an empty list when the array is absent; any other
     * status fails with the server's message.
     */
    private void handlePatientResponse(String jsonData, PatientListCallback callback) {
        JSONObject response = DecryptionUtils.transtoObject(jsonData);
        if (response == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(response);
        int statusCode = status.getStatus_code();
        if (statusCode == 0) {
            List<Patient> patientList = new ArrayList<>();
            JSONArray bizArray = JsonUtils.getBIZOBJ_JSONArray(response);
            if (bizArray != null) {
                for (int i = 0; i < bizArray.length(); i++) {
                    JSONObject jsonObject = bizArray.optJSONObject(i);
                    Patient patient = new Patient(jsonObject);
                    patientList.add(patient);
                }
            }
            callback.onSuccess(patientList);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    @Override
    public void initView2() {
        // Order matters: initView needs rootView, and registerNoticeReceiver follows it so that
        // the receiver is registered once per view creation.
        ImmersionBar.setTitleBar(this, rootView.findViewById(R.id.at_toolbar));
        initView();
        registerNoticeReceiver();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return rootView = inflater.inflate(R.layout.personal_center_activity, container, false);
    }

    @Override
    public void onClick(View v) {
        // A false result from AppUtils.checkTime drops the click before any handling, which covers
        // every button routed through this method.
        if (!AppUtils.checkTime()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_reload:
                // Starts the retry first and only then hides the error layout; a second failure
                // shows the layout again through the fetch callback.
                fetchFeatureList();
                netErrorLayout.setVisibility(View.GONE);
                break;
            // personalData
            case R.id.ll_person:
                Intent toAccountDetailActivity = new Intent(getActivity(), AccountSettingActivity.class);
                startActivity(toAccountDetailActivity);
                break;
            // dynamic state
            case R.id.ll_dynamic:
                Intent toActiveList = new Intent(getActivity(), DynamicListActivity.class);
                toActiveList.putExtra("from", 100);
                startActivity(toActiveList);
                break;
            // partner
            case R.id.ll_other:
                Intent toOtherActivity = new Intent(getActivity(), OtherActivity.class);
                // Hands over the raw fourth menu array, which is null if no menu has been parsed
                // yet.
                toOtherActivity.putExtra("other", otherMenuJson);
                startActivity(toOtherActivity);
                break;
            case R.id.iv_yihu:// login yihu
                checkBind();
                break;
            case R.id.iv_prompt:// prompt
                Intent toPrompt = new Intent(getActivity(), HealthcareIllstrateActivity.class);
                startActivity(toPrompt);
                break;
            case R.id.iv_set:// setting
                Intent toSetting = new Intent(getActivity(), SystemSettingActivity.class);
                startActivity(toSetting);
                break;
            // Expert
            case R.id.ll_expert:
                Intent toSearchDoctor = new Intent(getActivity(), SearchDoctorActivity.class);
                startActivity(toSearchDoctor);
                break;
            // mall
            case R.id.ll_mall:
                Intent toMall = new Intent(getActivity(), MallActivity.class);
                startActivity(toMall);
                break;
            case R.id.ll_chain:
                reportClickUv();
                // The click is reported whatever happens next. isOpenMineSite defaults to 2, so
                // when the flag is unset or equals 2 the user is sent to OpenMineActivity for a
                // result; any other stored value opens ChainActivity directly.
                if (prefs.getInt("isOpenMineSite", 2) == 2) {
                    openMineSite();
                } else {
                    Intent toChain = new Intent(getActivity(), ChainActivity.class);
                    startActivity(toChain);
                }
                break;

            //news
            case R.id.rl_msg:
                Intent toMsg = new Intent(getActivity(), MsgListActivity.class);
                startActivity(toMsg);
                break;

            default:
                break;
        }
    }

    /**
     * Maps the bind-check status to a screen. Status 0 with a BIZOBJ stores the doctor account id
     * and name and opens HealthCareActivity, while status 0 without one does nothing. Status 1
     * clears the stored account id and opens login. Status 2 stores the name when present and
     * opens login with status 2. Any other status shows the server message.
     */
    protected void handleCheckBind(String json) {
        JSONObject response = DecryptionUtils.transtoObject(json);
        if (response == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(response);
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(response);
        int statusCode = status.getStatus_code();
        if (statusCode == 0) {
            if (bizObj != null) {
                String accountId = bizObj.optString("accountId");
                String accountName = bizObj.optString("accountName");
                prefs.putString("DOCTOR_ACCOUNTID", accountId);
                prefs.putString("DOCTOR_ACCOUNT", accountName);
                Intent toHealth = new Intent(getActivity(), HealthCareActivity.class);
                startActivity(toHealth);
            }
        } else if (statusCode == 1) {
            prefs.remove("DOCTOR_ACCOUNTID");
            Intent toTCLogin = new Intent(getActivity(), TCLoginActivity.class);
            startActivity(toTCLogin);
        } else if (statusCode == 2) {
            if (bizObj != null) {
                String accountName = bizObj.optString("accountName");
                prefs.putString("DOCTOR_ACCOUNT", accountName);
            }
            Intent toTCLogin = new Intent(getActivity(), TCLoginActivity.class);
            toTCLogin.putExtra("status", 2);
            startActivity(toTCLogin);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Grid adapter with a private item list, changed only through replaceItems. A null argument is
     * ignored, so the previous items stay shown.
     */
    private class PersonalCenterGridAdapter extends BaseAdapter {


        private ArrayList<PersonalCenterItem> items;
        private Context context;
        private ItemClickCallback itemClickListener;

        public PersonalCenterGridAdapter(Context context, ItemClickCallback clickListener) {
            this.context = context;
            this.itemClickListener = clickListener;
            items = new ArrayList<>();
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
            return position;
        }

        public void replaceItems(ArrayList<PersonalCenterItem> newItems) {
            if (null == newItems) {
                return;
            }
            items.clear();
            items.addAll(newItems);
            this.notifyDataSetChanged();
        }

        /**
         * Uses the view-holder pattern, inflating only when no recycled view is given. The icon is
         * set only when getLocalImg() is not -1.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder hodler = null;
            final PersonalCenterItem clickItem = items.get(position);
            if (convertView == null) {
                hodler = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_personalcenter_gridview, parent, false);
                hodler.icon = convertView.findViewById(R.id.layout_item_personal_img);
                hodler.title = convertView.findViewById(R.id.layout_item_personal_tv);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHolder) convertView.getTag();
            }
            hodler.title.setText(clickItem.getTitle());
            //set icon
            if (clickItem.getLocalImg() != -1) {
                hodler.icon.setImageResource(clickItem.getLocalImg());
            }
            // The listener is reattached on every bind, so a recycled view reports the position it
            // currently shows, not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.callback(position);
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

    /**
     * Undoes the registration made in initView2; unregisterReceiver throws if the receiver was
     * never registered, so this relies on initView2 having run for this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(noticeReceiver);
    }

    /**
     * Entry point for menu loading; it also assigns prefs through loadMenus.
     */
    @Override
    public void onNetLoad() {
        loadMenus();
    }

    /**
     * Needs prefs from loadMenus. Refreshes the cached profile fields that intents and web URLs
     * use; userDbId comes from the default preferences and not from "sharedpref". The stored
     * bind_number and userId fall back to fixed placeholders when absent, and those placeholders
     * would then flow into web URLs.
     */
    private void loadUserInfo() {
        avatarUrl = prefs.getString("avatar_url", "");
        nickname = prefs.getString("nickname", "");
        globalUserId = prefs.getString("global_user_id", "");
        userDbId = SharedPrefs.getDefault(getActivity()).getString("id", "");
        bindNumber = prefs.getString("bind_number", "00000000000");
        userId = prefs.getString("userId", "0");
        tcCardStatus = prefs.getInt("TCCARD_STATUS", -1);
        isPersonal = prefs.getBoolean("is_personal", true);
        sex = prefs.getString("sex", "0");
        userNameView.setText(nickname);
        ImageLoader2.getInstance().display(avatarUrl, avatarView);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    /**
     * The callback runs only for status 0 with a BIZOBJ, after is_rich_player has been saved.
     * optString gives an empty string when the key is missing, and that value makes the module 10
     * callback do nothing. A null response or another status shows a toast and skips the callback.
     */
    protected void handleRichPlayerResponse(String json, RichPlayerCallback callback) {
        JSONObject response = DecryptionUtils.transtoObject(json);
        if (response == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(response);
        int statusCode = status.getStatus_code();
        if (statusCode == 0) {
            JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(response);
            if (bizObj != null) {
                String flag = bizObj.optString("is_rich_player");
                prefs.putString("is_rich_player", flag);
                callback.callback();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * GET request whose address RequestParams.richPlayerUrl builds from the base path and userId.
     * A failed request never calls the callback, so the module 10 click has no visible effect.
     */
    private void fetchRichPlayer(RichPlayerCallback callback) {
        String url = Configuration.HTTP_HOST + "User/RichPlayer";
        url = RequestParams.richPlayerUrl(url, userId);
        HttpClient.getWithContext(getActivity(), url, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String jsonData) {
                handleRichPlayerResponse(jsonData, callback);
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }


    /**
     * Carries no data: implementations read the flag that handleRichPlayerResponse has just saved
     * to prefs.
     */
    interface RichPlayerCallback {
        void callback();
    }
}
