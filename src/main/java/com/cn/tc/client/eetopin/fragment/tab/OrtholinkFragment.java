/*
 * Drives a home tab that shows two card summaries, a grid of card action buttons and a grid of
 * record modules, and sends taps on them to other screens. initView2 builds the views, replays
 * server responses cached in SharedPrefs, registers a broadcast receiver and then fetches both
 * cards. Pull-to-refresh and the two card-refresh broadcasts repeat those two fetches. The card
 * parsers decrypt a response, check its status code, cache a successful raw response and update
 * the views. Many taps first fetch the patient list through requestPatients and pick one patient
 * to pass on. A scroll listener fades the toolbar and title in over the first 40 dp of scrolling.
 */
package com.cn.tc.client.eetopin.fragment.tab;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ActivateCunjiCardActivity;
import com.cn.tc.client.eetopin.activity.ActivateTcCardNoticeActivity;
import com.cn.tc.client.eetopin.activity.AppointReservationActivity;
import com.cn.tc.client.eetopin.activity.BindingTccardActivity;
import com.cn.tc.client.eetopin.activity.CJAppointmentActivity;
import com.cn.tc.client.eetopin.activity.CJRegistrationRecordActivity;
import com.cn.tc.client.eetopin.activity.CardListHomeActivity;
import com.cn.tc.client.eetopin.activity.CheckListActivity;
import com.cn.tc.client.eetopin.activity.CjOrderPayActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiClaimActivity;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;
import com.cn.tc.client.eetopin.activity.CunjiRegistrationActivity;
import com.cn.tc.client.eetopin.activity.DhcReportActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ImplantListActivity;
import com.cn.tc.client.eetopin.activity.InitialRegisterActivity;
import com.cn.tc.client.eetopin.activity.MsgListActivity;
import com.cn.tc.client.eetopin.activity.MyAppointlistActivity;
import com.cn.tc.client.eetopin.activity.OralMedicineActivity;
import com.cn.tc.client.eetopin.activity.OrthoLinkBeautifulActivity;
import com.cn.tc.client.eetopin.activity.OrthodonticsActivity;
import com.cn.tc.client.eetopin.activity.PeriodontalListActivity;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.ScanAllActivity;
import com.cn.tc.client.eetopin.activity.SpecialistRegisterActivity;
import com.cn.tc.client.eetopin.activity.TriageSymptomListActivity;
import com.cn.tc.client.eetopin.adapter.OrthoLinkCjAdapter;
import com.cn.tc.client.eetopin.adapter.OrthoLinkRecordAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.callback.ListCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.HomePayCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.PersonalCenterItem;
import com.cn.tc.client.eetopin.entity.RegisterChargeInfoItem;
import com.cn.tc.client.eetopin.entity.SymptomItem;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.BehaviorAnalysis;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.cn.tc.client.eetopin.utils.WeakHandler;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrtholinkFragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageListener {

    /**
     * Mode tags passed to requestBrinjaulCard and forwarded as loadMode to parseEggplantCard:
     * PULL_MODE marks the first load and pull-to-refresh, BROADCAST_MODE marks loads started by
     * the receiver.
     */
    private static int PULL_MODE = 98;
    private static int BROADCAST_MODE = 99;
    /**
     * Set from getActivity() in initView2; used as the request context and to start activities
     * from network callbacks.
     */
    private FragmentActivity hostActivity;
    private TextView eggplantStatus;
    private TextView eggplantMoney;
    private TextView eggplantUnit;
    private TextView cjStatus;
    private TextView cjMoney;
    private TextView cjUnit;
    private RefreshLayout refreshLayout;
    private CustomDialog dialog;
    /**
     * Created in initView2; its queued messages are removed in onDestroyView.
     */
    private WeakHandler<OrtholinkFragment> handler;
    private RecyclerView recordRecycler;
    private RecyclerView cjRecycler;
    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Clamped scroll distance from the last toolbar update, from 0 up to the fade distance; it
     * sets both the title alpha and the toolbar background alpha.
     */
    private int scrollOffset = 0;
    private OrthoLinkRecordAdapter recordAdapter;
    private OrthoLinkCjAdapter cjAdapter;
    /**
     * Backs the record grid. setPersonalItems refills it in place, and the record click listener
     * reads it by position, so its order must match the data the adapter shows.
     */
    private ArrayList<PersonalCenterItem> personalItems = new ArrayList<>();
    /**
     * Backs the card action grid. parseCjCard rebuilds it with at most five entries, and the
     * cjAdapter click listener reads it by position to get the tapped button's icon name.
     */
    private List<CardConfigItem> cardConfigItems = new ArrayList<>();
    /**
     * Read from "sharedpref" in loadLocalCache, defaulting to "0"; the card, register-info and
     * patient requests send it, so loadLocalCache must run before them.
     */
    private String userId;
    /**
     * Must be set before parseCjCard or parseEggplantCard runs, because both write successful
     * responses through it.
     */
    private SharedPrefs sharedPrefs;
    /**
     * Last parsed eggplant card, also published to EETOPINApplication.eggplantCard; it stays null
     * until a cached or fetched response parses, and the eggplant tile tap does nothing while it
     * is null.
     */
    private EggplantCard eggplantCard;
    private ImageView scanIcon;
    private ImageView msgIcon;
    private ImageView msgDot;

    @Override
    public void onNetLoad() {

    }

    /**
     * Opens OralMedicineActivity only once the application holds a card from getCjCard; until
     * parseCjCard has stored one, the "bewt_more" button does nothing.
     */
    private void openOralMedicine() {
        HomePayCard cjCard = EETOPINApplication.getInstance().getCjCard();
        if (cjCard == null) {
            return;
        }
        startActivity(new Intent(hostActivity, OralMedicineActivity.class));
    }

    @Override
    public void initView2() {
        // The order below matters. initView creates the TextViews and adapters that the parse
        // methods write to. loadLocalCache then sets sharedPrefs and userId and replays cached
        // responses into those views. Only after that are the receiver registered and both card
        // requests sent with the loaded userId.
        hostActivity = getActivity();
        handler = new WeakHandler<>(this);
        initView();
        loadLocalCache();
        registerReceivers();
        requestSavaidCard();
        requestBrinjaulCard(PULL_MODE);
    }

    /**
     * Shows the last successful card responses before the network answers: the raw strings saved
     * under "eggplantcard" and "cjcard" are parsed again exactly as if they had just arrived. An
     * empty string means nothing was cached and is skipped. The record modules come from the
     * "homecenter" key of the separate "OTHERFUNC_FLAG" prefs, as a JSON array filtered by
     * parsePersonalItems.
     */
    private void loadLocalCache() {
        sharedPrefs = SharedPrefs.getInstance("sharedpref", getActivity());
        userId = sharedPrefs.getString("userId", "0");
        String cjCardJson = sharedPrefs.getString("cjcard", "");
        String eggplantCardJson = sharedPrefs.getString("eggplantcard", "");
        if (!TextUtils.isEmpty(eggplantCardJson)) {
            // Passes isRefresh false and mode 0, which is neither PULL_MODE nor BROADCAST_MODE, to
            // mark a replay of cached data.
            parseEggplantCard(false, 0, eggplantCardJson);
        }
        if (!TextUtils.isEmpty(cjCardJson)) {
            parseCjCard(cjCardJson);
        }
        sharedPrefs = SharedPrefs.getInstance("sharedpref", getActivity());
        SharedPrefs otherFuncSharedpref = SharedPrefs.getInstance("OTHERFUNC_FLAG", getActivity());
        // An empty "homecenter" value leaves personalItems empty, so the record grid shows nothing
        // until that pref is filled.
        String modules = otherFuncSharedpref.getString("homecenter", "");
        if (!TextUtils.isEmpty(modules)) {
            parsePersonalItemsJson(modules);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // The inflated view is also stored in rootView, which initView and initRefresh search with
        // findViewById.
        return rootView = inflater.inflate(R.layout.fragment_ortholink, container, false);
    }

    /**
     * Only pull-down refresh is enabled. Each pull sends both card requests, and the success and
     * failure callbacks of each call finishRefresh, so the indicator stops when the first of the
     * two answers arrives.
     */
    private void initRefresh() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestSavaidCard();
                requestBrinjaulCard(PULL_MODE);
            }
        });
    }

    /**
     * Registers on the host activity with a broadcast permission, so only senders holding
     * "com.cn.tc.client.eetopin.mypermission" can deliver these actions. The receiver is
     * unregistered in onDestroyView.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_PERSON_INDEX");
        intentFilter.addAction("ACTION_REFRESH_HOME_CARDLIST");
        intentFilter.addAction("ACTION_REFRESH_HOME_EGGCARD");
        intentFilter.addAction("ACTION_RECEIVE_NOTICE_REALTIME");
        intentFilter.addAction("ACTION_RECEIVE_NOTICE");
        intentFilter.addAction("CHAT_BROADCAST_ACTION_UPDATERED");
        getActivity().registerReceiver(receiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * Both card-refresh actions resend the two card requests with BROADCAST_MODE, and the two
     * notice actions only recompute the message dot. "ACTION_REFRESH_PERSON_INDEX" and
     * "ACTION_RECEIVE_NOTICE_REALTIME" are in the filter but match no branch here, so they change
     * nothing. A null intent or action is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("ACTION_REFRESH_HOME_CARDLIST")) {
                requestSavaidCard();
                requestBrinjaulCard(BROADCAST_MODE);
            } else if (intent.getAction().equals("ACTION_REFRESH_HOME_EGGCARD")) {
                requestSavaidCard();
                requestBrinjaulCard(BROADCAST_MODE);
            } else if (intent.getAction().equals("ACTION_RECEIVE_NOTICE")) {
                refreshMessageBadge();
            } else if (intent.getAction().equals("CHAT_BROADCAST_ACTION_UPDATERED")) {
                refreshMessageBadge();
            }
        }
    };

    private void setPersonalItems(JSONArray jsonArray) {
        // Clears and refills the existing list instead of replacing it, so the record click
        // listener, which indexes personalItems, sees the entries handed to recordAdapter.
        personalItems.clear();
        ArrayList<PersonalCenterItem> tmpList = parsePersonalItems(jsonArray);
        personalItems.addAll(tmpList);
        recordAdapter.setData(personalItems);
    }

    /**
     * Keeps only entries whose module_id is 18, 19, 22 or 23, the four ids onModuleClick handles.
     * An element that throws JSONException is printed and skipped, so one bad element does not
     * drop the rest. Example: ids [18, 5, 23] give the two-item list [18, 23].
     */
    private ArrayList<PersonalCenterItem> parsePersonalItems(JSONArray jsonArray) {
        ArrayList<PersonalCenterItem> tmpList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                PersonalCenterItem item = new PersonalCenterItem(jsonArray.getJSONObject(i));
                if (item.getModule_id() == 18
                        || item.getModule_id() == 19
                        || item.getModule_id() == 22
                        || item.getModule_id() == 23) {
                    tmpList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmpList;
    }

    /**
     * Fetches the card from "index/getSavaidCardInfo" for userId and this device's UUID, then
     * hands the body to parseCjCard.
     */
    private void requestSavaidCard() {
        String uuid = UUID.getDeviceUUID(getActivity());
        HashMap<String, String> requestParams = RequestParams.cardInfoParams(userId, uuid);
        String url = Configuration.HTTP_HOST + "index/getSavaidCardInfo";
        HttpClient.postWithOption(null, url, requestParams,
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String error) {
                        // Failure must also end the refresh, otherwise a failed pull would leave
                        // the indicator spinning.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        parseCjCard(response);
                        // Reads the card that parseCjCard just stored. For a status "0" card, the
                        // "EnterSavaidCard" statistic is sent only while the pref flag of that
                        // name is true, and the flag is then cleared, so the event goes out once
                        // each time something sets the flag.
                        HomePayCard cjCard = EETOPINApplication.getInstance().getCjCard();
                        if (cjCard != null
                                && "0".equals(cjCard.getStatus())) {
                            if (sharedPrefs.getBoolean("EnterSavaidCard", false)) {
                                BehaviorAnalysis.getInstance().makeStatisticRequest("EnterSavaidCard");
                                sharedPrefs.putBoolean("EnterSavaidCard", false);
                            }
                        }
                        // Called after parsing, so the indicator stops only once the views show
                        // the new data.
                        refreshLayout.finishRefresh();
                    }

                }, false);
    }

    /**
     * Same request shape as requestSavaidCard, sent to "index/getBrinjaulCardInfo". mode is
     * captured by the anonymous callback, which is why it is final, and is forwarded to
     * parseEggplantCard.
     */
    private void requestBrinjaulCard(final int mode) {
        String uuid = UUID.getDeviceUUID(getActivity());
        HashMap<String, String> requestParams = RequestParams.cardInfoParams(userId, uuid);
        String url = Configuration.HTTP_HOST + "index/getBrinjaulCardInfo";
        HttpClient.postWithOption(null, url, requestParams,
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String error) {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        // Passes isRefresh true to mark a network result, in contrast to the cache
                        // replay in loadLocalCache.
                        parseEggplantCard(true, mode, response);
                        refreshLayout.finishRefresh();
                    }

                }, false);
    }

    /**
     * Posts registerMode to "index/GetBranchList" and passes the parsed branches to callback. A
     * transport failure ends in the empty onResponseFail, so the callback is not told about it and
     * callers show nothing in that case.
     */
    private void requestBranchList(String registerMode, final ListCallback<BranchItem> callback) {
        String url = Configuration.HTTP_HOST + "index/GetBranchList";
        HashMap<String, String> requestParams = RequestParams.branchListParams(registerMode);
        HttpClient.post(hostActivity, url, requestParams, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                parseBranchList(response, callback);
            }

            @Override
            public void onResponseFail(String error) {
            }

        });
    }

    /**
     * Same pattern for "Triage/SymptomList", with no parameters from this fragment; transport
     * failures again reach no callback.
     */
    private void requestSymptomList(final ListCallback<SymptomItem> callback) {
        String url = Configuration.HTTP_HOST + "Triage/SymptomList";
        HashMap<String, String> requestParams = RequestParams.symptomListParams();
        HttpClient.post(hostActivity, url, requestParams,
                new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String response) {
                        parseSymptomList(response, callback);
                    }

                    @Override
                    public void onResponseFail(String error) {

                    }

                });
    }

    /**
     * Asks "RegisterCharge/getinfo" for userId's registration info. Transport errors are toasted,
     * and parseRegisterCharge chooses between opening the registration screen, showing a dialog or
     * showing a toast.
     */
    private void requestRegisterInfo() {
        String url = Configuration.HTTP_HOST + "RegisterCharge/getinfo";
        HashMap<String, String> requestParams = RequestParams.registerInfoParams(userId);
        HttpClient.postWithOption(hostActivity, url, requestParams,
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String error) {
                        EETOPINApplication.showToast2(error);
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        parseRegisterCharge(response);
                    }

                }, false);
    }

    /**
     * Maps each record module id to a screen: 22 to RecordListByBandActivity, 19 to
     * CJRegistrationRecordActivity, 18 to MyAppointlistActivity and 23 to DhcReportActivity. Each
     * case first fetches the patient list and picks one patient by the same rule. Other ids do
     * nothing, although parsePersonalItems already lets only these four through.
     */
    private void onModuleClick(PersonalCenterItem item) {
        switch (item.getModule_id()) {
            case 22:
                requestPatients(new PatientListCallback() {

                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients != null) {
                            // The first patient wins if it is non-null with is_master "1".
                            // Otherwise the first patient whose patient_status is non-null and not
                            // "2" is taken. Example: [A with is_master "0" and status "2", B with
                            // status "1"] yields B. An empty list, or one where no patient
                            // qualifies, leaves data null, and the screen still opens with a null
                            // "data" extra; only a null list opens nothing.
                            Patient data = null;
                            if (patients.size() > 0) {
                                if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                                    data = patients.get(0);
                                } else {
                                    for (int i = 0; i < patients.size(); i++) {
                                        String patient_status = patients.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            data = patients.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(getActivity(), RecordListByBandActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            case 19:
                requestPatients(new PatientListCallback() {

                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients != null) {
                            // Same selection rule as case 22, including opening the screen with
                            // null data when no patient qualifies.
                            Patient data = null;
                            if (patients.size() > 0) {
                                if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                                    data = patients.get(0);
                                } else {
                                    for (int i = 0; i < patients.size(); i++) {
                                        String patient_status = patients.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            data = patients.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(getActivity(), CJRegistrationRecordActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            case 18:
                requestPatients(new PatientListCallback() {

                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients != null) {
                            // Same selection rule as case 22; the chosen patient, or null, goes to
                            // MyAppointlistActivity.
                            Patient data = null;
                            if (patients.size() > 0) {
                                if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                                    data = patients.get(0);
                                } else {
                                    for (int i = 0; i < patients.size(); i++) {
                                        String patient_status = patients.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            data = patients.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(getActivity(), MyAppointlistActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            case 23:
                requestPatients(new PatientListCallback() {

                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients != null) {
                            // Same selection rule as case 22; the chosen patient, or null, goes to
                            // DhcReportActivity, the same screen the "firstVisitReport" button
                            // opens.
                            Patient data = null;
                            if (patients.size() > 0) {
                                if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                                    data = patients.get(0);
                                } else {
                                    for (int i = 0; i < patients.size(); i++) {
                                        String patient_status = patients.get(i).getPatient_status();
                                        if (patient_status != null && !patient_status.equals("2")) {
                                            data = patients.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(getActivity(), DhcReportActivity.class);
                            intent.putExtra("data", data);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * DecryptionUtils.transtoObject gives null for an unreadable response, which is reported to
     * callback as a network error. Status code 0 means success: the BIZOBJ array becomes
     * BranchItems, and a missing array gives an empty list rather than a failure, so callers must
     * handle size 0. Any other code passes the server's error message to fail.
     */
    private void parseBranchList(String response, ListCallback<BranchItem> callback) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            List<BranchItem> items = new ArrayList<>();
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(object);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    BranchItem item = new BranchItem(jsonArray.optJSONObject(i));
                    items.add(item);
                }
            }
            callback.onSuccess(items);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * Handles both live and cached responses for the card. A status 0 response is saved raw under
     * "cjcard" for loadLocalCache, the card object is published through setCjCard, and the balance
     * views and action grid are rebuilt from it. cardConfigItems is cleared only when BIZOBJ is
     * present, so a success without BIZOBJ keeps the previous buttons. A non-zero status is
     * toasted with the server message.
     */
    private void parseCjCard(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            // 将存济卡的信息缓存到本地
            sharedPrefs.putString("cjcard", response);
            JSONObject bizobjJsonObject = JsonUtils.getBIZOBJ_JSONObject(object);
            if (bizobjJsonObject != null) {
                cardConfigItems.clear();
                CJCard cjCard = new CJCard(bizobjJsonObject);
                EETOPINApplication.getInstance().setCjCard(cjCard);
                /** 配置存济卡主界面 **/
                if (cjCard.getStatus().equals("1")
                        || cjCard.getStatus().equals("4")) {// 未激活/需要认领状态
                    // Status "1" or "4" hides the amount and unit and shows the status text
                    // instead; every other status shows the formatted balance. These are the same
                    // two statuses that the click handlers send to the activation or claim
                    // screens.
                    cjMoney.setVisibility(View.GONE);
                    cjUnit.setVisibility(View.GONE);
                    cjStatus.setVisibility(View.VISIBLE);
                } else {
                    String balance = AppUtils.numberFormat(cjCard.getBalance());
                    cjMoney.setText(balance);
                    cjMoney.setVisibility(View.VISIBLE);
                    cjUnit.setVisibility(View.VISIBLE);
                    cjStatus.setVisibility(View.GONE);
                }
                // The button list is a JSON string inside the card, nextInfo, under
                // "mainAreaButtonList". Up to five buttons are shown as sent. With more, the first
                // four are kept and a fifth "更多" item with icon name "bewt_more" is added.
                // Example: seven buttons give four plus that item, which is five cells and one row
                // of the five-column grid. A missing or empty array, or unparsable nextInfo,
                // leaves the grid empty.
                String nextInfo = cjCard.getNextInfo();
                JSONObject object1 = null;
                try {

                    object1 = new JSONObject(nextInfo);
                    JSONArray array = object1.optJSONArray("mainAreaButtonList");
                    if (array != null && array.length() > 0) {
                        if (array.length() <= 5) {
                            for (int j = 0; j < array.length(); j++) {
                                CardConfigItem cardConfigItem = new CardConfigItem(array.optJSONObject(j));
                                cardConfigItems.add(cardConfigItem);
                            }
                        } else {
                            for (int j = 0; j < 4; j++) {
                                CardConfigItem cardConfigItem = new CardConfigItem(array.optJSONObject(j));
                                cardConfigItems.add(cardConfigItem);
                            }
                            CardConfigItem cardConfigItem = new CardConfigItem();
                            cardConfigItem.setName("更多");
                            cardConfigItem.setIconName("bewt_more");
                            cardConfigItem.setImageRes(R.drawable.ortholink_more);
                            cardConfigItems.add(cardConfigItem);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called even when parsing nextInfo failed, so the adapter then gets the cleared,
                // empty list.
                cjAdapter.setData(cardConfigItems);
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * A string that is not a JSON array is printed and ignored, leaving personalItems and the
     * record grid unchanged.
     */
    private void parsePersonalItemsJson(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            setPersonalItems(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors parseCjCard for the eggplant card. A status 0 response is cached under
     * "eggplantcard", published as both the eggplantCard field and
     * EETOPINApplication.eggplantCard, and drives the three eggplant views. Unreadable responses
     * and error statuses are toasted, including during the cache replay in loadLocalCache.
     */
    private void parseEggplantCard(boolean isRefresh, int loadMode, String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            sharedPrefs.putString("eggplantcard", response);
            JSONObject bizobjJsonObject = JsonUtils.getBIZOBJ_JSONObject(object);
            if (bizobjJsonObject != null) {
                eggplantCard = new EggplantCard(bizobjJsonObject);
                EETOPINApplication.eggplantCard = eggplantCard;
                /** 配置茄子卡主界面 **/
                if (eggplantCard.getStatus().equals("1")
                        || eggplantCard.getStatus().equals("2")) {
                    // Status "1" or "2" shows the status text in place of the amount; these are
                    // the two statuses the eggplant tile tap sends to the notice or binding
                    // screens.
                    eggplantMoney.setVisibility(View.GONE);
                    eggplantUnit.setVisibility(View.GONE);
                    eggplantStatus.setVisibility(View.VISIBLE);
                } else {
                    // Any other status shows the balance formatted by AppUtils.numberFormat next
                    // to its unit.
                    final String balance = AppUtils.numberFormat(eggplantCard.getBalance());
                    eggplantMoney.setText(balance);
                    eggplantMoney.setVisibility(View.VISIBLE);
                    eggplantUnit.setVisibility(View.VISIBLE);
                    eggplantStatus.setVisibility(View.GONE);
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Status 0 opens CunjiRegistrationActivity with the BIZOBJ info under "registerInfo". Status
     * 1000 shows the server message in a dialog through showErrorDialog, and any other code shows
     * it as a toast. An unreadable response toasts R.string.net_error.
     */
    private void parseRegisterCharge(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONObject bizobjJsonObject = JsonUtils.getBIZOBJ_JSONObject(object);
            RegisterChargeInfoItem item = new RegisterChargeInfoItem(bizobjJsonObject);
            Intent intent = new Intent(hostActivity, CunjiRegistrationActivity.class);
            intent.putExtra("registerInfo", item);
            hostActivity.startActivity(intent);
        } else if (status.getStatus_code() == 1000) {
            showErrorDialog(status.getError_msg());
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Like parseBranchList, except that an unreadable response is toasted here and never reaches
     * callback.fail.
     */
    private void parseSymptomList(String response, ListCallback<SymptomItem> callback) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            List<SymptomItem> items = new ArrayList<>();
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(object);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SymptomItem item = new SymptomItem(jsonArray.optJSONObject(i));
                    items.add(item);
                }
            }
            callback.onSuccess(items);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * Finds and wires all views. It must run before any parse method, because those write straight
     * into the fields set here.
     */
    private void initView() {
        initRefresh();
        ImmersionBar.setTitleBar(this, rootView.findViewById(R.id.at_toolbar));
        scanIcon = rootView.findViewById(R.id.iv_right);
        scanIcon.setOnClickListener(this);
        View pictureBtn = rootView.findViewById(R.id.iv_pic);
        View numberBtn = rootView.findViewById(R.id.iv_number);
        pictureBtn.setOnClickListener(this);
        numberBtn.setOnClickListener(this);
        eggplantStatus = rootView.findViewById(R.id.tv_qiezi_status);
        eggplantMoney = rootView.findViewById(R.id.tv_qiezi_money);
        eggplantUnit = rootView.findViewById(R.id.tv_qiezi_unit);
        cjStatus = rootView.findViewById(R.id.tv_cj_status);
        cjMoney = rootView.findViewById(R.id.tv_cj_money);
        cjUnit = rootView.findViewById(R.id.tv_cj_unit);
        cjRecycler = rootView.findViewById(R.id.recycler_cunji);
        recordRecycler = rootView.findViewById(R.id.recycler_record);
        // Both grids use five columns; parseCjCard caps the action list at five, so that grid
        // fills at most one row.
        recordRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        cjRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recordAdapter = new OrthoLinkRecordAdapter(R.layout.layout_ortholink_record);
        recordAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes personalItems, which setPersonalItems keeps in the same
                // order as the adapter's data.
                PersonalCenterItem item = personalItems.get(position);
                if (item != null) {
                    onModuleClick(item);
                }
            }
        });
        cjAdapter = new OrthoLinkCjAdapter(R.layout.item_ortholink_cj);
        recordRecycler.setAdapter(recordAdapter);
        cjRecycler.setAdapter(cjAdapter);

        View shadowQiezi = rootView.findViewById(R.id.shadow_qiezi);
        View shawdowCunji = rootView.findViewById(R.id.shawdow_cunji);
        shadowQiezi.setOnClickListener(this);
        shawdowCunji.setOnClickListener(this);

        msgDot = rootView.findViewById(R.id.txt_msg);
        msgIcon = rootView.findViewById(R.id.iv_msg);
        msgDot = rootView.findViewById(R.id.txt_msg);
        RelativeLayout rlMsg = rootView.findViewById(R.id.rl_msg);
        titleView = rootView.findViewById(R.id.tv_title);
        // The title starts invisible and the toolbar fully transparent, matching a scroll offset
        // of 0 before any scroll event.
        titleView.setAlpha(0);
        toolbar = rootView.findViewById(R.id.at_toolbar);
        toolbar.setBackgroundColor(0);
        NestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedscrollview);
        rlMsg.setOnClickListener(this);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // Holds the previous event's scrollY, clamped when the fade branch ran; it starts at
            // 0, so the first event always passes the check below.
            private int lastScrollY = 0;
            // This is the scroll distance over which the title and toolbar fade in, taken from
            // DensityUtil.dp2px(40.0F).
            private int deltaDistance = DensityUtil.dp2px(40.0F);
            // Keeps only the color's RGB bits, so the fade can put its own alpha in the top byte.
            private int rgb = ContextCompat.getColor(getActivity(), R.color.white) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade is recomputed only while the previous or the new position is under
                // deltaDistance. Because scrollY is clamped first, reaching the threshold stores
                // lastScrollY as exactly deltaDistance, and later downward scrolling leaves the
                // toolbar untouched. On the way back up, updates resume with the first event below
                // the threshold.
                if (lastScrollY < deltaDistance || scrollY < deltaDistance) {
                    scrollY = Math.min(deltaDistance, scrollY);
                    scrollOffset = scrollY > deltaDistance ? deltaDistance : scrollY;

                    // At full offset the toolbar is opaque, so the status bar switches to dark
                    // font and the dark icon variants are used; below full offset the font is
                    // light and the icons are white.
                    if (scrollOffset == deltaDistance) {
                        ImmersionBar.with(getActivity()).statusBarDarkFont(true).init();
                        msgIcon.setImageResource(R.drawable.nav_mes);
                        scanIcon.setImageResource(R.drawable.ortholink_saomahei);
                    } else {
                        ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
                        scanIcon.setImageResource(R.drawable.ortholink_saoma);
                        msgIcon.setImageResource(R.drawable.nav_mes_white);
                        ImmersionBar.with(getActivity()).statusBarDarkFont(false).init();
                    }
                    titleView.setAlpha(scrollOffset * 1.0F / deltaDistance);
                    // The alpha is scrollOffset*255/deltaDistance in integer math, shifted into
                    // the top byte and OR-ed with rgb. Multiplication and division bind before the
                    // shift, and the shift before the OR. Example: with deltaDistance 120 and
                    // scrollY 60, 15300/120 gives alpha 127 (0x7F), and the title alpha is 0.5.
                    toolbar.setBackgroundColor(scrollOffset * 255 / deltaDistance << 24 | rgb);

                }
                lastScrollY = scrollY;
            }

        });

        // Statuses "1" and "4" override whichever button was tapped and open the activation or
        // claim screen. Otherwise the icon name of the entry at that position in cardConfigItems
        // selects the action.
        cjAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CJCard cjCard = EETOPINApplication.getInstance().getCjCard();
                if (cjCard == null) {
                    return;
                }
                if (cjCard.getStatus().equals("1")){//未激活
                    startActivity(new Intent(getActivity(), ActivateCunjiCardActivity.class));
                    return;
                }
                if (cjCard.getStatus().equals("4")){//需要认领存济卡
                    startActivity(new Intent(getActivity(), CunjiClaimActivity.class));
                    return;
                }
                String iconName = cardConfigItems.get(position).getIconName();
                switch (iconName) {
                    case "recharge"://存济卡充值
                        // Recharge opens CunjiRechargeActivity only for status "0", passing the
                        // card and a "首页" back title; "3" and "2" toast the card state; any other
                        // status does nothing.
                        switch (cjCard.getStatus()) {
                            case "0":
                                Intent intent = new Intent();
                                intent.setClass(hostActivity, CunjiRechargeActivity.class);
                                intent.putExtra("card", cjCard);
                                intent.putExtra("left_btn_title", "首页");
                                hostActivity.startActivity(intent);
                                break;
                            case "3":
                                EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                                break;
                            case "2":
                                EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                                break;
                        }
                        break;


                    case "mainSpendAmt"://存济卡支付

                        // Payment proceeds only for status "0": it picks a patient by the same
                        // rule as the record modules and opens CjOrderPayActivity. "3" and "2"
                        // toast, and any other status does nothing.
                        switch (cjCard.getStatus()) {
                            case "0":
                                requestPatients(new PatientListCallback() {
                                    @Override
                                    public void onSuccess(List<Patient> patients) {
                                        if (patients != null) {
                                            Patient data = null;
                                            if (patients.size() > 0) {
                                                if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                                                    data = patients.get(0);
                                                } else {
                                                    for (int i = 0; i < patients.size(); i++) {
                                                        String patient_status = patients.get(i).getPatient_status();
                                                        if (patient_status != null && !patient_status.equals("2")) {
                                                            data = patients.get(i);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            Intent intent = new Intent(hostActivity, CjOrderPayActivity.class);
                                            intent.putExtra("data", data);
                                            hostActivity.startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void fail(String error) {
                                        EETOPINApplication.showToast2(error);
                                    }
                                });
                                break;
                            case "3":
                                EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                                break;
                            case "2":
                                EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                                break;
                        }
                        break;

                    case "registration"://存济卡挂号
                        // Registration needs isCertification other than "0"; requestRegisterInfo
                        // then fetches the info before any screen opens.
                        if (cjCard.getIsCertification().equals("0")) {//0:未认证
                            EETOPINApplication.showToast2("存济卡未认证，不可挂号；\n请携带身份证至医院认证");
                        } else {
                            requestRegisterInfo();
                        }
                        break;
                    case "specialist"://存济卡专家挂号
                        // Passes register mode "8". A non-empty branch list opens
                        // SpecialistRegisterActivity with the list, an empty list is toasted, and
                        // a null list does nothing.
                        requestBranchList("8", new ListCallback<BranchItem>() {

                            @Override
                            public void onSuccess(List<BranchItem> items) {
                                if (items != null) {
                                    if (items.size() > 0) {
                                        Intent intent = new Intent(hostActivity, SpecialistRegisterActivity.class);
                                        intent.putExtra("data", (Serializable) items);
                                        hostActivity.startActivity(intent);
                                    } else {
                                        EETOPINApplication.showToast2("当前无可挂号医院");
                                    }
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "triageGuidance"://分诊导诊
                        // A non-empty symptom list opens TriageSymptomListActivity; an empty list
                        // shows a toast instead.
                        requestSymptomList(new ListCallback<SymptomItem>() {

                            @Override
                            public void onSuccess(List<SymptomItem> items) {
                                if (items != null) {
                                    if (items.size() > 0) {
                                        Intent intent = new Intent(hostActivity, TriageSymptomListActivity.class);
                                        intent.putExtra("data", (Serializable) items);
                                        hostActivity.startActivity(intent);
                                    } else {
                                        EETOPINApplication.showToast2("暂未开放,敬请期待");
                                    }
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "first_register"://初诊挂号
                        // Same flow as "specialist" but with register mode "5", opening
                        // InitialRegisterActivity.
                        requestBranchList("5", new ListCallback<BranchItem>() {

                            @Override
                            public void onSuccess(List<BranchItem> items) {
                                if (items != null) {
                                    if (items.size() > 0) {
                                        Intent intent = new Intent(hostActivity, InitialRegisterActivity.class);
                                        intent.putExtra("data", (Serializable) items);
                                        hostActivity.startActivity(intent);
                                    } else {
                                        EETOPINApplication.showToast2("当前无可挂号医院");
                                    }
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "reservation"://预约挂号
                        requestPatients(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> patients) {
                                // Picks the first patient allowed to register. When
                                // unauthorized_register is "0" the patient must have is_certified
                                // "1"; otherwise any patient_status other than "2" qualifies.
                                // Example: [A with "0" and is_certified "0", B with "1" and status
                                // "1"] yields B, because A is not certified. No match leaves data
                                // null, and AppointReservationActivity still opens.
                                if (patients != null) {
                                    Patient data = null;
                                    if (patients.size() > 0) {
                                        for (int i = 0; i < patients.size(); i++) {
                                            if (patients.get(i).getUnauthorized_register().equals("0")) {
                                                if (patients.get(i).getIs_certified().equals("1")) {
                                                    data = patients.get(i);
                                                    break;
                                                }
                                            } else {
                                                if (!patients.get(i).getPatient_status().equals("2")) {
                                                    data = patients.get(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(hostActivity, AppointReservationActivity.class);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;

                    case "firstVisitReport"://初诊报到
                        // Same master-or-status rule as the record modules, leading to
                        // DhcReportActivity.
                        requestPatients(new PatientListCallback() {

                            @Override
                            public void onSuccess(List<Patient> patients) {
                                if (patients != null) {
                                    Patient data = null;
                                    if (patients.size() > 0) {
                                        if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                                            data = patients.get(0);
                                        } else {
                                            for (int i = 0; i < patients.size(); i++) {
                                                String patient_status = patients.get(i).getPatient_status();
                                                if (patient_status != null && !patient_status.equals("2")) {
                                                    data = patients.get(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(hostActivity, DhcReportActivity.class);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "periodontal_query"://牙周科报到签到
                        requestPatients(new PatientListCallback() {

                            @Override
                            public void onSuccess(List<Patient> patients) {
                                if (patients != null) {
                                    Patient data = null;
                                    if (patients.size() > 0) {
                                        // The first patient is passed as it is, with no master or
                                        // status check; an empty list passes null.
                                        data = patients.get(0);
                                    }
                                    Intent intent = new Intent(hostActivity, PeriodontalListActivity.class);
                                    intent.putExtra("data", data);
                                    hostActivity.startActivity(intent);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "implant_query"://种植科报到签到
                        requestPatients(new PatientListCallback() {

                            @Override
                            public void onSuccess(List<Patient> patients) {
                                if (patients != null) {
                                    Patient data = null;
                                    if (patients.size() > 0) {
                                        // Same first-patient choice as "periodontal_query",
                                        // opening ImplantListActivity.
                                        data = patients.get(0);
                                    }
                                    Intent intent = new Intent(hostActivity, ImplantListActivity.class);
                                    intent.putExtra("data", data);
                                    hostActivity.startActivity(intent);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "report"://正畸报到签到
                        requestPatients(new PatientListCallback() {

                            @Override
                            public void onSuccess(List<Patient> patients) {
                                if (patients != null) {
                                    Patient data = null;
                                    if (patients.size() > 0) {
                                        // Same first-patient choice, opening CheckListActivity.
                                        data = patients.get(0);
                                    }
                                    Intent intent = new Intent(hostActivity, CheckListActivity.class);
                                    intent.putExtra("data", data);
                                    hostActivity.startActivity(intent);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "appointment"://预约
                        // Opens without a patient lookup or any card status check beyond the
                        // "1"/"4" redirects above.
                        Intent intent=new Intent(hostActivity, CJAppointmentActivity.class);
                        hostActivity.startActivity(intent);
                        break;
                    case "electronicCase"://电子病历
                    case "electronic_case"://电子病历
                        // Both spellings of the icon name reach this branch and use the
                        // master-or-status rule to open RecordListByBandActivity, the same screen
                        // as record module 22.
                        requestPatients(new PatientListCallback() {

                            @Override
                            public void onSuccess(List<Patient> patients) {
                                if (patients != null) {
                                    Patient data = null;
                                    if (patients.size() > 0) {
                                        if (patients.get(0) != null && patients.get(0).getIs_master().equals("1")) {
                                            data = patients.get(0);
                                        } else {
                                            for (int i = 0; i < patients.size(); i++) {
                                                String patient_status = patients.get(i).getPatient_status();
                                                if (patient_status != null && !patient_status.equals("2")) {
                                                    data = patients.get(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(hostActivity, RecordListByBandActivity.class);
                                    intent.putExtra("data", data);
                                    hostActivity.startActivity(intent);
                                }
                            }

                            @Override
                            public void fail(String error) {
                                EETOPINApplication.showToast2(error);
                            }
                        });
                        break;
                    case "bewt_more"://口腔产品
                        // Reached by the "更多" item that parseCjCard adds when the server sends
                        // more than five buttons.
                        openOralMedicine();
                        break;
                    case "bill"://消费记录
                        // Opens the bill list without fetching patients.
                        Intent intent1 = new Intent(hostActivity, CunjiCardBillListActivity.class);
                        hostActivity.startActivity(intent1);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * An unreadable response fails with a network error message. Status 0 yields a Patient list
     * that may be empty, and any other code passes the server message to fail. Every path calls
     * exactly one of onSuccess or fail.
     */
    private void parsePatientList(String response, PatientListCallback callback) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            List<Patient> patients = new ArrayList<>();
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(object);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Patient patient = new Patient(jsonArray.optJSONObject(i));
                    patients.add(patient);
                }
            }
            callback.onSuccess(patients);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The eggplant tile does nothing until a card has been parsed. Status "1" opens
            // ActivateTcCardNoticeActivity, "2" opens BindingTccardActivity, and any other status
            // opens CardListHomeActivity with "check" 0.
            case R.id.shadow_qiezi:
                if (eggplantCard == null) {
                    return;
                }
                if (eggplantCard.getStatus().equals("1")) {// 未激活
                    startActivity(new Intent(getActivity(), ActivateTcCardNoticeActivity.class));
                } else if (eggplantCard.getStatus().equals("2")) {
                    startActivity(new Intent(getActivity(), BindingTccardActivity.class));
                } else {
                    intent = new Intent(getActivity(), CardListHomeActivity.class);
                    intent.putExtra("check", 0);
                    startActivity(intent);
                }
                break;
            // Applies the same "1"/"4" redirects as the action grid, then opens
            // CardListHomeActivity with "check" 1. Only the "check" value differs between the two
            // tiles' card list launches.
            case R.id.shawdow_cunji:
                HomePayCard cjCard = EETOPINApplication.getInstance().getCjCard();
                if (cjCard == null) {
                    return;
                }
                if (cjCard.getStatus().equals("1")){//未激活
                    startActivity(new Intent(getActivity(), ActivateCunjiCardActivity.class));
                    return;
                }
                if (cjCard.getStatus().equals("4")){//需要认领存济卡
                    startActivity(new Intent(getActivity(), CunjiClaimActivity.class));
                    return;
                }
                intent = new Intent(getActivity(), CardListHomeActivity.class);
                intent.putExtra("check", 1);
                startActivity(intent);
                break;

            case R.id.iv_right:
                // Granted opens ScanAllActivity, and a plain denial shows an explanation dialog.
                // alwaysDenied requests through the fragment with code 100; the result arrives in
                // onRequestPermissionsResult, which checks for that same code.
                PermissionUtils.checkPermission(hostActivity, Manifest.permission.CAMERA, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void alwaysDenied(String... deniedPermission) {
                        PermissionUtils.requestFragmentPermission(OrtholinkFragment.this, Manifest.permission.CAMERA, 100);
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showCameraPermissionDialog();
                    }

                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(hostActivity, ScanAllActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.rl_msg:
                startActivity(new Intent(getActivity(), MsgListActivity.class));
                break;
            case R.id.iv_number:
                // Passes only patients with a non-empty case_no, as an ArrayList that may be
                // empty; a null list opens nothing.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients != null) {
                            ArrayList<Patient> list = new ArrayList<>();
                            for (int i = 0; i < patients.size(); i++) {
                                if (!TextUtils.isEmpty(patients.get(i).getCase_no())) {
                                    list.add(patients.get(i));
                                }
                            }
                            Intent intent = new Intent(hostActivity, OrthodonticsActivity.class);
                            intent.putExtra("data", list);
                            hostActivity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            case R.id.iv_pic:
                // Same case_no filter as iv_number, opening OrthoLinkBeautifulActivity instead.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> patients) {
                        if (patients != null) {
                            ArrayList<Patient> list = new ArrayList<>();
                            for (int i = 0; i < patients.size(); i++) {
                                if (!TextUtils.isEmpty(patients.get(i).getCase_no())) {
                                    list.add(patients.get(i));
                                }
                            }
                            Intent intent = new Intent(hostActivity, OrthoLinkBeautifulActivity.class);
                            intent.putExtra("data", list);
                            hostActivity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String error) {
                        EETOPINApplication.showToast2(error);
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only code 100, the camera request made from onClick and
        // showCameraPermissionDialog. A permanent denial opens the app settings through
        // goToAppSetting, a plain denial shows the dialog again, and a grant opens
        // ScanAllActivity.
        if (requestCode == 100) {
            PermissionUtils.onRequestFragmentPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.OnPermissionListener() {

                @Override
                public void alwaysDenied(String... deniedPermission) {
                    PermissionUtils.goToAppSetting(getActivity(), "相机");
                }

                @Override
                public void onPermissionDenied(String... deniedPermission) {
                    showCameraPermissionDialog();
                }

                @Override
                public void onPermissionGranted() {
                    startActivity(new Intent(getActivity(), ScanAllActivity.class));
                }
            });
        }
    }

    private void showCameraPermissionDialog() {
        // The message is R.string.permission_notice with "相机" filled in. Confirming requests the
        // camera again with code 100; cancelling only closes the dialog.
        String message = String.format(getResources().getString(R.string.permission_notice), "相机");
        new AlertDialog.Builder(getActivity())
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestFragmentPermission(OrtholinkFragment.this, Manifest.permission.CAMERA, 100);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private void showErrorDialog(String message) {
        // Shows the status 1000 message from parseRegisterCharge; its single button just dismisses
        // the dialog.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(hostActivity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void requestPatients(final PatientListCallback callback) {
        // Posts userId to "patient/managePatient". Transport errors go straight to callback.fail
        // and decrypted responses go to parsePatientList, so each response ends in exactly one of
        // onSuccess or fail.
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        HashMap<String, String> requestParams = RequestParams.patientListParams(userId);
        HttpClient.post(hostActivity, url, requestParams, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                parsePatientList(response, callback);
            }

            @Override
            public void onResponseFail(String error) {
                callback.fail(error);
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Refreshes the dot each time the tab becomes visible, so flags set while it was hidden
        // are shown.
        refreshMessageBadge();
    }

    private void refreshMessageBadge() {
        // The dot shows when either "SHAREPREF_NEW_NOTICE" in the default prefs or
        // "CHAT_NEW_MESSAGE" in "sharedpref" is true, and hides when both are false. The flags are
        // only read here, never cleared.
        boolean flag = SharedPrefs.getInstance("sharedpref", getActivity()).getBoolean("CHAT_NEW_MESSAGE", false);
        if (SharedPrefs.getDefault(getActivity()).getBoolean("SHAREPREF_NEW_NOTICE", false) || flag) {
            msgDot.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.GONE);
        }
    }
}
