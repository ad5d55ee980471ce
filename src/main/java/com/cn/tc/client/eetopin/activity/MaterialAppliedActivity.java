/*
 * Shows one already submitted material application and lets the user edit it. It reads the account
 * and office stored for the current user, takes the ApplyInfo passed in the intent, and loads the
 * application's line items page by page from the SCM host into a swipeable list. A quantity change
 * (plus, minus, or a value typed in a dialog) or a swipe deletion is sent to the server, and the
 * local list and running total change only when the response carries status code 0; the new total
 * is then broadcast as MATERIAL_CHANGE. The title bar's right button opens a popup whose one entry
 * deletes the whole application after a confirmation and returns its applyId as the result.
 * onCreate must run initView before initData and loadDetails, because both write into the views
 * and adapter that initView creates.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.MaterialDetailAdapter;
import com.cn.tc.client.eetopin.custom.SpaceItemDecoration;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.ApplyInfo;
import com.cn.tc.client.eetopin.entity.ApplyMaterial;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the TitleBarActivity hooks (button setup, left and right clicks, title text) and acts
 * as the click listener for the submit button and the popup's cancel view, both handled in
 * onClick.
 */
public class MaterialAppliedActivity extends TitleBarActivity {

    /**
     * Loaded in initData under keys suffixed with the stored user id; their fields are copied into
     * the user JSON of every request this screen sends.
     */
    private ScmAccountInfo scmAccount;
    private ScmAccountInfo.HospitalOfficesBean scmOffice;
    private TextView tvPlanMonth;
    private TextView tvHospitalName;
    private TextView tvOfficeName;
    private TextView tvApplyMoney;
    /**
     * The application passed in as the "data" extra. It stays null when the extra is absent, and
     * then every request method and the submit button return early.
     */
    private ApplyInfo applyInfo;
    /**
     * Running total shown in the bottom bar. It starts from the application's charge and is then
     * adjusted by the price difference of each successful change or deletion, not recomputed from
     * the list.
     */
    private double totalCharge;
    private LinearLayout mainLayout;
    /**
     * Copied from applyInfo. It identifies the application in every request and in the result and
     * broadcast extras.
     */
    private String applyId;
    private SwipeRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. The positions passed to the item callbacks index into
     * it, so it must only be changed on the main thread alongside an adapter refresh.
     */
    private ArrayList<ApplyMaterial> materials = new ArrayList<>();
    private MaterialDetailAdapter materialAdapter;
    private RefreshLayout refreshLayout;
    private LinearLayout bottomLayout;
    private PopupWindow popupWindow;
    private ListView popListView;
    /**
     * The popup's single entry; index 0 in the popup click handler maps to deleting the whole
     * application.
     */
    private String[] popMenuItems = {"删除"};
    /**
     * 1-based page requested by loadDetails. Resetting it to 1 makes handleListResult clear the
     * list before adding the new rows.
     */
    private int pageNum = 1, pageSize = 20;


