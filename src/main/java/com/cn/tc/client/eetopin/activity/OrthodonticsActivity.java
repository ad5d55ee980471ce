/*
 * Shows the user's digital orthodontics records and lets them bind new ones by scanning. The
 * patient list comes first from the "data" intent extra. refreshViewState picks the first patient
 * with a case number and switches between three layouts: the error view when the list is null, the
 * unbound layout when no patient qualifies, and the bound layout with that patient's name and
 * phone. Pull-to-refresh and the "ortho_bind" broadcast both call loadPatients, which posts the
 * cached user id to patient/managePatient, parses the reply in parsePatientResponse, keeps only
 * entries with a case number and re-renders. The patient row opens a picker under request code
 * 100, and the bind button gets camera permission before opening the scan screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cn.tc.client.eetopin.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrthodonticsActivity extends TitleBarActivity {
    private NoDataView errorView;
    private LinearLayout hasBindLayout, noBindLayout;
    private Button bindButton;
    private String userId;
    /**
     * A null list means nothing was loaded, which shows the error view; an empty list means no
     * binding, which shows the unbound layout.
     */
    private ArrayList<Patient> patients;
    private RelativeLayout patientLayout, selectPatientLayout;
    private TextView patientText, nameText, phoneText;
    /**
     * Kept across reloads: refreshViewState only fills it while it is null, so a refresh never
     * replaces an existing choice. Only onActivityResult overwrites it.
     */
    private Patient selectedPatient;//当前显示的患者
    private NoDataView noDataView;
    private RefreshLayout refreshLayout;
    /**
     * Matched in onRequestPermissionsResult and as "case 2" in showCameraPermissionDialog, so the
     * literal 2 passed to requestPermission elsewhere must stay equal to it.
     */
    private final int cameraRequestCode = 2;

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void setupButtons(ImageView leftImageview, ImageView rightImageview) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orthodontics);

        // initView must come first, because initData ends in refreshViewState, which writes to the
        // views found there.
        initView();
        initData();
        // The receiver is registered here and unregistered in onDestroy, so each created activity
        // registers it exactly once.
        registerBindReceiver();
    }

    public void initRefresh() {
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used, because the patient list has no paging.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // In onRefresh the patient list is reloaded from the server. onLoadMore only calls finishRefresh() and loads nothing.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPatients();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });

    }

    private void initView() {
        initRefresh();
        errorView = findViewById(R.id.error);
        hasBindLayout = findViewById(R.id.ll_hasbind);
        noBindLayout = findViewById(R.id.ll_nobind);
        bindButton = findViewById(R.id.bt_bind);
        bindButton.setOnClickListener(this);
        noDataView = findViewById(R.id.nodata);
        noDataView.setText("未在当前医院查到您的数字正畸档案");

        patientLayout = findViewById(R.id.layout_patinet);
        selectPatientLayout = findViewById(R.id.layout_select_patient);
        patientText = findViewById(R.id.tv_patient);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        patientLayout.setOnClickListener(this);
    }

    private void initData() {
        SharedPrefs sp = SharedPrefs.getInstance("sharedpref", this);
        // An empty string is used when no user id has been stored, and the request is still sent
        // with it.
        userId = sp.getString("userId", "");
        // This is null when the launcher passed no list, and refreshViewState then shows the error
        // view until a load succeeds.
        patients = (ArrayList<Patient>) getIntent().getSerializableExtra("data");
        refreshViewState();
    }

    private void loadPatients() {
        requestPatients(new PatientListCallback() {

            @Override
            public void onSuccess(List<Patient> list) {
                // The spinner is stopped first in both the success and the failure path, so it
                // never stays visible after a reply.
                refreshLayout.finishRefresh();
                // A null list leaves the current patients untouched; the view is still redrawn
                // from them.
                if (list != null) {
                    // A successful load creates the list when the intent supplied none, which
                    // moves the screen off the error view.
                    if (patients == null) {
                        patients = new ArrayList<>();
                    }
                    // The list is replaced rather than appended. For example, a reply with three
                    // patients, one of them with an empty case number, leaves two.
                    patients.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getCase_no())) {
                            patients.add(list.get(i));
                        }
                    }
                }
                refreshViewState();
            }

            @Override
            public void fail(String err) {
                refreshLayout.finishRefresh();
                refreshViewState();
                EETOPINApplication.showToast2(err);
            }
        });
    }

    /**
     * Every outcome of the request reaches exactly one of callback.onSuccess or callback.fail,
     * either directly here or through parsePatientResponse.
     */
    public void requestPatients(final PatientListCallback callback) {
        HttpClient.requestWithParams(this, Configuration.HTTP_HOST + "patient/managePatient", RequestParams.managePatientParams(userId),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String err) {
                        callback.fail(err);
                    }

                    @Override
                    public void onResponseSuccess(String data) {
                        parsePatientResponse(data, callback);
                    }
                });
    }

    private void parsePatientResponse(String response, PatientListCallback callback) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        // A null result from transtoObject is treated as a network error with a fixed message.
        if (jsonObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        // Status code 0 means success. Each element of the business array becomes a Patient, and a
        // missing array yields an empty list rather than a failure.
        if (status.getStatus_code() == 0) {
            List<Patient> list = new ArrayList<>();
            JSONArray array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Patient(array.optJSONObject(i)));
                }
            }
            callback.onSuccess(list);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * The loop stops at the first patient with a case number whether or not a selection already
     * exists. With [A without a case, B, C] and nothing selected, B is chosen; an existing
     * selection is kept as is.
     */
    protected void refreshViewState() {
        if (patients != null) {
            for (int i = 0; i < patients.size(); i++) {
                if (!TextUtils.isEmpty(patients.get(i).getCase_no())) {
                    if (selectedPatient == null) {
                        selectedPatient = patients.get(i);
                    }
                    break;
                }
            }
            if (selectedPatient == null) {
                // No qualifying patient means unbound: the title is blanked and only the bind
                // prompt is shown.
                titleView.setText("");
                errorView.setVisibility(View.GONE);
                hasBindLayout.setVisibility(View.GONE);
                noBindLayout.setVisibility(View.VISIBLE);
            } else {
                titleView.setText("数字正畸");
                errorView.setVisibility(View.GONE);
                hasBindLayout.setVisibility(View.VISIBLE);
                noBindLayout.setVisibility(View.GONE);
                //展示当前选中的患者
                showSelectedPatient();
            }
        } else {
            // A null list shows the error view under the normal title.
            titleView.setText("数字正畸");
            errorView.setVisibility(View.VISIBLE);
            hasBindLayout.setVisibility(View.GONE);
            noBindLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when opening the picker in onClick. A cancelled picker or a
        // result without a "patient" extra leaves the selection unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Patient patient = (Patient) data.getSerializableExtra("patient");
            if (patient != null) {
                selectedPatient = patient;
                showSelectedPatient();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_patinet:
                // With no list loaded, tapping the patient row does nothing.
                if (patients == null) {
                    break;
                }
                Intent intent = new Intent(this, OrthoLinkPatientListActivity.class);
                Bundle bundle = new Bundle();
                // The whole list goes under "list", and the current patient id goes under "id"
                // only when a patient is selected.
                bundle.putSerializable("list", patients);
                if (selectedPatient != null) {
                    intent.putExtra("id", selectedPatient.getPatient_id());
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case R.id.bt_bind:
                // Granted opens the scanner; denied explains the need in a dialog; alwaysDenied
                // asks the system again with code 2, and the answer comes back through
                // onRequestPermissionsResult.
                PermissionUtils.checkPermission(this,
                        Manifest.permission.CAMERA,
                        new PermissionUtils.OnPermissionListener() {

                            @Override
                            public void onPermissionGranted() {
                                // 授权成功之后的回调
                                Intent intent = new Intent(OrthodonticsActivity.this, ScanAllActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onPermissionDenied(String... deniedPermissions) {
                                // 权限被拒之后的回调
                                showCameraPermissionDialog(cameraRequestCode);
                            }

                            @Override
                            public void alwaysDenied(String... deniedPermissions) {
                                PermissionUtils.requestPermission(OrthodonticsActivity.this, Manifest.permission.CAMERA, 2);
                            }
                        });
                break;
        }
    }

    /**
     * Views change only when a patient is selected; the placeholder text is hidden and the name
     * and phone rows are shown.
     */
    private void showSelectedPatient() {
        if (selectedPatient != null) {
            selectPatientLayout.setVisibility(View.VISIBLE);
            patientText.setVisibility(View.GONE);
            nameText.setText(selectedPatient.getPatient_name());
            phoneText.setText(selectedPatient.getPatient_phone());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(bindReceiver);
    }

    private BroadcastReceiver bindReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "ortho_bind" action reloads the list, which is sent after a patient is
            // bound by scanning.
            if (intent == null)
                return;

            //扫码绑定就诊人后刷新数据
            if (intent.getAction().equals("ortho_bind")) {
                loadPatients();
            }
        }
    };

    /**
     * 注册广播接收器
     */
    private void registerBindReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ortho_bind");
        // The permission argument limits delivery to senders that hold that permission.
        registerReceiver(bindReceiver, filter, "com.cn.tc.client.eetopin.mypermission",
                null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 接收 requestPermission() 请求权限回调
        if (requestCode == cameraRequestCode) {
            PermissionUtils.onRequestPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.OnPermissionListener() {

                @Override
                public void onPermissionGranted() {
                    // 授权成功之后的回调
                    Intent intent = new Intent(OrthodonticsActivity.this, ScanAllActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onPermissionDenied(String... deniedPermissions) {
                    // 权限被拒之后的回调
                    showCameraPermissionDialog(cameraRequestCode);
                }

                @Override
                public void alwaysDenied(String... deniedPermissions) {
                    PermissionUtils.goToAppSetting(OrthodonticsActivity.this, "相机");
                }
            });
        }
    }

    /**
     * 显示相机权限弹窗
     */
    private void showCameraPermissionDialog(final int requestCode) {
        // The notice string is formatted with the camera label in its placeholder. Only request
        // code 2 is handled, so any other code leaves the message null.
        String permissionNotice = getResources().getString(
                R.string.permission_notice);
        String permissionStr = null;
        switch (requestCode) {
            case 2:
                permissionStr = String.format(permissionNotice, "相机");
                break;
        }

        new AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(permissionStr)
                .setPositiveButton(R.string.permisson_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Confirming re-requests the camera permission under code 2, while
                                // cancel just closes the dialog.
                                switch (requestCode) {
                                    case 2:
                                        PermissionUtils.requestPermission(OrthodonticsActivity.this, Manifest.permission.CAMERA, 2);
                                        break;
                                }
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
    }
}
