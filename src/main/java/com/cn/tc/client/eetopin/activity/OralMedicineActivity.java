/*
 * Shows the card's medical functions as a four-column grid of tiles and sends each tap to the
 * matching screen. onCreate runs initView first, to build the grid and its click handler, and then
 * initData, which reads userId from shared preferences and fills cardConfigItems from the card's
 * nextInfo JSON. On a tap, the handler checks the card status stored on the application and then
 * switches on the tile's iconName. Some tiles open a screen directly. Others first request
 * branches, symptoms, patients or registration charge info; a handle*Response method decrypts and
 * parses the reply, and a callback then starts the next screen with the parsed data.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.OrthoLinkCjAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.callback.ListCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.RegisterChargeInfoItem;
import com.cn.tc.client.eetopin.entity.SymptomItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口腔医疗
 */
public class OralMedicineActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    /**
     * Built in initView and filled in initData, so initView must run first or setData in initData
     * has no adapter to call.
     */
    private OrthoLinkCjAdapter adapter;

    /**
     * Read once in initData to build the tiles. The click handler reads the card from the
     * application again on each tap instead of using this field.
     */
    private CJCard card;
    private SharedPrefs sharedPrefs;
    /**
     * Filled in initData from shared preferences, defaulting to "0" when nothing is stored. Sent
     * with the patient list and registration charge requests.
     */
    private String userId;
    /**
     * Holds the tiles in grid order. The click handler reads the tapped tile with get(position),
     * so this list and the adapter's rows must stay in the same order; initData only appends to
     * it.
     */
    private List<CardConfigItem> cardConfigItems=new ArrayList<>();
    /**
     * The title bar's left button closes this screen and returns to the previous one.
     */
    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * The right button has no action on this screen.
     */
    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "口腔医疗";
    }

    /**
     * The title bar's extra image buttons are left unconfigured here.
     */
    @Override
    protected void setupButtons(ImageView ivRightButton2, ImageView ivRightButton) {

    }

    /**
     * initView must come before initData: initData ends with adapter.setData, and the adapter is
     * created in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oralmedicine);
        initView();
        initData();
    }

    /**
     * Requests the branch list for a registerType and passes the parsed BranchItem list or an
     * error message to callback through handleBranchListResponse. The failure callback is empty,
     * so a transport failure never reaches callback.
     */
    private void loadBranchList(String registerType, final ListCallback callback) {
        HttpClient.request(this, Configuration.HTTP_HOST + "index/GetBranchList", RequestParams.branchListParams(registerType), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleBranchListResponse(result, callback);
            }

            @Override
            public void onResponseFail(String fail) {
            }
        });
    }

    /**
     * Same flow as loadBranchList, but for the symptom list. Parsing happens in
     * handleSymptomListResponse, and a transport failure likewise produces no callback.
     */
    private void loadSymptomList(final ListCallback callback) {
        HttpClient.request(this, Configuration.HTTP_HOST + "Triage/SymptomList", RequestParams.symptomListParams(), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleSymptomListResponse(result, callback);
            }

            @Override
            public void onResponseFail(String fail) {

            }
        });
    }

    /**
     * Unlike the list loaders, this takes no callback: the response handler decides the next
     * screen itself. A transport failure shows the failure text as a toast.
     */
    private void loadRegisterChargeInfo() {
        HttpClient.requestWithOption(this, Configuration.HTTP_HOST + "RegisterCharge/getinfo", RequestParams.registerChargeInfoParams(userId), new ResponseCallback() {
            @Override
            public void onResponseFail(String fail) {
                EETOPINApplication.showToast2(fail);
            }

            @Override
            public void onResponseSuccess(String result) {
                handleRegisterChargeResponse(result);
            }
        }, false);
    }

    /**
     * Decrypts the raw reply into JSON. A null result becomes callback.fail, a status code of 0
     * becomes onSuccess with one BranchItem per array element, and any other code becomes fail
     * with the server's error message.
     */
    private void handleBranchListResponse(String result, ListCallback callback) {
        JSONObject transtoObject = DecryptionUtils.transtoObject(result);
        if (transtoObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(transtoObject);
        if (status.getStatus_code() == 0) {
            List<BranchItem> items = new ArrayList<>();
            JSONArray msg_js = JsonUtils.getBIZOBJ_JSONArray(transtoObject);
            // A missing business array is not an error: callback still receives an empty list,
            // which the tile handlers turn into a "no hospital" toast.
            if (msg_js != null) {
                for (int i = 0; i < msg_js.length(); i++) {
                    JSONObject dataObj = msg_js.optJSONObject(i);
                    items.add(new BranchItem(dataObj));
                }
            }
            callback.onSuccess(items);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * Three outcomes. Status 0 wraps the business object in a RegisterChargeInfoItem and opens the
     * registration screen with it under "registerInfo". Status 1000 shows the server message in a
     * dialog that must be dismissed. Any other code shows the message as a short toast.
     */
    private void handleRegisterChargeResponse(String result) {
        JSONObject transtoObject = DecryptionUtils.transtoObject(result);
        if (transtoObject == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(transtoObject);
        if (status.getStatus_code() == 0) {
            JSONObject registerObject = JsonUtils.getBIZOBJ_JSONObject(transtoObject);
            RegisterChargeInfoItem item = new RegisterChargeInfoItem(registerObject);
            Intent intent = new Intent(this, CunjiRegistrationActivity.class);
            intent.putExtra("registerInfo", item);
            startActivity(intent);
        } else if (status.getStatus_code() == 1000){
            showErrorDialog(status.getError_msg());
        }else{
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Parses like handleBranchListResponse. The one difference is a decryption failure: it shows a
     * toast directly instead of calling callback.fail, so the caller's fail branch does not run in
     * that case.
     */
    private void handleSymptomListResponse(String result, ListCallback callback) {
        JSONObject transtoObject = DecryptionUtils.transtoObject(result);
        if (transtoObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(transtoObject);
        if (status.getStatus_code() == 0) {
            List<SymptomItem> items = new ArrayList<>();
            JSONArray msg_js = JsonUtils.getBIZOBJ_JSONArray(transtoObject);
            if (msg_js != null) {
                for (int i = 0; i < msg_js.length(); i++) {
                    JSONObject dataObj = msg_js.optJSONObject(i);
                    items.add(new SymptomItem(dataObj));
                }
            }
            callback.onSuccess(items);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * Same parse pattern as the branch list, producing Patient items for a PatientListCallback.
     * Every patient-based tile reaches this through loadPatientList.
     */
    private void handlePatientListResponse(String result, PatientListCallback callback) {
        JSONObject transtoObject = DecryptionUtils.transtoObject(result);
        if (transtoObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(transtoObject);
        if (status.getStatus_code() == 0) {
            List<Patient> items = new ArrayList<>();
            JSONArray msg_js = JsonUtils.getBIZOBJ_JSONArray(transtoObject);
            if (msg_js != null) {
                for (int i = 0; i < msg_js.length(); i++) {
                    JSONObject dataObj = msg_js.optJSONObject(i);
                    items.add(new Patient(dataObj));
                }
            }
            callback.onSuccess(items);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * A modal alert whose only button just dismisses it. It is used only for status code 1000 from
     * the registration charge request.
     */
    private void showErrorDialog(String errorMsg) {
        final CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage(errorMsg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the tile list from the card's nextInfo string, taking one CardConfigItem per element
     * of its mainAreaButtonList array.
     */
    private void initData() {
        sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPrefs.getString("userId", "0");
        card = EETOPINApplication.getInstance().getCjCard();
        // Without a card the method returns before setData, so the grid stays empty and no tile
        // can be tapped.
        if (card == null) {
            return;
        }
        String nextInfo = card.getNextInfo();
        // If the JSON fails to parse, the exception is only printed. Items added before the
        // failure are kept, and setData still runs with that partial list; if parsing fails at the
        // start, the list is empty.
        try {
            JSONObject rootObject = new JSONObject(nextInfo);
            JSONArray array = rootObject.optJSONArray("mainAreaButtonList");
            if (array != null && array.length() > 0) {
                for(int i=0;i<array.length();i++){
                    JSONObject itemObject = array.optJSONObject(i);
                    CardConfigItem configItem=new CardConfigItem(itemObject);
                    cardConfigItems.add(configItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter.setData(cardConfigItems);
    }

    /**
     * Creates the grid and the tap handler. The handler reads cardConfigItems at tap time, so it
     * always sees the list that initData filled later.
     */
    private void initView(){
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // Four columns per row. For example, ten tiles lay out as rows of 4, 4 and 2.
        GridLayoutManager lm=new GridLayoutManager(OralMedicineActivity.this,4);
        recyclerView.setLayoutManager(lm);
        adapter = new OrthoLinkCjAdapter(R.layout.item_ortholink_oralmedicine);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Fetched again on each tap, so a status change stored on the application since
                // onCreate is used here.
                final CJCard card1 = EETOPINApplication.getInstance().getCjCard();
                // The two status checks run before any tile dispatch. A card with status "1"
                // always opens the activation screen and a card with status "4" always opens the
                // claim screen, whichever tile was tapped.
                if (card1.getStatus().equals("1")) {
                    Intent intent0 = new Intent(OralMedicineActivity.this, ActivateCunjiCardActivity.class);
                    startActivity(intent0);
                    return;
                }
                if (card1.getStatus().equals("4")) {
                    Intent intent = new Intent(OralMedicineActivity.this, CunjiClaimActivity.class);
                    startActivity(intent);
                    return;
                }
                // The tile's iconName picks the action. An iconName not listed in the switch does
                // nothing.
                String iconName=cardConfigItems.get(position).getIconName();
                switch(iconName){
                    case "triageGuidance":
                        //分诊导航
                        loadSymptomList(new ListCallback<SymptomItem>() {
                            @Override
                            public void onSuccess(List<SymptomItem> items) {
                                if(items!=null){
                                    if(items.size()>0){
                                        Intent intent = new Intent(OralMedicineActivity.this, TriageSymptomListActivity.class);
                                        // The cast picks the Serializable overload of putExtra. It
                                        // succeeds because the handlers always build an ArrayList.
                                        intent.putExtra("data", (Serializable) items);
                                        startActivity(intent);
                                    }else{
                                        // An empty symptom list is reported to the user instead of
                                        // opening an empty screen. A null list opens nothing and
                                        // shows nothing.
                                        EETOPINApplication.showToast2("暂未开放,敬请期待");
                                    }
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "first_register":
                        //初诊挂号
                        loadBranchList("5", new ListCallback<BranchItem>() {
                            @Override
                            public void onSuccess(List<BranchItem> items) {
                                if(items!=null){
                                    if(items.size()>0){
                                        Intent intent = new Intent(OralMedicineActivity.this, InitialRegisterActivity.class);
                                        intent.putExtra("data", (Serializable) items);
                                        startActivity(intent);
                                    }else{
                                        EETOPINApplication.showToast2("当前无可挂号医院");
                                    }
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "specialist":
                        //专业科室门诊
                        loadBranchList("8", new ListCallback<BranchItem>() {
                            @Override
                            public void onSuccess(List<BranchItem> items) {
                                if(items!=null){
                                    if(items.size()>0){
                                        Intent intent = new Intent(OralMedicineActivity.this, SpecialistRegisterActivity.class);
                                        intent.putExtra("data", (Serializable) items);
                                        startActivity(intent);
                                    }else{
                                        EETOPINApplication.showToast2("当前无可挂号医院");
                                    }
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    // Picks the first patient that qualifies and opens the appointment screen with
                    // it, or with null when none qualifies.
                    case "reservation":
                        loadPatientList(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> items) {
                                if (items != null) {
                                    Patient patient=null;
                                    if(items.size()>0){
                                        for(int i=0;i<items.size();i++){
                                            // Two rules, chosen per patient by
                                            // unauthorized_register. For example, with [A:
                                            // unauthorized "0", certified "0"; B: unauthorized
                                            // "1", status "2"; C: unauthorized "1", status "1"], A
                                            // fails the certified check, B fails the status check
                                            // and C is chosen.
                                            if(items.get(i).getUnauthorized_register().equals("0")){
                                                if(items.get(i).getIs_certified().equals("1")){
                                                    patient=items.get(i);
                                                    break;
                                                }
                                            }else{
                                                if(!items.get(i).getPatient_status().equals("2")){
                                                    patient=items.get(i);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Runs even when the list is empty or no patient qualified, so
                                    // the next screen can receive a null patient.
                                    Intent intent = new Intent(OralMedicineActivity.this, AppointReservationActivity.class);
                                    intent.putExtra("data", patient);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "appointment":
                        //预约记录
                        Intent intent = new Intent(OralMedicineActivity.this, CJAppointmentActivity.class);
                        startActivity(intent);
                        break;
                    case "bill":
                        Intent intent1 = new Intent(OralMedicineActivity.this, CunjiCardBillListActivity.class);
                        startActivity(intent1);
                        break;
                    case "implant_query":
                        //种植体查询
                        loadPatientList(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> items) {
                                if (items != null) {
                                    Patient patient = null;
                                    if (items.size() > 0) {
                                        patient = items.get(0);
                                    }
                                    Intent intent = new Intent(OralMedicineActivity.this, ImplantListActivity.class);
                                    intent.putExtra("data", patient);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "electronicCase":
                    case "electronic_case":
                        //电子病历
                        loadPatientList(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> items) {
                                if (items != null) {
                                    Patient patient=null;
                                    if(items.size()>0){
                                        // For example, with [P0: master "0", status "2"; P1:
                                        // status null; P2: status "1"], P0 is not master, so the
                                        // scan skips P0 (status "2") and P1 (null status) and
                                        // returns P2.
                                        if(items.get(0)==null||!items.get(0).getIs_master().equals("1")){
                                            for(int i=0;i<items.size();i++){
                                                String status=items.get(i).getPatient_status();
                                                if(status!=null){
                                                    if(!status.equals("2")){
                                                        patient=items.get(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }else{
                                            patient=items.get(0);
                                        }
                                    }
                                    // The record list screen opens even if the scan found nothing,
                                    // with a null patient extra.
                                    Intent intent = new Intent(OralMedicineActivity.this, RecordListByBandActivity.class);
                                    intent.putExtra("data", patient);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "firstVisitReport":
                        // Same patient choice as the electronic case tile; only the destination
                        // screen differs.
                        loadPatientList(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> items) {
                                if (items != null) {
                                    Patient patient=null;
                                    if(items.size()>0){
                                        if(items.get(0)==null||!items.get(0).getIs_master().equals("1")){
                                            for(int i=0;i<items.size();i++){
                                                String status=items.get(i).getPatient_status();
                                                if(status!=null){
                                                    if(!status.equals("2")){
                                                        patient=items.get(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }else{
                                            patient=items.get(0);
                                        }
                                    }
                                    Intent intent = new Intent(OralMedicineActivity.this, DhcReportActivity.class);
                                    intent.putExtra("data", patient);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "mainSpendAmt":
                        // Only status "0" loads patients and opens payment. Statuses "2" and "3"
                        // show the matching toast, and any other status does nothing.
                        final String status=card1.getStatus();
                        // "0": usable, "2": locked, "3": frozen
                        switch (status){
                            case "0":
                                // Chooses the patient with the master-first rule used by the
                                // electronic case tile, then opens the payment screen.
                                loadPatientList(new PatientListCallback() {
                                    @Override
                                    public void onSuccess(List<Patient> items) {
                                        if (items != null) {
                                            Patient patient = null;
                                            if (items.size() > 0) {
                                                if (items.get(0) == null || !items.get(0).getIs_master().equals("1")) {
                                                    for (int i = 0; i < items.size(); i++) {
                                                        String status = items.get(i).getPatient_status();
                                                        if (status != null) {
                                                            if (!status.equals("2")) {
                                                                patient = items.get(i);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    patient = items.get(0);
                                                }
                                            }
                                            Intent intent = new Intent(OralMedicineActivity.this, CjOrderPayActivity.class);
                                            intent.putExtra("data", patient);
                                            startActivity(intent);
                                        }
                                    }
                                    @Override
                                    public void fail(String message) {
                                        EETOPINApplication.showToast2(message);
                                    }
                                });
                                break;
                            case "2":
                                EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                                break;
                            case "3":
                                EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                                break;
                        }
                        break;
                    case "report":
                        //电子报告
                        loadPatientList(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> items) {
                                if (items != null) {
                                    Patient patient=null;
                                    if(items.size()>0){
                                        patient=items.get(0);
                                    }
                                    Intent intent = new Intent(OralMedicineActivity.this, CheckListActivity.class);
                                    intent.putExtra("data", patient);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "periodontal_query":
                        //牙周状况查询
                        loadPatientList(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> items) {
                                if (items != null) {
                                    Patient patient=null;
                                    if(items.size()>0){
                                        patient=items.get(0);
                                    }
                                    Intent intent = new Intent(OralMedicineActivity.this, PeriodontalListActivity.class);
                                    intent.putExtra("data", patient);
                                    startActivity(intent);
                                }
                            }
                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case "recharge":
                        // Same status gate as mainSpendAmt, except that status "0" opens the
                        // recharge screen directly with no server request.
                        final String status1=card1.getStatus();
                        switch (status1){
                            case "0":
                                Intent intent2 = new Intent();
                                intent2.setClass(OralMedicineActivity.this, CunjiRechargeActivity.class);
                                // The recharge screen receives the card fetched at tap time and
                                // the text for its left button.
                                intent2.putExtra("card", card1);
                                intent2.putExtra("left_btn_title", "首页");
                                startActivity(intent2);
                                break;
                            case "2":
                                EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                                break;
                            case "3":
                                EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                                break;
                        }
                        break;
                    // Registration is gated on certification and not on the card status switch.
                    // Only an isCertification of "0" blocks it, and any other value proceeds.
                    case "registration":
                        //存济挂号
                        if(card1.getIsCertification().equals("0")){
                            EETOPINApplication.showToast2("存济卡未认证，不可挂号；\n请携带身份证至医院认证");
                            // Returning here instead of breaking skips the charge request. The
                            // handler ends right after the switch, so both exits have the same
                            // effect.
                            return;
                        }
                        // What happens next depends on the response status, as handled in
                        // handleRegisterChargeResponse.
                        loadRegisterChargeInfo();
                        break;
                }
            }
        });
    }

    /**
     * Fetches the patients for userId. A transport failure is passed straight to callback.fail
     * with the failure text, and a reply is parsed by handlePatientListResponse. Every
     * patient-based tile, including the reservation tile, comes through here.
     */
    public void loadPatientList(final PatientListCallback callback) {
        HttpClient.request(this, Configuration.HTTP_HOST + "patient/managePatient", RequestParams.managePatientParams(userId), new ResponseCallback() {
            @Override
            public void onResponseFail(String fail) {
                callback.fail(fail);
            }

            @Override
            public void onResponseSuccess(String result) {
                handlePatientListResponse(result, callback);
            }
        });
    }
}