    @Override
    protected void setupButtons(final ImageView btnLeft, final ImageView btnRight) {
        btnRight.setImageResource(R.drawable.icon_dynamic_more);
        btnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLeftClick() {
        this.finish();
    }

    @Override
    protected void onRightClick() {
        initPopup();
        // The popup is built once on the first click and reused. The window is dimmed to 0.6 here,
        // and the dismiss listener set in initPopup restores it to 1.
        popupWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
        AppUtils.darkenBackgroud(this, 0.6f);
    }

    @Override
    protected String getTitleText() {
        return "已申请";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applied_detail);
        // Views and the adapter must exist before initData fills the header texts and loadDetails
        // binds rows.
        initView();
        initData();
        loadDetails();
    }

    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // 启用下拉刷新与上拉加载
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down restarts at page 1, so the response replaces the list instead of
                // appending to it.
                pageNum = 1;
                loadDetails();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Derives the next page from the number of items already held and the page size,
                // so loading more continues where the list ends.
                pageNum = AppUtils.getCurPage(materials.size(), pageSize);
                loadDetails();
            }
        });
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        TextView tvCode = (TextView) findViewById(R.id.tv_applycode);
        TextView tvDate = (TextView) findViewById(R.id.tv_applydata);
        // This screen shares its layout with a detail view but hides the application code and date
        // fields.
        tvCode.setVisibility(View.GONE);
        tvDate.setVisibility(View.GONE);
        tvPlanMonth = (TextView) findViewById(R.id.tv_planMonth);
        tvHospitalName = (TextView) findViewById(R.id.tv_hospitalName);
        tvOfficeName = (TextView) findViewById(R.id.tv_officeName);
        tvApplyMoney = (TextView) findViewById(R.id.tv_applymoney);
        TextView btnSubmit = (TextView) findViewById(R.id.tv_submit);
        btnSubmit.setOnClickListener(this);

        recyclerView = (SwipeRecyclerView) findViewById(R.id.rvApply);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                // Each row gets one right-swipe delete item, as wide as the dp_64 dimension and as
                // tall as the row. Its click is handled by the menu listener set below.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_64);
                SwipeMenuItem deleteItem = new SwipeMenuItem(MaterialAppliedActivity.this).setBackground(R.drawable.recyclerview_delete_bg).setText("删除").setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeMenuCreator(creator);
        // 自定义分割线
        SpaceItemDecoration divider = new SpaceItemDecoration(this, R.dimen.padding_16,true,true);
        recyclerView.addItemDecoration(divider);
        materialAdapter = new MaterialDetailAdapter(MaterialAppliedActivity.this, R.layout.layout_item_change_materialinfo, materials);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
                // The menu is closed before the request is sent; the row itself is removed only
                // after the server confirms, in handleDeleteDetailResult.
                menuBridge.closeMenu();
                deleteDetail(position);
            }
        });
        materialAdapter.setOnItemOperateListener(new MaterialDetailAdapter.OnItemOperateListener() {
            @Override
            public void onAdd(View view, int position) {
                // Quantities are kept as strings and parsed as doubles, so fractional values typed
                // in the dialog also work. For example, "2" becomes 3.0 and is sent as "3.0".
                double curNum = Double.parseDouble(materials.get(position).getApplyNum());
                curNum++;
                updateApplyNum(position, "" + curNum);
            }

            @Override
            public void onMinus(View view, int position) {
                double curNum = Double.parseDouble(materials.get(position).getApplyNum());
                curNum--;
                // A decrement that would reach zero or below is ignored. For example, 1 to 0 sends
                // nothing, while 1.5 to 0.5 is sent.
                if (curNum > 0) {
                    updateApplyNum(position, "" + curNum);
                }
            }

            @Override
            public void onCountClick(View view, int position) {
                showCountDialog(position);
            }
        });
        recyclerView.setAdapter(materialAdapter);
    }

    private void initData() {
        // The per-user preference keys are built by appending this stored user id to the
        // SCM_ACCOUNT and SCM_OFFICE prefixes.
        String accountId = SharedPrefs.getInstance(this).getString("userId", "");
        scmAccount = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + accountId);
        scmOffice = SPUtils.getSCMOffice(this, "SCM_OFFICE" + accountId);
        ApplyInfo data = (ApplyInfo) getIntent().getSerializableExtra("data");
        // Without the extra, the header texts stay unset and loadDetails, called next, does
        // nothing.
        if (data == null) return;
        applyInfo = data;
        applyId = applyInfo.getApplyId();
        totalCharge = applyInfo.getApplyCharge();
        // A plan month made of three or more dash-separated parts, such as year-month-day, shows
        // only its first two parts; any other value is shown as it is.
        String[] arrTime = applyInfo.getPlanMonth().split("-");
        if (arrTime.length > 2) {
            tvPlanMonth.setText("计划月份 " + arrTime[0] + "-" + arrTime[1]);
        } else {
            tvPlanMonth.setText("计划月份 " + applyInfo.getPlanMonth());
        }
        tvHospitalName.setText("院区 " + applyInfo.getHospitalName());
        tvOfficeName.setText("科室 " + applyInfo.getOfficeName());
        // false sets the initial total without broadcasting, since nothing has changed yet.
        updateTotal(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String id = data.getStringExtra("applyId");
                    if (TextUtils.isEmpty(id)) {
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("applyId", id);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Passes type 1, the application and the current, possibly edited, totalCharge to
                // the confirmation screen.
                if (applyInfo == null) return;
                Intent intent = new Intent(MaterialAppliedActivity.this, MaterialConfirmActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("data", applyInfo);
                intent.putExtra("applyCharge", totalCharge);
                startActivityForResult(intent, 100);
                break;
            case R.id.cancel:
                // The popup's cancel view is wired to this activity in initPopup.
                dismissPopup();
            default:
                break;
        }
    }


    /**
     * Posts the user JSON with applyId, pageNum and pageSize. Both outcomes stop the refresh and
     * load-more indicators; a failure rebinds the current list unchanged.
     */
    private void loadDetails() {
        if (applyInfo == null) return;
        String listUrl = Configuration.HTTP_SCMHOST + "material/paginationDetail";
        JSONObject userObj = new JSONObject();
        try {
            userObj.put("accountId", scmAccount.getAccountId());
            userObj.put("hospitalId", scmAccount.getHospitalId());
            userObj.put("hospitalName", scmAccount.getHospitalName());
            userObj.put("officeId", scmOffice.getOfficeId());
            userObj.put("officeName", scmOffice.getOfficeName());
            userObj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            userObj.put("parentHospitalId", scmAccount.getParentHospitalId());
            userObj.put("parentHospitalName", scmAccount.getParentHospitalName());
            userObj.put("staffId", scmAccount.getStaffId());
            userObj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            // A failed put is only logged, so the request still goes out with the fields that were
            // added before it.
            e.printStackTrace();
        }
        String params = RequestParams.getPaginationDetailParams(applyId, userObj.toString(), pageNum, pageSize);
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponseFail(String errorMsg) {
                refreshAdapter();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String result) {
                handleListResult(result);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        };
        HttpClient.request(this, listUrl, params, callback);
    }

    /**
     * Sends a single item's new quantity together with the application version. The local item and
     * total are updated only in handleUpdateResult, with the index captured as a final value for
     * the callback.
     */
    private void updateApplyNum(int index, final String applyNum) {
        if (applyInfo == null) return;
        final ApplyMaterial material = materials.get(index);
        if (material == null) return;
        final int position = index;
        String listUrl = Configuration.HTTP_SCMHOST + "material/updateCosumeApply";
        // The user fields here go into a map that Gson serializes, while the other requests build
        // a JSONObject; both produce a JSON object string.
        HashMap<String, Object> userMap = new HashMap<>();
        JSONArray arrItem = new JSONArray();
        try {
            userMap.put("accountId", scmAccount.getAccountId());
            userMap.put("hospitalId", scmAccount.getHospitalId());
            userMap.put("hospitalName", scmAccount.getHospitalName());
            userMap.put("officeId", scmOffice.getOfficeId());
            userMap.put("officeName", scmOffice.getOfficeName());
            userMap.put("groupHospitalId", scmAccount.getGroupHospitalId());
            userMap.put("parentHospitalId", scmAccount.getParentHospitalId());
            userMap.put("parentHospitalName", scmAccount.getParentHospitalName());
            userMap.put("staffId", scmAccount.getStaffId());
            userMap.put("userName", scmAccount.getUserName());
            JSONObject objItem = new JSONObject();
            objItem.put("applyItemId", material.getApplyItemId());
            objItem.put("applyNum", applyNum);
            arrItem.put(objItem);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = RequestParams.getUpdateConsumeApplyParams(applyId, new Gson().toJson(userMap), arrItem.toString(), applyInfo.getVersion());
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponseFail(String errorMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String result) {
                handleUpdateResult(result, position, applyNum);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        };
        HttpClient.request(this, listUrl, params, callback);
    }

    /**
     * Applies a confirmed quantity change by adding the difference of the rounded old and new line
     * prices to the total. For example, with price 12.5, old quantity 2 and new quantity 3, the
     * old line is 25.0, the new one 37.5, and 12.5 is added.
     */
    private void handleUpdateResult(String response, int position, String applyNum) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            refreshAdapter();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        // A nonzero status shows the server's message and leaves the item and the total untouched.
        if (status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
        } else {
            ApplyMaterial material = materials.get(position);
            double curPrice = AppUtils.doubleMultiply(Double.parseDouble(material.getApplyItemPrice()), Double.parseDouble(material.getApplyNum()));
            double newPrice = AppUtils.format45ToDouble(AppUtils.doubleMultiply(Double.parseDouble(material.getApplyItemPrice()), Double.parseDouble(applyNum)));
            double oldPrice = AppUtils.format45ToDouble(curPrice);
            double up = AppUtils.doubleSubtract(newPrice, oldPrice);
            totalCharge = AppUtils.doubleAdd(totalCharge, up);
            updateTotal(true);
            // The new quantity is stored only after the old one has been read above for the old
            // line price; reversing the order would make the difference zero.
            material.setApplyNum(applyNum);
            materialAdapter.notifyItemChanged(position);
        }
        // Runs on both outcomes so the rows re-render against the current list.
        refreshAdapter();
    }

    /**
     * Opens a dialog pre-filled with the item's quantity. On confirm, the trimmed text is sent as
     * it is, without numeric parsing.
     */
    private void showCountDialog(final int position) {
        ApplyMaterial material = materials.get(position);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("数量");
        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.layout_count, null);
        final EditText inputView = (EditText) layout.findViewById(R.id.input);
        inputView.setText(material.getApplyNum());
        inputView.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was when a character was typed at the start; the
            // second-character rule below reads it.
            String oldStr = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only single-character insertions are handled, so deletions and pastes pass
                // through. The setText calls below insert more than one character, which returns
                // here and stops the watcher from recursing.
                if (1 != count) {
                    return;
                }
                if (0 == start) {
                    oldStr = s.toString();
                    // A leading "." is turned into "0." and the cursor is moved to the end.
                    if (".".equals(oldStr)) {
                        oldStr = "0";
                        s = "0.";
                        inputView.setText("0.");
                        inputView.setSelection("0.".length());
                    }
                } else if (1 == start) {
                    char charIndex1 = s.charAt(1);
                    // A second digit typed after a leading "0" gets a point inserted, so typing
                    // "0" then "5" gives "0.5" instead of "05".
                    if ("0".equals(oldStr) && '.' != charIndex1) {
                        s = oldStr + "." + charIndex1;
                        inputView.setText(s);
                        inputView.setSelection(s.length());
                    }
                }
                //小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point. For "1.234", the point is at 1 and
                    // the length is 5; 5 - 1 = 4 > 3, so the text is cut to "1.23".
                    if (s.length() - s.toString().indexOf(".") > 3) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        inputView.setText(s);
                        inputView.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A second guard that deletes the character before the cursor when the limits are
                // exceeded: at most 8 digits without a point (a ninth digit is removed), a point
                // no later than index 8, and at most 2 decimals.
                String str = s.toString();
                int iIndex = str.indexOf(".");
                int length = inputView.getSelectionStart();
                if (0 > iIndex) {
                    if (str.length() > 8) {
                        s.delete(length - 1, length);
                    }
                } else {
                    if (iIndex > 8) {
                        s.delete(length - 1, length);
                    } else if (str.length() - iIndex - 1 > 2) {
                        s.delete(length - 1, length);
                    }
                }
            }
        });
        builder.setContentView(layout);
        // The dialog is dismissed before the request, so a failed update leaves the quantity as it
        // was and shows no error here.
        builder.setPositiveButton("确定", R.color.color_1998FF, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String applyNum = inputView.getText().toString().trim();
                updateApplyNum(position, applyNum);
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

    /**
     * Parses a page of items. Page 1 replaces the list and later pages append to it; an empty
     * later page shows a "no more" toast. A nonzero status shows the server message and keeps the
     * list.
     */
    private void handleListResult(String response) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            refreshAdapter();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            if (pageNum == 1) {
                // Clearing happens only after a successful status, so a failed refresh keeps the
                // rows already shown.
                materials.clear();
            }
            try {
                JSONArray array = JsonUtils.getBIZOBJ_JSONArray(object);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // A malformed element throws out of the loop, so only the items before it
                        // are added.
                        ApplyMaterial material = new ApplyMaterial(obj);
                        materials.add(material);
                    }
                } else if (array != null && array.length() == 0) {
                    if (pageNum > 1) {
                        EETOPINApplication.showToast2("没有更多了");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
        refreshAdapter();
    }

    private void showDeleteConfirm() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        // The positive button calls deleteApply, which closes this screen once the server
        // confirms.
        builder.setTitle("提示").setMessage("确定要删除该申请单").setPositiveButton("确定", R.color.color_FC6860, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteApply();
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Deletes the whole application, sending its version. On status 0 the screen finishes with
     * RESULT_OK and the applyId, so the caller can drop it. A failed request is ignored without
     * any message.
     */
    private void deleteApply() {
        if (applyInfo == null) return;
        String listUrl = Configuration.HTTP_SCMHOST + "material/deleteApply";
        JSONObject userObj = new JSONObject();
        try {
            userObj.put("accountId", scmAccount.getAccountId());
            userObj.put("hospitalId", scmAccount.getHospitalId());
            userObj.put("hospitalName", scmAccount.getHospitalName());
            userObj.put("officeId", scmOffice.getOfficeId());
            userObj.put("officeName", scmOffice.getOfficeName());
            userObj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            userObj.put("parentHospitalId", scmAccount.getParentHospitalId());
            userObj.put("parentHospitalName", scmAccount.getParentHospitalName());
            userObj.put("staffId", scmAccount.getStaffId());
            userObj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = RequestParams.getDeleteApplyParams(applyId, userObj.toString(), applyInfo.getVersion());
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponseFail(String errorMsg) {
            }

            @Override
            public void onResponseSuccess(String result) {
                JSONObject object = DecryptionUtils.transtoObject(result);
                if (object == null) {
                    EETOPINApplication.showToast2("网络错误！");
                    refreshAdapter();
                    return;
                }
                JSONStatus status = JsonUtils.getStatus(object);
                if (status.getStatus_code() == 0) {
                    EETOPINApplication.showToast2("操作成功");
                    Intent intent = new Intent();
                    intent.putExtra("applyId", applyId);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }
        };
        HttpClient.request(this, listUrl, params, callback);
    }

    /**
     * Deletes one line item. The item's id is wrapped in a one-element JSON array, and its index
     * is captured for the result handler.
     */
    private void deleteDetail(int index) {
        if (applyInfo == null) return;
        String listUrl = Configuration.HTTP_SCMHOST + "material/delDetail";
        JSONObject userObj = new JSONObject();
        try {
            userObj.put("accountId", scmAccount.getAccountId());
            userObj.put("hospitalId", scmAccount.getHospitalId());
            userObj.put("hospitalName", scmAccount.getHospitalName());
            userObj.put("officeId", scmOffice.getOfficeId());
            userObj.put("officeName", scmOffice.getOfficeName());
            userObj.put("groupHospitalId", scmAccount.getGroupHospitalId());
            userObj.put("parentHospitalId", scmAccount.getParentHospitalId());
            userObj.put("parentHospitalName", scmAccount.getParentHospitalName());
            userObj.put("staffId", scmAccount.getStaffId());
            userObj.put("userName", scmAccount.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int position = index;
        String applyItemId = materials.get(index).getApplyItemId();
        JSONArray arrId = new JSONArray();
        arrId.put(applyItemId);
        String params = RequestParams.getDeleteDetailParams(applyId, userObj.toString(), arrId.toString());
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponseFail(String errorMsg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String result) {
                handleDeleteDetailResult(result, position);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        };
        HttpClient.request(this, listUrl, params, callback);
    }

    /**
     * On status 0, subtracts the item's price times its quantity (unrounded) from the total, for
     * example 12.5 × 3 = 37.5. It then removes the row and, if the list is now empty, reloads page
     * 1.
     */
    private void handleDeleteDetailResult(String response, int position) {
        JSONObject object = DecryptionUtils.transtoObject(response);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            refreshAdapter();
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            ApplyMaterial material = materials.get(position);
            // The price is read before the row is removed; after removal this position would refer
            // to a different item.
            double curPrice = AppUtils.doubleMultiply(Double.parseDouble(material.getApplyItemPrice()), Double.parseDouble(material.getApplyNum()));
            totalCharge = AppUtils.doubleSubtract(totalCharge, curPrice);
            updateTotal(true);
            materials.remove(position);
            if (materials.size() == 0) {
                pageNum = 1;
                loadDetails();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
        refreshAdapter();
    }

    /**
     * Built only once. A tap on the entry dismisses the popup and asks for confirmation; a release
     * anywhere else on the full-screen content view also dismisses it, because the touch listener
     * consumes every event.
     */
    private void initPopup() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_custom_popwindow, null);
            popListView = (ListView) contentView.findViewById(R.id.lv_popwindow);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.layout_menu_popwindow, R.id.tv_pop, popMenuItems);
            popListView.setAdapter(arrayAdapter);
            popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i == 0) {
                        dismissPopup();
                        showDeleteConfirm();
                    }
                }
            });
            TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Gives the window a transparent background drawable alongside the outside-touch
            // setting below.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));  //取消背景
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismissPopup();
                    }
                    return true;
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full brightness, undoing the 0.6 dimming applied in onRightClick.
                    AppUtils.darkenBackgroud(MaterialAppliedActivity.this, 1f);
                }
            });
        }
    }

    private void dismissPopup() {
        // Safe to call before the popup is created or after it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void refreshAdapter() {
        // Passes the same list instance the adapter already holds, so the adapter re-reads its
        // current contents.
        materialAdapter.setData(materials);
    }

    /**
     * When isSend is true, broadcasts MATERIAL_CHANGE with applyId and the new total so other
     * screens can update. In every case it shows the bottom bar and renders the total in the RMB
     * text style.
     */
    private void updateTotal(boolean isSend) {
        if (isSend) {
            Intent intent = new Intent("MATERIAL_CHANGE");
            intent.putExtra("applyId", applyId);
            intent.putExtra("applyCharge", totalCharge);
            sendBroadcast(intent);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        String totalPrice = "¥" + AppUtils.format45(totalCharge) + "00";
        SpannableStringBuilder spannableStringBuilder = AppUtils.getAmoutStyle(this, totalPrice, R.style.RMBStyle12);
        tvApplyMoney.setText(spannableStringBuilder);
    }
}
