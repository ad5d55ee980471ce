/*
 * Shows an equipment application form for one material and lets the user fill it in, save it,
 * submit it or delete it. onCreate binds the views, then initData reads the account and office
 * from stored preferences keyed by the user id, and reads the material, form type and apply info
 * from the launching intent. Types 2 and 3 fetch the stored form from the server before filling
 * the views; any other type fills them straight from the intent's material. The report dialog's
 * callback writes its values into fields that saveApply and submitApply later read, so those
 * fields are shared between the dialog, fillViews and both requests. Save and submit build the
 * same three JSON payloads and differ only in endpoint and result handler; delete is reached
 * through the title bar's popup menu and a confirmation dialog.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.ApplyEquipEconomicsItem;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.CounterView;
import com.cn.tc.client.eetopin.entity.EquipApplyInfo;
import com.cn.tc.client.eetopin.entity.EquipmentReportDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.network.RequestClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits rightButton and titleView from TitleBarActivity, which initData configures per type,
 * and acts as the single click listener for the report row, month row, save and submit buttons and
 * the popup's cancel view.
 */
public class ApplyEquipFormActivity extends TitleBarActivity implements View.OnClickListener{

    /**
     * Read in initData; when this or hospitalOffice is null, saveApply, submitApply and loadDetail
     * return without any message.
     */
    private ScmAccountInfo scmAccount;  //登录的账号信息
    private ScmAccountInfo.HospitalOfficesBean hospitalOffice;  //科室信息
    /**
     * Comes from the intent, then is replaced by parseDetail for types 2 and 3; fillViews and the
     * apply-count callback dereference it.
     */
    private MaterialInfo materialInfo;          //医疗信息
    /**
     * Built in initView through initReportDialog, so onClick normally takes the branch that reuses
     * it.
     */
    private EquipmentReportDialog equipReportDialog;       //设备经济效益测算dialog
    //设备经济效益测算数据
    private String developItem;
    private String patientNum;
    private String costIncome;
    private String guarantee;
    private String satisfyRequire;
    private String costIncomeTime;
    //设备申请单信息
    private String applyEquipId;
    private String applyEquipItemId;
    private String applyItemId;
    private String applyId;
    /**
     * Taken from applyInfo in initData, not from the loaded detail.
     */
    private String scmVersion;
    /**
     * Carries the apply id used by the delete and detail requests; deleteApply does nothing
     * without it.
     */
    private ApplyInfo applyInfo;
    /**
     * Set only by parseDetail; stays null for type 1 and when the detail request fails.
     */
    private EquipApplyInfo equipApplyInfo; //设备申请单对象
    private ListView popupList;
    private PopupWindow popupWindow;
    private LinearLayout llMain;

    /**
     * Stays -1 when the intent has no "type" extra. Type 1 stamps today's date and may make the
     * report editable; type 2 shows the delete menu, loads the form and restores its plan month;
     * types 2 and 3 load the stored form; type 3 also retitles the screen and omits the stored
     * ids.
     */
    private int type = -1;          //单据类型，3 为再次申请
    private ImageView ivMaterial;
    private TextView tvPrice;
    private TextView tvMedicalName;
    private TextView tvHospitalName;
    private TextView tvOfficeName;
    private TextView tvDoctor;
    private TextView tvApplyDate;
    private TextView tvMaterialModel;
    private TextView tvMaterialSpec;
    private TextView tvProduceArea;
    private TextView tvMaterialUnit;
    private TextView tvCompany;
    private CounterView applyNumCounter;
    private TextView tvYusuanPrice;
    private CounterView doctorNumCounter;
    private CounterView chairNumCounter;
    private TextView tvPlanMonth;
    private EditText edtEquipInfo;
    private EditText edtPurchaseReason;
    private EditText edtEquipParam;
    private TextView tvGuaranteeRequire;
    private TextView tvReport;
    private LinearLayout llSubmit;
    private LinearLayout llSave;

    private RelativeLayout rlMonth;
    private RelativeLayout rlReport;

