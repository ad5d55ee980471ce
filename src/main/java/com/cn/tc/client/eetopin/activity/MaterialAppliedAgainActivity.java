/*
 * Lets the user re-submit an earlier material application: it loads that application's item lines,
 * lets the user change quantities or delete lines, asks for a plan month and posts the result as a
 * new consumption application. onCreate binds the views first, then reads the signed-in user's
 * stored SCM account and office and the ApplyInfo passed in the intent, then fetches the detail
 * lines page by page into the materials list that the adapter also shows. The plus and minus
 * buttons, the count dialog and swipe deletion each change totalAmount by a difference instead of
 * summing the list again. refreshViews picks the list or the empty view from the loaded flag. A
 * submit needs a chosen month and keeps the submit button disabled until the server answers.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MaterialDetailAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.SpaceItemDecoration;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.ApplyMaterial;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on TitleBarActivity for the title bar and its left, right and more buttons, and on its
 * onClick, which this class extends to handle the month field and the submit button.
 */
public class MaterialAppliedAgainActivity extends TitleBarActivity{

    private NestedScrollView scrollView;
    private NoDataView noDataView;
    private LinearLayout bottomLayout;
    private TextView planMonthView, hospitalNameView, officeNameView, applyMoneyView, submitButton;
    private SwipeRecyclerView recyclerView;
    /**
     * Holds the detail lines being edited; the same list object is handed to the adapter, so edits
     * here change what the rows show once the adapter is notified.
     */
    private ArrayList<ApplyMaterial> materials = new ArrayList<>();
    private MaterialDetailAdapter adapter;
    private ScmAccountInfo account;
    private ScmAccountInfo.HospitalOfficesBean office;
    private ApplyInfo applyInfo;
    private String applyId;
    /**
     * Running total shown in the bottom bar; it starts from the application's stored charge and
     * only changes by the amounts of each edit.
     */
    private double totalAmount;
    /**
     * One-based page number for the detail request; handleLoadResponse increases it while more
     * rows remain.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    /**
     * True only after every page has loaded; refreshViews reads it to show the list and bottom bar
     * or the empty view.
     */
    private boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_again);
        // initView must run before initData, because initData writes into the hospital, office and
        // amount views; loadMaterials runs last because it needs applyInfo, account and office
        // from initData.
        initView();
        initData();
        loadMaterials();
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        // Title text shown in the title bar.
        return "再次申请";
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView rightIcon, ImageView btnMore) {

    }

    private void initData(){
        // The account and office are stored under keys that end with the user id, so each
        // signed-in user reads their own saved selection.
        String userId = SharedPrefs.getInstance(this).getString("userId", "");
        account = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + userId);
        office = SPUtils.getSCMOffice(this, "SCM_OFFICE" + userId);
        applyInfo = (ApplyInfo) getIntent().getSerializableExtra("data");
        // Without an application in the intent, the fields stay empty and loadMaterials also
        // returns early, so no request is sent.
        if (applyInfo == null) return;
        applyId = applyInfo.getApplyId();
        totalAmount = applyInfo.getApplyCharge();
        hospitalNameView.setText("院区 " + applyInfo.getHospitalName());
        officeNameView.setText("科室 " + applyInfo.getOfficeName());
        // Shows the starting total before any lines arrive; this also makes the bottom bar
        // visible.
        updateAmountText();
    }

    private void initView() {
        scrollView = findViewById(R.id.nestedscrollview);
        noDataView = findViewById(R.id.noDataView);
        noDataView.setEmpty(R.drawable.icon_health_empty);
        bottomLayout = findViewById(R.id.ll_bottom);
        planMonthView = findViewById(R.id.tv_planMonth);
        planMonthView.setOnClickListener(this);
        hospitalNameView = findViewById(R.id.tv_hospitalName);
        officeNameView = findViewById(R.id.tv_officeName);
        applyMoneyView = findViewById(R.id.tv_applymoney);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.rvApply);
        // 创建菜单：
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                int width = getResources().getDimensionPixelSize(R.dimen.dp_64);
                SwipeMenuItem deleteItem = new SwipeMenuItem(MaterialAppliedAgainActivity.this)
                        .setBackground(R.drawable.recyclerview_delete_bg)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this,R.dimen.padding_16,true,true);
        recyclerView.addItemDecoration(spaceItemDecoration);
        adapter = new MaterialDetailAdapter(this, R.layout.layout_item_change_materialinfo, materials);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu(); // 关闭被点击的菜单。
                if (materials.size() > 1) {
                    ApplyMaterial applyMaterial = materials.get(adapterPosition);
                    double itemAmountTemp = AppUtils.doubleMultiply(Double.parseDouble(applyMaterial.getApplyItemPrice()),
                            Double.parseDouble(applyMaterial.getApplyNum()));
                    totalAmount = AppUtils.doubleSubtract(totalAmount, itemAmountTemp);
                    updateAmountText();
                    materials.remove(adapterPosition);
                    // Reloads the adapter from the changed list so the later rows move up.
                    adapter.setData(materials);

                } else if (materials.size() == 1 ) {
                    EETOPINApplication.showToast2("申请单至少需要一个明细");
                }
            }
        });
        adapter.setOnItemOperateListener(new MaterialDetailAdapter.OnItemOperateListener() {
            @Override
            public void onAdd(View view, int position) {
                ApplyMaterial material = materials.get(position);
                double count = AppUtils.doubleAdd(Double.parseDouble(material.getApplyNum()),1);
                String number = AppUtils.numberFormat(count);
                totalAmount = AppUtils.doubleAdd(totalAmount, Double.parseDouble(material.getApplyItemPrice()));
                updateAmountText();
                material.setApplyNum(number);
                adapter.notifyItemChanged(position);

            }

            @Override
            public void onMinus(View view, int position) {
                ApplyMaterial material = materials.get(position);
                double count = Double.parseDouble(material.getApplyNum()) - 1;
                if (count > 0) {
                    String number = AppUtils.numberFormat(AppUtils.doubleSubtract(Double.parseDouble(material.getApplyNum()), 1));
                    totalAmount = AppUtils.doubleSubtract(totalAmount, Double.parseDouble(material.getApplyItemPrice()));
                    updateAmountText();
                    material.setApplyNum(number);
                    adapter.notifyItemChanged(position);

                }

            }

            @Override
            public void onCountClick(View view, int position) {
                showCountDialog(position);
            }
        });
        recyclerView.setAdapter(adapter);


    }

    private void loadMaterials() {
        // Nothing is requested when no application was passed in.
        if (applyInfo == null) return;
        String url = Configuration.HTTP_SCMHOST + "material/paginationDetail";
        // The account and office context goes to the server as a JSON string alongside the
        // application id and the paging values.
        JSONObject json = new JSONObject();
        try {
            json.put("accountId", account.getAccountId());
            json.put("hospitalId", account.getHospitalId());
            json.put("hospitalName", account.getHospitalName());
            json.put("officeId", office.getOfficeId());
            json.put("officeName", office.getOfficeName());
            json.put("groupHospitalId", account.getGroupHospitalId());
            json.put("parentHospitalId", account.getParentHospitalId());
            json.put("parentHospitalName", account.getParentHospitalName());
            json.put("staffId", account.getStaffId());
            json.put("userName", account.getUserName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.post(this, url, RequestParams.getMaterialDetailParams(applyId, json.toString(),
                pageIndex, pageSize), new ResponseCallback() {

            @Override
            public void onResponseFail(String content) {
                loaded = false;
                refreshViews();
            }

            @Override
            public void onResponseSuccess(String content) {
                handleLoadResponse(content);
            }
        });
    }

    /**
     * 提交物资申请
     */
    private void submitConsumeApply(String applyMonth) {
        // Each line is sent only as its material id, turned into a string, and its current
        // quantity, in list order.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < materials.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("materialId", materials.get(i).getMaterialInfo().getMaterialId() + "");
                object.put("applyNum", materials.get(i).getApplyNum());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String userUrl = Configuration.HTTP_SCMHOST
                + "Material/AddCosumeApply";
        // The picked month in yyyy-MM form gets "-01" appended, so the server receives the first
        // day of that month.
        HttpClient.post(this, userUrl, RequestParams.getAddConsumeApplyParams(
                account.getAccountId(), account.getHospitalId(), account.getHospitalName(),
                office.getOfficeId(), office.getOfficeName(),
                account.getGroupHospitalId(), account.getParentHospitalId(),
                account.getParentHospitalName(), account.getStaffId(), account.getUserName(),
                applyMonth + "-01", jsonArray.toString()), new ResponseCallback() {

            @Override
            public void onResponseFail(String content) {
                // Re-enables submit, which submitApply disabled, so the user can try again after a
                // failure.
                submitButton.setClickable(true);
            }

            @Override
            public void onResponseSuccess(String content) {
                handleSubmitResponse(content);
                submitButton.setClickable(true);
            }
        });
    }

    private String formatMonth(Date date) {
        // A new formatter is made on each call, in the device's default locale; the output looks
        // like the month shown in the plan-month field.
        DateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    private void handleLoadResponse(String result) {
        // A null result means the response couldn't be decoded, and the screen falls back to the
        // empty view.
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            loaded = false;
            refreshViews();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            // Only the first page clears the list, so later pages add to the rows that earlier
            // pages collected.
            if (pageIndex == 1) materials.clear();
            try {
                JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(json);
                JSONPage page = JsonUtils.getPageInfo(json);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ApplyMaterial applyMaterial = new ApplyMaterial(jsonObject);
                        materials.add(applyMaterial);
                    }
                }
                // Pages are requested one after another until a page comes back empty or the number of rows collected reaches
                // total_items. For example, 120 items with pageSize 50 take pages 1, 2 and 3 (50 +
                // 50 + 20), and only the last page sets loaded and shows the list.
                if (jsonArray == null || jsonArray.length() == 0 || materials.size() >= page.getTotal_items()) {
                    loaded = true;
                    refreshViews();
                } else {
                    pageIndex ++;
                    // Requests the next page; this method runs again when that response comes
                    // back, so rows keep adding up until the stop condition holds.
                    loadMaterials();
                }
            } catch (JSONException e) {
                // A parse error leaves the screen in its not-loaded state, showing the empty view.
                loaded = false;
                e.printStackTrace();
            }

        } else {
            loaded = false;
            EETOPINApplication.showToast2(status.getError_msg());
        }
        // Runs after every branch; while more pages are still coming, loaded is unchanged, and on
        // the last page it repeats the refresh already done above.
        refreshViews();
    }

    private void handleSubmitResponse(String result) {
        // On success the activity finishes and returns to the previous screen; on any other result
        // it stays open so the user can retry.
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("操作成功");
            finish();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void refreshViews() {
        // Loaded state sends the list to the adapter and shows the scroll area and bottom bar; the
        // other state shows only the empty view.
        if (loaded) {
            adapter.setData(materials);
            noDataView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void updateAmountText() {
        // Forces the bottom bar visible whenever the total changes, even before the lines have
        // loaded.
        bottomLayout.setVisibility(View.VISIBLE);
        SpannableStringBuilder amountText = AppUtils.getAmoutStyle(MaterialAppliedAgainActivity.this,
                "\u00a5" + AppUtils.format45(totalAmount)+"00", R.style.RMBStyle12);
        applyMoneyView.setText(amountText);
    }

    private void showCountDialog(final int position) {
        // This captured line is used only to fill the input's starting text; the OK handler looks
        // up the line at the same position again.
        final ApplyMaterial material = materials.get(position);
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("数量");
        LinearLayout contentView = (LinearLayout) View.inflate(this, R.layout.layout_count, null);
        final EditText inputView = (EditText) contentView.findViewById(R.id.input);
        inputView.setText(material.getApplyNum());
        inputView.addTextChangedListener(new TextWatcher() {
            // Holds the first character typed, so that the second keystroke can tell whether a
            // leading 0 needs a decimal point after it.
            public String lastText = "";
            @Override
            public void afterTextChanged(Editable editable) {
                // Removes the character just before the cursor when the input breaks a limit: more
                // than 8 digits without a point, a point after position 8, or more than 2
                // decimals. For example, "123.456" has its point at index 3 and 7 - 3 - 1 = 3
                // decimals, so the last typed character is removed.
                String temp = editable.toString();
                // 删除多余输入的字（不会显示出来）
                //.之前最多8位，.之后最多2位
                int posDot = temp.indexOf(".");
                int i = inputView.getSelectionStart();
                if (posDot < 0) {
                    if (temp.length() <= 8) {
                        return;
                    } else {
                        editable.delete(i - 1, i);
                        return;
                    }
                }
                if (posDot > 8) {
                    editable.delete(i - 1, i);
                    return;
                }
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(i - 1, i);
                    return;
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only single-character insertions are rewritten; pasting or deleting several
                // characters at once skips these rules.
                if (1 == count) {
                    //判断第一个字符
                    if (0 == start) {
                        lastText = s.toString();
                        if (".".equals(lastText)) {
                            //输入.时特殊处理，自动补充成0.
                            s = "0.";
                            lastText = "0";
                            inputView.setText("0.");
                            inputView.setSelection("0.".length());
                        }
                    } else if (1 == start) {
                        // For example, typing "0" and then "5" gives "05", which is rewritten to
                        // "0.5" with the cursor at the end.
                        char afterPointChar = s.charAt(1);
                        //输入第二个字符时，判断第一个字符是否是0.
                        if ("0".equals(lastText) && '.' != afterPointChar) {
                            //第二个字符不是.时，自动补充.分隔开
                            s = lastText + "." + afterPointChar;
                            inputView.setText(s);
                            inputView.setSelection(s.length());
                        }
                    }
                    //判断小数后是否超过2位
                    if (s.toString().contains(".") && (s.length() - s.toString().indexOf(".")) > 3) {
                        // For example, "1.234" has length 5 with its point at index 1, and 5 - 1 =
                        // 4 is more than 3, so it is cut to "1.23".
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        inputView.setText(s);
                        inputView.setSelection(s.length());
                    }

                }
            }
        });
        builder.setContentView(contentView);
        builder.setPositiveButton("确定", R.color.color_1998FF, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the input is checked, so empty or non-positive input
                // closes it without changing anything.
                dialog.dismiss();
                String input = inputView.getText().toString().trim();
                if (TextUtils.isEmpty(input)) return;
                ApplyMaterial applyMaterial = MaterialAppliedAgainActivity.this.materials.get(position);
                double inputValue = Double.parseDouble(input);
                if (inputValue <= 0) return;
                // The total moves by the difference between the new and old line amounts, each
                // passed through format45ToDouble first. For example, price 2.5 with quantity 3
                // gives 7.5, quantity 4 gives 10, so the total goes up by 2.5.
                double itemPrice = AppUtils.doubleMultiply(Double.parseDouble(applyMaterial.getApplyItemPrice()),
                        Double.parseDouble(applyMaterial.getApplyNum()));
                double inputPrice = AppUtils.doubleMultiply(Double.parseDouble(applyMaterial.getApplyItemPrice()),
                        inputValue);
                double addAmount = AppUtils.doubleSubtract(AppUtils.format45ToDouble(inputPrice),
                        AppUtils.format45ToDouble(itemPrice));
                MaterialAppliedAgainActivity.this.totalAmount = AppUtils.doubleAdd(totalAmount, addAmount);
                updateAmountText();
                // The quantity is stored through numberFormat, like the plus and minus buttons do.
                applyMaterial.setApplyNum(AppUtils.numberFormat(inputValue));
                adapter.notifyItemChanged(position);


            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showMonthPicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Calendar.set takes a zero-based month, so the middle argument 1 selects the second month
        // of the year.
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 1, 1);
        // Only year and month wheels are shown; the start of the range and the first selection are
        // both the current time, so past months can't be picked.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                planMonthView.setText(formatMonth(date));
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).
                setDate(selectedDate).
                setRangDate(selectedDate,endDate)
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).build()
                .show();
    }

    private void submitApply() {
        String planMonth = planMonthView.getText().toString();
        // The plan-month field is empty until a month is picked, and that blocks submission.
        if (TextUtils.isEmpty(planMonth)) {
            EETOPINApplication.showToast2("请选择申请物资计划月份");
            return;
        }
        // Disabled here and re-enabled in both response callbacks, so a second tap can't send the
        // same application twice while one request is pending.
        submitButton.setClickable(false);
        submitConsumeApply(planMonth);
    }

    @Override
    public void onClick(View v) {
        // The parent handler runs first, then the two views this class registered are dispatched
        // here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_planMonth:
                showMonthPicker();
                break;
            case R.id.tv_submit:
                submitApply();
                break;
        }
    }
}
