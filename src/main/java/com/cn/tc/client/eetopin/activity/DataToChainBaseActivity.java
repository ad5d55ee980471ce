/*
 * Entry screen for syncing health data to a chain. It shows a badge with the number of pending
 * authorization requests, a private-key entry whose label depends on stored key state, and an
 * import entry. onCreate builds the views, reads the user id and prefs, registers a refresh
 * receiver and posts for the authorization list, which is parsed into authorizeList before the
 * badge is recounted. Import fetches the user's medical list and either shows a no-record dialog
 * or hands the parsed items to DataToChainMedicalListActivity. Backup goes to password entry if a
 * trade password exists, otherwise to password setup, whose result comes back through
 * onActivityResult with request code 100.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.CustomDialog.AlertDialogBuilder;
import com.cn.tc.client.eetopin.entity.ChainAuthorizeListItem;
import com.cn.tc.client.eetopin.entity.DataToChainMedicalItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataToChainBaseActivity extends TitleBarActivity implements View.OnClickListener {

    private RelativeLayout importLayout;
    private RelativeLayout authorizeLayout;
    private TextView requestNumView;
    private TextView keyView;
    private TextView keyRemindView;
    /**
     * Shared list of authorization items: parseAuthorizeData appends to it, the receiver removes
     * from it, the authorize click passes it on, and refreshAuthorizeNum shows its size.
     */
    private ArrayList<ChainAuthorizeListItem> authorizeList;
    /**
     * Read again on every onResume; only the value "1" counts as a key having been set.
     */
    private String privateKeyState;
    private SharedPrefs prefs;
    /**
     * Taken from prefs with default "-1"; used both for request params and to build the per-user
     * key name "private_key" + userId.
     */
    private String userId;

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "同步健康数据";
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_datatochain);
        initView();
        initData();
        registerRefreshReceiver();
        loadAuthorizeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver lives exactly as long as this
        // screen.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        privateKeyState = prefs.getString("is_set_private_key", "");
        // The key is kept in a separate "private_key" prefs file, keyed per user.
        String localKey = SharedPrefs.get("private_key", this).getString("private_key" + userId, "");
        // A set key with no local copy shows the retrieve label and the reminder; a local copy
        // shows the backup label and hides the reminder. When no key is set the reminder's
        // visibility is left as it was.
        if (privateKeyState.equals("1")) {
            if (TextUtils.isEmpty(localKey)) {
                keyView.setText("找回私钥");
                keyRemindView.setVisibility(View.VISIBLE);
            } else {
                keyView.setText("备份私钥");
                keyRemindView.setVisibility(View.GONE);
            }
        } else {
            keyView.setText("备份私钥");
        }
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_authorizenum");
        // Only senders holding the app's custom permission can deliver this broadcast.
        registerReceiver(refreshReceiver, filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    // Removes a deleted authorization from the list and updates the pending count
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (authorizeList == null && authorizeList.size() <= 0) {
                return;
            }
            // The broadcast carries the id of a deleted authorization; entries whose getAuzId
            // equals it are removed, then the badge is recounted.
            String deleteId = intent.getStringExtra("deleteId");
            if (intent.getAction().equals("action_refresh_authorizenum")) {
                for (int i = 0; i < authorizeList.size(); i++) {
                    if (authorizeList.get(i).getAuzId().equals(deleteId)) {
                        authorizeList.remove(i);
                    }
                }
                refreshAuthorizeNum();
            }
        }
    };

    private void initData() {
        // "-1" is used when no user id is stored.
        userId = SharedPrefs.get("sharedpref", this).getString("userId", "-1");
        authorizeList = new ArrayList<>();
        prefs = SharedPrefs.get("sharedpref", this);
    }

    private void initView() {
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.layout_header);
        importLayout = (RelativeLayout) headerLayout.findViewById(R.id.layout_import);
        RelativeLayout backupLayout = (RelativeLayout) findViewById(R.id.layout_backup);
        authorizeLayout = (RelativeLayout) findViewById(R.id.layout_authorize);
        requestNumView = (TextView) findViewById(R.id.tv_requestNum);
        keyView = (TextView) findViewById(R.id.tv_key);
        keyRemindView = (TextView) findViewById(R.id.tv_key_remind);
        backupLayout.setOnClickListener(this);
        importLayout.setOnClickListener(this);
        authorizeLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when ChainSetPwdActivity is opened from the backup click;
        // once a password is set, password entry opens in mode 1.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                Intent intent = ChainPwdActivity.newIntent(this, 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_import:
                // When AppUtils.checkTime() returns false the click does nothing and no request is
                // sent.
                if (!AppUtils.checkTime()) {
                    return;
                }
                loadMedicalList(new ResultCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // statusCode "2": no medical records found for this user
                        if (jsonObject.optString("statusCode").equals("2")) {
                            showNoRecordDialog();
                        } else {
                            ArrayList<DataToChainMedicalItem> list = new ArrayList<>();
                            JSONArray listArray = jsonObject.optJSONArray("medicalList");
                            // A missing or empty medicalList still opens the list screen with an
                            // empty list, which then shows its no-data view.
                            if (listArray != null && listArray.length() > 0) {
                                for (int i = 0; i < listArray.length(); i++) {
                                    JSONObject data = listArray.optJSONObject(i);
                                    DataToChainMedicalItem item = new DataToChainMedicalItem(data);
                                    list.add(item);
                                }
                            }
                            Intent intent = new Intent(DataToChainBaseActivity.this, DataToChainMedicalListActivity.class);
                            Bundle bundle = new Bundle();
                            // These keys must match what DataToChainMedicalListActivity.initData
                            // reads; note "CardNo" starts with a capital C.
                            bundle.putSerializable("list", list);
                            bundle.putString("cardName", jsonObject.optString("identificationCardName"));
                            bundle.putString("CardNo", jsonObject.optString("identificationCardNo"));
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String reason) {
                        EETOPINApplication.showToast2(reason);
                    }
                });
                break;
            case R.id.layout_backup:
                // Whether a local key copy exists only picks the description shown on the password
                // screen.
                String nowKey = SharedPrefs.get("private_key", this).getString("private_key" + userId, "");
                String isSetPwd = prefs.getString("is_set_password", "");
                // "1" means a trade password has already been set; anything else, including the
                // empty default, goes to password setup.
                if (isSetPwd.equals("1")) {
                    Intent intent = ChainPwdActivity.newIntent(this, 1);
                    if (TextUtils.isEmpty(nowKey)) {
                        intent.putExtra("des", "请输入6位交易密码找回私钥");
                    } else {
                        intent.putExtra("des", "密码用于查看私钥和资产交易验证\n请输入6位不连续的数字");
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChainSetPwdActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.layout_authorize:
                Intent intent = new Intent(this, ChainAuthorizeListActivity.class);
                // The list handed over is the one later trimmed by the refresh receiver.
                intent.putExtra("datalist", authorizeList);
                startActivity(intent);
                break;
        }
    }

    private void showNoRecordDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("对不起");
        builder.setMessage("未检索到您的就诊记录或者就诊时未登记身份证号");
        builder.setPositiveButton("预约咨询", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // This screen finishes before the appointment screen starts, so back does not
                // return here.
                finish();
                Intent intent = new Intent(DataToChainBaseActivity.this, CJAppointmentActivity.class);
                startActivity(intent);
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
     * Failures are ignored, so the badge keeps whatever state the layout started with.
     */
    private void loadAuthorizeData() {
        String url = Configuration.HTTP_HOST + "chainAuthorizeData/base";
        HttpClient.post(this, url, RequestParams.buildAuthorizeParams(userId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String source) {
                parseAuthorizeData(source);
                refreshAuthorizeNum();
            }

            @Override
            public void onResponseFail(String reason) {
            }
        });
    }

    private void loadMedicalList(final ResultCallback callback) {
        // Adapts the HTTP callback to ResultCallback: transport failure becomes fail(reason), and
        // parseMedicalList decides between onSuccess and fail.
        HttpClient.post(this, Configuration.HTTP_HOST + "chainDataToChain/getMedicalList", RequestParams.buildMedicalListParams(userId), new ResponseCallback() {

            @Override
            public void onResponseSuccess(String source) {
                parseMedicalList(source, callback);
            }

            @Override
            public void onResponseFail(String reason) {
                callback.fail(reason);
            }
        });
    }

    private void parseAuthorizeData(String source) {
        // A null result means the response could not be turned into JSON, reported as a network
        // error toast.
        JSONObject jsonObject = DecryptionUtils.transtoObject(source);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        // Status code 0 is success; items are appended to the existing list, and an empty or
        // missing array adds nothing.
        if (status.getStatus_code() == 0) {
            if (array == null || array.length() <= 0) {
            } else {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.optJSONObject(i);
                    ChainAuthorizeListItem item = new ChainAuthorizeListItem(data);
                    authorizeList.add(item);
                }
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void parseMedicalList(String source, ResultCallback callback) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(source);
        if (jsonObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject data = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        if (status.getStatus_code() == 0) {
            // Only the business object is passed on; the caller reads statusCode, medicalList and
            // the card fields from it.
            callback.onSuccess(data);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * For example three items shows a visible badge "3"; an empty or null list hides the badge.
     */
    private void refreshAuthorizeNum() {
        if (authorizeList != null && authorizeList.size() > 0) {
            requestNumView.setVisibility(View.VISIBLE);
            requestNumView.setText(authorizeList.size() + "");
        } else {
            requestNumView.setVisibility(View.GONE);
        }
    }

    /**
     * For each loadMedicalList call exactly one of these methods runs, on success of the status
     * check or on any failure path.
     */
    public interface ResultCallback {
        void onSuccess(JSONObject object);

        void fail(String reason);
    }
}