    /**
     * Cleared and refilled in place by the dialog callback and parseDetail, but reassigned to a
     * new empty list by save and submit when they send the placeholder row.
     */
    private ArrayList<ApplyEquipEconomicsItem> economicsItems = new ArrayList<>();
    /**
     * Set true only in fillViews for type 1 when the material's equipType is 1; it decides whether
     * an empty item list becomes a placeholder row.
     */
    private Boolean reportEditable = false; //经济效益测算是否可以编辑
    /**
     * Position 0 of this array is mapped to the delete action in initPopup, so reordering items
     * means changing that switch.
     */
    private String[] popupItems = {"删除"};
    @Override
    protected String getTitleText() {
        return "设备申请单";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * The right button is made visible only for type 2, so this menu is reachable only there. The
     * popup is built lazily, shown at the bottom of llMain, and the background is dimmed to 0.6
     * until the dismiss listener restores it.
     */
    @Override
    protected void onRightClick() {
        initPopup();
        popupWindow.showAtLocation(llMain, Gravity.BOTTOM, 0, 0);
        AppUtils.darkenBackgroud(this, 0.6f);
    }

    private void initPopup()
    {
        // The popup and its listeners are created once; later clicks reuse the same window.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_custom_popwindow, null);
            popupList = contentView.findViewById(R.id.lv_popwindow);
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.layout_menu_popwindow, R.id.tv_pop, popupItems);
            popupList.setAdapter(adapter);
            popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position)
                    {
                        case 0:
                            // The popup is dismissed before the dialog opens, so its dismiss
                            // listener restores the background brightness first.
                            dismissPopup();
                            showDeleteDialog();
                            break;
                    }
                }
            });
            // The cancel view reuses the activity's onClick, whose R.id.cancel case dismisses the
            // popup.
            contentView.findViewById(R.id.cancel).setOnClickListener(this);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A transparent background drawable is what lets a PopupWindow react to outside
            // touches and the back key, so the popup closes when tapped outside.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Touches that reach the full-screen content view rather than the list dismiss the
            // popup when the finger lifts; returning true consumes the whole gesture.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismissPopup();
                    }
                    return true;
                }
            });
            // Undoes the 0.6 dimming applied in onRightClick, however the popup was closed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppUtils.darkenBackgroud(ApplyEquipFormActivity.this, 1f);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the title bar base class handle its own clicks before this activity handles the
        // form ids.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.cancel:
                dismissPopup();
                break;
            case R.id.rl_report:
                // For loaded forms the dialog is refreshed from equipApplyInfo and the current
                // items before every show; for type 1 it keeps whatever the user last entered.
                if (equipReportDialog != null) {
                    if (type == 3 || type == 2)
                        equipReportDialog.setData(equipApplyInfo, economicsItems);
                    equipReportDialog.show();
                } else {
                    initReportDialog();
                    equipReportDialog.show();
                }
                break;
            case R.id.rl_month:
                showMonthPicker();
                break;
            case R.id.ll_submit:
                // When AppUtils.checkTime returns false the click is dropped with no request sent.
                if (!AppUtils.checkTime())
                    return;
                submitApply();
                break;
            case R.id.ll_save:
                if (!AppUtils.checkTime())
                    return;
                saveApply();
                break;
            default:
                break;
        }
    }

    /**
     * The positive button deletes first and then dismisses; the negative button only dismisses,
     * leaving the form unchanged.
     */
    private void showDeleteDialog()
    {
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要删除该申请单")
                .setPositiveButton("确定", R.color.color_FC6860, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteApply();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sends the apply id and version from applyInfo together with the shared account context. Only
     * a status code of 0 closes the screen; a transport failure is ignored without a message.
     */
    private void deleteApply() {
        if (applyInfo == null)
            return;
        String url = Configuration.HTTP_SCMHOST + "material/deleteApply";
        JSONObject paramsobj = new JSONObject();
        try {
            paramsobj.put("accountId", scmAccount.getAccountId());
            paramsobj.put("hospitalId", scmAccount.getHospitalId());
            paramsobj.put("hospitalName", scmAccount.getHospitalName());
            paramsobj.put("officeId", hospitalOffice.getOfficeId());
            paramsobj.put("officeName", hospitalOffice.getOfficeName());
            paramsobj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            paramsobj.put("parentHospitalId", scmAccount.getParentHospitalId());
            paramsobj.put("parentHospitalName", scmAccount.getParentHospitalName());
            paramsobj.put("staffId", scmAccount.getStaffId());
            paramsobj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // RequestClient delivers the result through the callback; the activity stays open until a
        // success status arrives.
        RequestClient.request(ApplyEquipFormActivity.this,
                url,
                ApiParams.deleteApplyParams(applyInfo.getApplyId(), paramsobj.toString(), applyInfo.getVersion()),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        // A null result from transtoObject is reported as a network error, the
                        // same way every response handler here does.
                        JSONObject object = DecryptionUtils.transtoObject(response);
                        if (object == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(object);
                        if (status.getStatus_code() == 0) {
                            EETOPINApplication.showToast2("操作成功");
                            finish();
                            // The broadcast is still sent after finish because finish only
                            // schedules the activity's teardown; unlike save and submit, delete
                            // broadcasts for every type.
                            sendBroadcast(new Intent("EQUIPMENT_CHANGE"));
                        } else {
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String error) {

                    }
                });
    }

    /**
     * Keeps only year and month, so a date in the seventh month of a year formats as that year
     * followed by "-07"; save and submit later append "-01".
     */
    private String formatMonth(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Offers year and month only, starting at the current month and bounded by endDate, and writes
     * the choice into tvPlanMonth, which save and submit require.
     */
    private void showMonthPicker()
    {
        Calendar calendar = Calendar.getInstance();

        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the middle argument 1 is the second month of the
        // year, which sets the picker's last selectable month.
        endDate.set(2030, 1, 1);
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvPlanMonth.setText(formatMonth(date));
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).setDate(calendar)
                .setRangDate(calendar, endDate).setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build()
                .show();
    }

    /**
     * The callback copies the six report strings into the activity and replaces the contents of
     * economicsItems without replacing the list itself.
     */
    private void initReportDialog()
    {
        equipReportDialog = new EquipmentReportDialog(this);
        equipReportDialog.setCallBackListener(new EquipmentReportDialog.CallBack() {
            @Override
            public void report(String developItem, String patientNum, String costIncome, String guarantee, String satisfyRequire, String costIncomeTime, ArrayList<ApplyEquipEconomicsItem> items) {
                ApplyEquipFormActivity.this.developItem = developItem;
                ApplyEquipFormActivity.this.patientNum = patientNum;
                ApplyEquipFormActivity.this.costIncome = costIncome;
                ApplyEquipFormActivity.this.guarantee = guarantee;
                ApplyEquipFormActivity.this.satisfyRequire = satisfyRequire;
                ApplyEquipFormActivity.this.costIncomeTime = costIncomeTime;
                // Clearing before addAll stops rows from a previous confirmation being sent twice.
                economicsItems.clear();
                economicsItems.addAll(items);
            }
        });
    }

    /**
     * Must run before loadDetail and fillViews, which both read scmAccount, hospitalOffice, type
     * and applyInfo set here.
     */
    private void initData() {
        // The stored account and office keys carry the user id as a suffix; a missing id gives an
        // empty suffix.
        String userId = SharedPrefs.getInstance(this).getString("userId", "");
        scmAccount = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + userId);
        hospitalOffice = SPUtils.getSCMOffice(this, "SCM_OFFICE" + userId);
        materialInfo = (MaterialInfo) getIntent().getSerializableExtra("materialInfo");
        type = getIntent().getIntExtra("type", -1);
        applyInfo = (ApplyInfo) getIntent().getSerializableExtra("applyInfo");
        if (applyInfo != null)
            scmVersion = applyInfo.getVersion();

        // Only type 2 gets the more icon that opens the delete popup; every other type hides the
        // right button.
        if (type == 2) {
            rightButton.setImageResource(R.drawable.icon_dynamic_more);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        // Type 3 gets the re-apply title; every other type, including 1 and -1, gets the
        // already-applied title.
        if (type == 3)
            titleView.setText("再次申请");
        else
            titleView.setText("已申请");
    }

    /**
     * Binds every view, wires the click rows, sets counter limits and creates the report dialog,
     * so initData and fillViews can assume the views exist.
     */
    private void initView(){
        ivMaterial = findViewById(R.id.img_material);
        tvPrice = findViewById(R.id.tv_price);
        tvMedicalName = findViewById(R.id.tv_medicalName);
        tvHospitalName = findViewById(R.id.tv_hospitalName);
        tvOfficeName = findViewById(R.id.tv_officeName);
        tvDoctor = findViewById(R.id.tv_doctor);
        tvApplyDate = findViewById(R.id.tv_applyDate);
        tvMaterialModel = findViewById(R.id.tv_materialModel);
        tvMaterialSpec = findViewById(R.id.tv_materialSpec);
        tvProduceArea = findViewById(R.id.tv_produceArea);
        tvMaterialUnit = findViewById(R.id.tv_materialUnit);
        tvCompany = findViewById(R.id.tv_company);
        applyNumCounter = findViewById(R.id.euip_num);
        tvYusuanPrice = findViewById(R.id.tv_yusuanPrice);
        doctorNumCounter = findViewById(R.id.doctor_num);
        chairNumCounter = findViewById(R.id.chair_num);
        edtEquipInfo = findViewById(R.id.edt_equipInfo);
        edtPurchaseReason = findViewById(R.id.edt_reason);
        edtEquipParam = findViewById(R.id.edt_equipParam);
        tvGuaranteeRequire = findViewById(R.id.edt_guaranteeRequire);
        tvReport = findViewById(R.id.tv_report);
        llSubmit = findViewById(R.id.ll_submit);
        rlMonth = findViewById(R.id.rl_month);
        tvPlanMonth = findViewById(R.id.tv_planMonth);
        llSave = findViewById(R.id.ll_save);
        rlReport = findViewById(R.id.rl_report);
        llMain = findViewById(R.id.ll_main);

        rlReport.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
        rlMonth.setOnClickListener(this);
        llSave.setOnClickListener(this);

        // The apply count runs from 1 to 99999, with at most 5 digits typed.
        applyNumCounter.setMinValue(1L);
        applyNumCounter.setMaxValue(99999L);
        applyNumCounter.setMaxLength(5);
        doctorNumCounter.setMinValue(0L);
        // 9999999999 exceeds the int range, so it is built as a Long; the 10-digit limit matches
        // that maximum, and the chair counter gets the same limits.
        doctorNumCounter.setMaxValue(new Long("9999999999"));
        doctorNumCounter.setMaxLength(10);
        chairNumCounter.setMinValue(0L);
        chairNumCounter.setMaxLength(10);
        chairNumCounter.setMaxValue(new Long("9999999999"));
        // Recomputes the budget as unit price times count on every change, so a price of 12.5 with
        // a count of 3 gives 37.5 before formatting by numberFormat4.
        applyNumCounter.setCallback(new CounterView.IChangeCoutCallback() {
            @Override
            public void change(long number) {
                tvYusuanPrice.setText(AppUtils.numberFormat4(materialInfo.getMaterialPrice() * number));
            }
        });
        // Creating the dialog here means its callback is registered before the user can open the
        // report row.
        initReportDialog();
    }

    /**
     * Builds the account context, the form fields and the economics rows, then posts them to the
     * commit endpoint; saveApply builds the same payloads, so field changes must be made in both.
     */
    private void submitApply() {
        // The plan month is the only field checked with a message; a missing account or office
        // returns silently.
        if (TextUtils.isEmpty(tvPlanMonth.getText().toString())) {
            EETOPINApplication.showToast2("请选择计划月份");
            return;
        }
        if (scmAccount == null || hospitalOffice == null) {
            return;
        }
        // Both buttons are disabled so neither save nor submit can fire again until this request
        // returns; both callbacks re-enable them.
        llSubmit.setEnabled(false);
        llSave.setEnabled(false);
        String url = Configuration.HTTP_SCMHOST + "scmDevice/saveCommitDeviceApply";
        // The same account and office context is built identically by deleteApply, submitApply,
        // saveApply and loadDetail.
        JSONObject paramsobj = new JSONObject();
        try {
            paramsobj.put("accountId", scmAccount.getAccountId());
            paramsobj.put("hospitalId", scmAccount.getHospitalId());
            paramsobj.put("hospitalName", scmAccount.getHospitalName());
            paramsobj.put("officeId", hospitalOffice.getOfficeId());
            paramsobj.put("officeName", hospitalOffice.getOfficeName());
            paramsobj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            paramsobj.put("parentHospitalId", scmAccount.getParentHospitalId());
            paramsobj.put("parentHospitalName", scmAccount.getParentHospitalName());
            paramsobj.put("staffId", scmAccount.getStaffId());
            paramsobj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only non-empty values are added, so blank fields are absent from the JSON rather than
        // sent as empty strings.
        JSONObject applyobj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(tvApplyDate.getText().toString()))
                applyobj.put("applyDate", tvApplyDate.getText().toString());
            if (!TextUtils.isEmpty(doctorNumCounter.getCounterValue()))
                applyobj.put("officeDoctorNum", doctorNumCounter.getCounterValue());
            if (!TextUtils.isEmpty(chairNumCounter.getCounterValue()))
                applyobj.put("dentalChairNum", chairNumCounter.getCounterValue());
            if (!TextUtils.isEmpty(edtEquipInfo.getText().toString()))
                applyobj.put("equipInfo", edtEquipInfo.getText().toString());
            if (!TextUtils.isEmpty(edtPurchaseReason.getText().toString()))
                applyobj.put("purchaseReason", edtPurchaseReason.getText().toString());
            if (!TextUtils.isEmpty(edtEquipParam.getText().toString()))
                applyobj.put("equipParam", edtEquipParam.getText().toString());
            if (!TextUtils.isEmpty(tvGuaranteeRequire.getText().toString()))
                applyobj.put("guaranteeRequire", tvGuaranteeRequire.getText().toString());
            //报告数据
            if (!TextUtils.isEmpty(developItem)) {
                applyobj.put("developItem", developItem);
            }
            if (!TextUtils.isEmpty(patientNum)) {
                applyobj.put("patientNum", patientNum);
            }
            if (!TextUtils.isEmpty(costIncome)) {
                applyobj.put("costIncome", costIncome);
            }
            if (!TextUtils.isEmpty(guarantee)) {
                applyobj.put("guarantee", guarantee);
            }
            if (!TextUtils.isEmpty(satisfyRequire)) {
                applyobj.put("satisfyRequire", satisfyRequire);
            }
            if (!TextUtils.isEmpty(costIncomeTime)) {
                applyobj.put("costIncomeTime", costIncomeTime);
            }
            // materialInfo comes from the intent or from parseDetail; this line assumes one of
            // them supplied it.
            if (!TextUtils.isEmpty(materialInfo.getMaterialId()))
                applyobj.put("materialId", materialInfo.getMaterialId());
            if (!TextUtils.isEmpty(applyNumCounter.getCounterValue()))
                applyobj.put("applyNum", applyNumCounter.getCounterValue());
            // The picker stores "yyyy-MM", so "-01" turns it into the first day of that month;
            // fillViews strips this suffix again at the last hyphen.
            if (!TextUtils.isEmpty(tvPlanMonth.getText().toString()))
                applyobj.put("planMonth", tvPlanMonth.getText().toString() + "-01");
            if (type != 3) {  //再次申请时不传以下五个参数
                if (!TextUtils.isEmpty(applyEquipId))
                    applyobj.put("applyEquipId", applyEquipId);
                if (!TextUtils.isEmpty(applyEquipItemId))
                    applyobj.put("applyEquipItemId", applyEquipItemId);
                if (!TextUtils.isEmpty(applyItemId))
                    applyobj.put("applyItemId", applyItemId);
                if (!TextUtils.isEmpty(applyId))
                    applyobj.put("applyId", applyId);
                if (!TextUtils.isEmpty(scmVersion))
                    applyobj.put("scmVersion", scmVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rows are sent when the report is not editable, even if there are none, giving "[]", or
        // when rows exist. Only an editable report with no rows, such as type 1 with equipType 1
        // and the dialog never confirmed, falls to the single placeholder row of empty strings.
        JSONArray economicsArray = new JSONArray();
        if (!reportEditable || (economicsItems != null && economicsItems.size() > 0)) {
            for (ApplyEquipEconomicsItem item : economicsItems) {
                try {
                    JSONObject object = new JSONObject();
                    if (type != 3) { //再次申请时不传这个参数
                        object.put("applyEquipLargeId", item.getApplyEquipLargeId());
                    }
                    object.put("developItem", item.getDevelopItem());
                    object.put("incomeStandard", item.getIncomeStandard());
                    object.put("prePatientNum", item.getPrePatientNum());
                    object.put("costCharge", item.getCostCharge());
                    object.put("profit", item.getProfit());
                    economicsArray.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The list is reset to a new empty instance while the placeholder row is sent in its
            // place.
            economicsItems = new ArrayList<>();
            JSONObject object = new JSONObject();
            try {
                object.put("applyEquipLargeId", "");
                object.put("developItem", "");
                object.put("incomeStandard", "");
                object.put("prePatientNum", "");
                object.put("costCharge", "");
                object.put("profit", "");
                economicsArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Save and submit share saveDeviceApplyParams with the same three JSON strings; only the
        // URL differs.
        RequestClient.request(ApplyEquipFormActivity.this,
                url,
                ApiParams.saveDeviceApplyParams(applyobj.toString(), economicsArray.toString(), paramsobj.toString()),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        // Buttons are re-enabled after handling even when the handler has already
                        // finished the activity.
                        handleSubmitResult(response);
                        llSubmit.setEnabled(true);
                        llSave.setEnabled(true);
                    }

                    @Override
                    public void onResponseFail(String error) {
                        llSubmit.setEnabled(true);
                        llSave.setEnabled(true);
                    }
                });
    }

    /**
     * Mirrors submitApply with the saveApply endpoint and handleSaveResult; the validation,
     * payloads, placeholder-row rule and button locking are the same.
     */
    private void saveApply() {
        if (TextUtils.isEmpty(tvPlanMonth.getText().toString())) {
            EETOPINApplication.showToast2("请选择计划月份");
            return;
        }
        if (scmAccount == null || hospitalOffice == null) {
            return;
        }
        llSave.setEnabled(false);
        llSubmit.setEnabled(false);
        // Only this endpoint distinguishes a save from a submit.
        String url = Configuration.HTTP_SCMHOST + "scmDevice/saveApply";
        JSONObject paramsobj = new JSONObject();
        try {
            paramsobj.put("accountId", scmAccount.getAccountId());
            paramsobj.put("hospitalId", scmAccount.getHospitalId());
            paramsobj.put("hospitalName", scmAccount.getHospitalName());
            paramsobj.put("officeId", hospitalOffice.getOfficeId());
            paramsobj.put("officeName", hospitalOffice.getOfficeName());
            paramsobj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            paramsobj.put("parentHospitalId", scmAccount.getParentHospitalId());
            paramsobj.put("parentHospitalName", scmAccount.getParentHospitalName());
            paramsobj.put("staffId", scmAccount.getStaffId());
            paramsobj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject applyobj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(tvApplyDate.getText().toString()))
                applyobj.put("applyDate", tvApplyDate.getText().toString());
            if (!TextUtils.isEmpty(doctorNumCounter.getCounterValue()))
                applyobj.put("officeDoctorNum", doctorNumCounter.getCounterValue());
            if (!TextUtils.isEmpty(chairNumCounter.getCounterValue()))
                applyobj.put("dentalChairNum", chairNumCounter.getCounterValue());
            if (!TextUtils.isEmpty(edtEquipInfo.getText().toString()))
                applyobj.put("equipInfo", edtEquipInfo.getText().toString());
            if (!TextUtils.isEmpty(edtPurchaseReason.getText().toString()))
                applyobj.put("purchaseReason", edtPurchaseReason.getText().toString());
            if (!TextUtils.isEmpty(edtEquipParam.getText().toString()))
                applyobj.put("equipParam", edtEquipParam.getText().toString());
            if (!TextUtils.isEmpty(tvGuaranteeRequire.getText().toString()))
                applyobj.put("guaranteeRequire", tvGuaranteeRequire.getText().toString());
            //报告数据
            if (!TextUtils.isEmpty(developItem)) {
                applyobj.put("developItem", developItem);
            }
            if (!TextUtils.isEmpty(patientNum)) {
                applyobj.put("patientNum", patientNum);
            }
            if (!TextUtils.isEmpty(costIncome)) {
                applyobj.put("costIncome", costIncome);
            }
            if (!TextUtils.isEmpty(guarantee)) {
                applyobj.put("guarantee", guarantee);
            }
            if (!TextUtils.isEmpty(satisfyRequire)) {
                applyobj.put("satisfyRequire", satisfyRequire);
            }
            if (!TextUtils.isEmpty(costIncomeTime)) {
                applyobj.put("costIncomeTime", costIncomeTime);
            }
            if (!TextUtils.isEmpty(materialInfo.getMaterialId()))
                applyobj.put("materialId", materialInfo.getMaterialId());
            if (!TextUtils.isEmpty(applyNumCounter.getCounterValue()))
                applyobj.put("applyNum", applyNumCounter.getCounterValue());
            if (!TextUtils.isEmpty(tvPlanMonth.getText().toString()))
                applyobj.put("planMonth", tvPlanMonth.getText().toString() + "-01");
            if (type != 3) {
                if (!TextUtils.isEmpty(applyEquipId))
                    applyobj.put("applyEquipId", applyEquipId);
                if (!TextUtils.isEmpty(applyEquipItemId))
                    applyobj.put("applyEquipItemId", applyEquipItemId);
                if (!TextUtils.isEmpty(applyItemId))
                    applyobj.put("applyItemId", applyItemId);
                if (!TextUtils.isEmpty(applyId))
                    applyobj.put("applyId", applyId);
                if (!TextUtils.isEmpty(scmVersion))
                    applyobj.put("scmVersion", scmVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same row rule as submitApply: real rows unless the report is editable and empty, in
        // which case one blank row is sent.
        JSONArray economicsArray = new JSONArray();
        if (!reportEditable || (economicsItems != null && economicsItems.size() > 0)) {
            for (ApplyEquipEconomicsItem item : economicsItems) {
                try {
                    JSONObject object = new JSONObject();
                    if (type != 3) { //再次申请时不传这个参数
                        object.put("applyEquipLargeId", item.getApplyEquipLargeId());
                    }
                    object.put("developItem", item.getDevelopItem());
                    object.put("incomeStandard", item.getIncomeStandard());
                    object.put("prePatientNum", item.getPrePatientNum());
                    object.put("costCharge", item.getCostCharge());
                    object.put("profit", item.getProfit());
                    economicsArray.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            economicsItems = new ArrayList<>();
            JSONObject object = new JSONObject();
            try {
                object.put("applyEquipLargeId", "");
                object.put("developItem", "");
                object.put("incomeStandard", "");
                object.put("prePatientNum", "");
                object.put("costCharge", "");
                object.put("profit", "");
                economicsArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Buttons are unlocked in both callbacks, so a failed request leaves the form usable
        // again.
        RequestClient.request(ApplyEquipFormActivity.this,
                url,
                ApiParams.saveDeviceApplyParams(applyobj.toString(), economicsArray.toString(), paramsobj.toString()),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        handleSaveResult(response);
                        llSave.setEnabled(true);
                        llSubmit.setEnabled(true);
                    }

                    @Override
                    public void onResponseFail(String error) {
                        llSave.setEnabled(true);
                        llSubmit.setEnabled(true);
                    }
                });
    }

    /**
     * The order matters: views are bound first, then initData sets type and account, and only then
     * is the fill path chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_apply_form);
        initView();
        initData();
        // Types 2 and 3 fill the views only after the detail response arrives; if loadDetail
        // returns early for a missing account, fillViews never runs for them.
        if (type == 2 || type == 3)
            loadDetail();
        else
            fillViews();
    }

    /**
     * Requests the stored form by apply id, or by an empty id when applyInfo is null; a transport
     * failure leaves the views unfilled.
     */
    private void loadDetail(){
        if (scmAccount == null || hospitalOffice == null) {
            return;
        }
        String url = Configuration.HTTP_SCMHOST + "scmDevice/detail";
        JSONObject paramsobj = new JSONObject();
        try {
            paramsobj.put("accountId", scmAccount.getAccountId());
            paramsobj.put("hospitalId", scmAccount.getHospitalId());
            paramsobj.put("hospitalName", scmAccount.getHospitalName());
            paramsobj.put("officeId", hospitalOffice.getOfficeId());
            paramsobj.put("officeName", hospitalOffice.getOfficeName());
            paramsobj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            paramsobj.put("parentHospitalId", scmAccount.getParentHospitalId());
            paramsobj.put("parentHospitalName", scmAccount.getParentHospitalName());
            paramsobj.put("staffId", scmAccount.getStaffId());
            paramsobj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestClient.request(ApplyEquipFormActivity.this,
                url,
                ApiParams.deviceDetailParams(applyInfo == null ? "" : applyInfo.getApplyId(), paramsobj.toString()),
                new ResponseCallback() {
                    @Override
                    public void onResponseSuccess(String response) {
                        // fillViews runs even when parseDetail reported an error, in which case it
                        // uses the intent's material and a null equipApplyInfo.
                        parseDetail(response);
                        fillViews();
                    }

                    @Override
                    public void onResponseFail(String error) {

                    }
                });
    }

    /**
     * Fills the account, office and material views, then branches on type: type 1 stamps today's
     * date and decides report editability, types 2 and 3 restore the loaded form and copy its ids
     * and report values into fields.
     */
    private void fillViews() {
        if (scmAccount != null) {
            tvDoctor.setText(scmAccount.getUserName());
            tvHospitalName.setText(scmAccount.getHospitalName());
        }
        if (hospitalOffice != null) {
            tvOfficeName.setText(hospitalOffice.getOfficeName());
        }
        // Only the first picture is displayed; no image is loaded when the list is null or empty.
        List<String> picUrls = materialInfo.getMaterialPicUrls();
        if (picUrls != null && picUrls.size() > 0) {
            ImageLoader2.getInstance().displayImage(picUrls.get(0), ivMaterial);
        }
        // The same formatted price feeds the styled price label and the initial budget, which the
        // count callback then recalculates on change.
        String priceStr = AppUtils.numberFormat4(materialInfo.getMaterialPrice());
        SpannableStringBuilder style = AppUtils.getAmoutStyle(this, "¥" + priceStr, R.style.RMBStyle12);
        tvPrice.setText(style);
        tvYusuanPrice.setText(priceStr);
        tvMedicalName.setText(String.format(getString(R.string.medical_name), materialInfo.getMedicalName()));
        tvMaterialModel.setText(materialInfo.getMaterialModel());
        tvMaterialSpec.setText(materialInfo.getMaterialSpec());
        tvProduceArea.setText(materialInfo.getProduceArea());
        tvMaterialUnit.setText(materialInfo.getMaterialUnit());
        tvCompany.setText(materialInfo.getCompanyGeneralName());

        // Type 1 dates the form today as yyyy-MM-dd and shows an editable report row only when the
        // material's equipType is 1.
        if (type == 1) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            tvApplyDate.setText(format.format(date));
            if (materialInfo.getEquipType() == 1) {
                rlReport.setVisibility(View.VISIBLE);
                tvReport.setHint("请填写");
                reportEditable = true;
            } else {
                rlReport.setVisibility(View.GONE);
                reportEditable = false;
            }
        } else if (type == 2 || type == 3) {
            if (applyInfo != null) {
                tvApplyDate.setText(applyInfo.getApplyDate());
            }
            // For loaded forms the report row appears, as view-only, only when parseDetail found
            // economics rows.
            if (economicsItems != null && economicsItems.size() > 0) {
                rlReport.setVisibility(View.VISIBLE);
                tvReport.setHint("查看");
            } else {
                rlReport.setVisibility(View.GONE);
            }
            if (equipApplyInfo != null) {
                // Only type 2 restores the plan month, so a type 3 form must have its month picked
                // again before save or submit. A stored "yyyy-MM-dd" value is cut at its last
                // hyphen, leaving "yyyy-MM".
                if (type == 2) {
                    String month = equipApplyInfo.getPlanMonth();
                    if (!TextUtils.isEmpty(month)) {
                        tvPlanMonth.setText(month.substring(0, month.lastIndexOf("-")));
                    }
                }
                applyNumCounter.setCountValue(equipApplyInfo.getApplyNum());
                // Empty counts become "0", the minimum set for these counters in initView.
                if (TextUtils.isEmpty(equipApplyInfo.getOfficeDoctorNum()))
                    doctorNumCounter.setCountValue("0");
                else
                    doctorNumCounter.setCountValue(equipApplyInfo.getOfficeDoctorNum());
                if (TextUtils.isEmpty(equipApplyInfo.getDentalChairNum()))
                    chairNumCounter.setCountValue("0");
                else
                    chairNumCounter.setCountValue(equipApplyInfo.getDentalChairNum());
                edtEquipInfo.setText(equipApplyInfo.getEquipInfo());
                edtPurchaseReason.setText(equipApplyInfo.getPurchaseReason());
                edtEquipParam.setText(equipApplyInfo.getEquipParam());
                tvGuaranteeRequire.setText(equipApplyInfo.getGuaranteeRequire());
                // These ids feed save and submit for types other than 3.
                applyEquipId = equipApplyInfo.getApplyEquipId();
                applyEquipItemId = equipApplyInfo.getApplyEquipItemId();
                applyItemId = equipApplyInfo.getApplyItemId();
                applyId = equipApplyInfo.getApplyId();
                // The loaded report values become the defaults that save and submit send unless
                // the dialog callback later replaces them.
                developItem = equipApplyInfo.getDevelopItem();
                patientNum = equipApplyInfo.getPatientNum();
                costIncome = equipApplyInfo.getCostIncome();
                guarantee = equipApplyInfo.getGuarantee();
                satisfyRequire = equipApplyInfo.getSatisfyRequire();
                costIncomeTime = equipApplyInfo.getCostIncomeTime();
            }
        }
    }

    /**
     * On status 0 this replaces materialInfo and equipApplyInfo and rebuilds economicsItems in
     * place; on any other status it only shows the server's error, leaving the previous values
     * untouched.
     */
    private void parseDetail(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        // bizObj is read before the status check but used only inside the success branch.
        JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(object);
        if (status.getStatus_code() == 0) {
            materialInfo = new MaterialInfo(bizObj.optJSONObject("materialInfo"));
            equipApplyInfo = new EquipApplyInfo(bizObj.optJSONObject("equipApply"));
            JSONArray eJSONArray = bizObj.optJSONArray("applyEquipEconomics");
            economicsItems.clear();
            // The null check in the loop condition makes a missing array produce an empty list
            // instead of an exception.
            for (int i = 0; eJSONArray != null && i < eJSONArray.length(); i++) {
                economicsItems.add(new ApplyEquipEconomicsItem(eJSONArray.optJSONObject(i)));
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    //处理保存结果
    private void handleSaveResult(String response) {
        // Same decoding and status handling as handleSubmitResult: status 0 closes the screen, any
        // other code shows the server message and keeps the form open.
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("操作成功");
            finish();
            // Only type 2 forms announce a change after saving; other types finish without a
            // broadcast.
            if (type == 2)
                sendBroadcast(new Intent("EQUIPMENT_CHANGE"));
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    //处理提交结果
    private void handleSubmitResult(String response) {
        // Identical to handleSaveResult, so a success closes the screen and only type 2 sends the
        // change broadcast.
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("操作成功");
            finish();
            if (type == 2)
                sendBroadcast(new Intent("EQUIPMENT_CHANGE"));
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

}
