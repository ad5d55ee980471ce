/*
 * Shows the queue status for one selected patient at one selected branch, and lets the user sign
 * in to a queue entry when close enough to that branch. The patient comes from the launching
 * intent or from a patient-list screen. The branch comes from a saved preference restored at start
 * or from a chooser screen, and each change re-runs queryQueue, which does nothing until both are
 * set. Presenter results arrive through the QueuingView callbacks, which update the list, its
 * header and the empty view. A location fix, gated by a permission check, is stored on the
 * application object and turned into the distance field that the sign-in handler checks.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.BranchChooseActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.PatientListActivity;
import com.cn.tc.client.eetopin.adapter.QueueAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.QueueResponse;
import com.cn.tc.client.eetopin.mvp.view.QueuingView;
import com.cn.tc.client.eetopin.mvp.presenter.QueuePresenter;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.LocationUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.base.BaseMvpActivity;
import com.mellanix.base.utils.ToastUtils;
import com.mellanix.net.bean.BaseResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueuingActivity extends BaseMvpActivity<QueuePresenter> implements QueuingView {
    @BindView(R.id.iv_tianjia)
    ImageView ivTianjia;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.rightmid)
    ImageView rightmid;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.layout_select_patient)
    RelativeLayout layoutSelectPatient;
    @BindView(R.id.rl_add_jiuzhenren)
    RelativeLayout rlAddJiuzhenren;
    @BindView(R.id.hospital)
    TextView hospital;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.img_hospital)
    ImageView imgHospital;
    @BindView(R.id.layout_nodata)
    NoDataView layoutNodata;
    @BindView(R.id.listview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Current patient; null until set from the intent extra or a patient-list result, and while it
     * is null the queue area stays hidden.
     */
    private Patient patient;
    /**
     * Read from preferences in initData only; branchId is matched against the loaded list to
     * restore the last branch, while branchName only decides whether a restore is tried.
     */
    private String branchId, branchName;
    /**
     * Current branch; set by the restore match or by the chooser result, and written back to
     * preferences in onPause.
     */
    private BranchItem branch;
    private View headerView, footerView;
    private TextView refreshTimeText;

    private QueueAdapter adapter;
    /**
     * The same list object passed to the adapter in initView; onQueueLoaded refills it in place.
     */
    private List<QueueResponse.ListBean> queueList = new ArrayList<>();
    /**
     * Sent unchanged with every queryBranches call.
     */
    private String queueType = "17";
    private String userId;
    private SharedPrefs prefs;
    /**
     * True only between initData's restore query and the next onBranchesLoaded, which then picks
     * the saved branch without opening the chooser.
     */
    private boolean restoringBranch = false;
    /**
     * Last computed distance to the branch. It stays 0 until updateDistance succeeds, and the
     * sign-in handler treats 0 as still locating.
     */
    private double distance = 0;

    /**
     * 查询排队信息
     */
    private void queryQueue() {
        // Both selections are required; refreshPatient and refreshBranch call this freely, and it
        // is a no-op until the other side is also set.
        if (patient == null || branch == null) {
            return;
        }
        // Shows the list area before the result arrives; onQueueLoaded then chooses between the
        // list and the empty view.
        refreshLayout.setVisibility(View.VISIBLE);
        mPresenter.queryQueue(patient.getPatient_id(), branch.getBranchId());
    }

    /**
     * 计算与当前医院距离
     */
    private void updateDistance() {
        // A branch without coordinates (the chooser lists such branches) has no distance to compute.
        if (branch == null || TextUtils.isEmpty(branch.getLatitude()) || TextUtils.isEmpty(branch.getLongitude())) {
            return;
        }
        // Reads the last fix that requestLocation stored on the application object.
        double latitude = EETOPINApplication.getInstance().getLatitude();
        double longitude = EETOPINApplication.getInstance().getLongitude();
        if (Math.abs(EETOPINApplication.getInstance().getLatitude()) < 0.000001) { // 没获取到经纬度
            return;
        }
        // Non-empty branch coordinates must be numeric strings, or parseDouble throws. The result is
        // compared against the 1000 limit in the sign-in handler.
        distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(branch.getLatitude()), Double.parseDouble
                (branch.getLongitude())), new LatLng(latitude, longitude));
    }

    /**
     * 更新分院
     */
    private void refreshBranch() {
        if (branch != null) {
            tvHospital.setText(branch.getBranchName());
            // Distance is recomputed for the new branch before the queue query so a later sign-in
            // is checked against this branch's coordinates.
            updateDistance();
            queryQueue();
        } else {
            // With no branch the queue area is hidden, even if a patient is selected.
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新就诊人
     */
    private void refreshPatient() {
        if (patient != null) {
            layoutSelectPatient.setVisibility(View.VISIBLE);
            tvPatient.setVisibility(View.GONE);
            tvName.setText(patient.getPatient_name());
            tvPhone.setText(patient.getPatient_phone());
            ivTianjia.setImageResource(R.drawable.morentouxiang);
            queryQueue();
        } else {
            layoutSelectPatient.setVisibility(View.GONE);
            tvPatient.setVisibility(View.VISIBLE);
            ivTianjia.setImageResource(R.drawable.tianjia);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取定位权限
     */
    private void checkLocationPermission() {
        // The three callbacks lead to a direct request with code 100, an explanation dialog, or
        // starting location.
        PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionUtils
                .OnPermissionListener() {
            @Override
            public void alwaysDenied(String... deniedPermissions) {
                // The answer to request code 100 comes back through onRequestPermissionsResult.
                PermissionUtils.requestPermission(QueuingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION, 100);
            }

            @Override
            public void onPermissionDenied(String... deniedPermissions) {
                showPermissionDialog();
            }

            @Override
            public void onPermissionGranted() {
                requestLocation();
            }
        });
    }

    /**
     * 显示权限申请对话框
     */
    private void showPermissionDialog() {
        // Fills the permission_notice format string with the permission's display name.
        String msg = String.format(getResources().getString(R.string.permission_notice), "位置");
        new AlertDialog.Builder(QueuingActivity.this).setTitle("权限申请").setMessage(msg).setPositiveButton("确定", new
                DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.requestPermission(QueuingActivity.this, Manifest.permission
                        .ACCESS_FINE_LOCATION, 100);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 提示开启定位服务
     */
    private void showGpsDialog() {
        new CustomDialog.AlertDialogBuilder(this).setTitle("提示").setMessage("暂未授权定位，无法进行签到，请先开启定位服务").setNegativeButton("取消", new
                DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 22 is handled in onActivityResult whatever result code the settings
                // screen returns.
                startActivityForResult(intent, 22); // 设置完成后返回到原来的界面
            }
        }).create().show();
    }

    /**
     * 获取定位信息
     */
    private void requestLocation() {
        LocationUtils.getInstance().start(new LocationUtils.LocationCallBack() {
            @Override
            public void getLocation(BDLocation bdLocation) {
                // A null fix is ignored, leaving the previous coordinates and distance in place.
                if (bdLocation != null) {
                    EETOPINApplication.getInstance().setLatitude(bdLocation.getLatitude());
                    EETOPINApplication.getInstance().setLongitude(bdLocation.getLongitude());
                    updateDistance();
                }
            }
        });
    }

    @Override
    public void showPatientList(List<Patient> patientList) {
        // A null list opens nothing; the chosen patient comes back under request code 0 as the
        // "patient" extra.
        if (patientList != null) {
            Intent mIntent = new Intent(QueuingActivity.this, PatientListActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("list", (Serializable) patientList);
            mIntent.putExtra("from", 1);
            if (patient != null) {
                // The current patient's id is added only when a patient is already selected.
                mIntent.putExtra("id", patient.getPatient_id());
            }
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, 0);
        }
    }

    @Override
    public void onBranchesLoaded(List<BranchItem> branchList) {
        // A null or empty list shows a toast in both modes, and the restore flag is still cleared
        // below.
        if (branchList != null && branchList.size() > 0) {
            if (restoringBranch) {
                for (BranchItem item : branchList) {
                    // Restore mode: the first branch whose id equals the saved id becomes current;
                    // if none matches, branch keeps its value and no chooser opens.
                    if (item.getBranchId().equals(branchId)) {
                        branch = item;
                        refreshBranch();
                        break;
                    }
                }
            } else {
                // Chooser mode: the current branch, possibly null, is passed along, and the pick
                // comes back under request code 1.
                Intent intent = new Intent(this, BranchChooseActivity.class);
                intent.putExtra("branchlist", (ArrayList<BranchItem>) branchList);
                intent.putExtra("selectedBranch", branch);
                intent.putExtra("from_appoint", true);
                startActivityForResult(intent, 1);
            }
        } else {
            ToastUtils.showToast("无可选医院");
        }
        // Cleared after every result, so later clicks on the hospital area open the chooser.
        restoringBranch = false;
    }

    @Override
    public void onSignInResult(BaseResponse response) {
        if (response != null) {
            // An error_code of 0 counts as success; the queue is then queried again so the list
            // shows the new sign-in.
            if (response.status.error_code == 0) {
                ToastUtils.showToast("签到成功");
                queryQueue();
            } else {
                ToastUtils.showToast(response.status.error_msg);
            }
        } else {
            ToastUtils.showToast("网络错误");
        }
    }

    @Override
    public void onQueueLoaded(QueueResponse queueResponse) {
        // Both refresh indicators are stopped first, so pull-to-refresh ends even when the
        // response is null.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (queueResponse != null) {
            refreshTimeText.setText(String.format("更新时间%s", queueResponse.getCurrentDate()));
            if (queueResponse.getList() != null && queueResponse.getList().size() > 0) {
                // Cleared and refilled rather than replaced, so the list object given to the
                // adapter stays the same.
                queueList.clear();
                // Header and footer are added only when absent; without these checks each
                // successful load would add another copy.
                if (adapter.getHeaderLayoutCount() == 0) {
                    adapter.addHeaderView(headerView);
                }
                if (adapter.getFooterLayoutCount() == 0) {
                    adapter.addFooterView(footerView);
                }
                queueList.addAll(queueResponse.getList());
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                layoutNodata.setVisibility(View.GONE);
            } else {
                // An empty result removes header and footer and shows the no-data view in place of
                // the list.
                adapter.removeAllHeaderView();
                adapter.removeAllFooterView();
                recyclerView.setVisibility(View.GONE);
                layoutNodata.setVisibility(View.VISIBLE);
            }
        } else {
            ToastUtils.showToast("网络错误");
        }
    }

    @Override
    protected QueuePresenter createPresenter() {
        return new QueuePresenter();
    }

    @Override
    protected void initData() {
        prefs = SharedPrefs.get("sharedpref", this);
        branchId = prefs.getString("queue_branchId", "");
        branchName = prefs.getString("queue_branchName", "");
        userId = SharedPrefs.get("sharedpref", this).getString("userId", "");
        // A restore is tried only when both saved values are non-empty; its result reaches
        // onBranchesLoaded with restoringBranch set.
        if (!TextUtils.isEmpty(branchId) && !TextUtils.isEmpty(branchName)) {
            restoringBranch = true;
            mPresenter.queryBranches(queueType);
        }
        if (getIntent() != null) {
            // The extra may be absent, giving null, in which case refreshPatient shows the
            // add-patient state.
            patient = (Patient) getIntent().getSerializableExtra("data");
            refreshPatient();
        }
        // Location is requested at start so a distance may be ready before the first sign-in tap.
        checkLocationPermission();
    }

    @Override
    protected void initView() {
        onSetTitle("排队叫号");
        // Inflated without a parent; it is attached to the adapter only when a load returns items.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_queue_list, null);
        refreshTimeText = headerView.findViewById(R.id.tv_refresh_time);
        headerView.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's refresh button runs the same query as pull-to-refresh.
                queryQueue();
            }
        });
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_queue_list, null);
        adapter = new QueueAdapter(QueuingActivity.this, R.layout.item_queue, queueList, new QueueAdapter.SignInListener() {
            @Override
            public void onSignIn(String patientId, String branchId, String orderId) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // With GPS off the settings dialog opens; otherwise distance decides. Example: 0
                // (no fix yet) starts a permission check and location request and asks the user to
                // wait, 850 calls signIn, and 1200 refuses with a toast.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (distance <= 0) {
                        checkLocationPermission();
                        ToastUtils.showToast("定位中，请稍等");
                    } else if (distance > 0 && distance <= 1000) {
                        mPresenter.signIn(patientId, branchId, orderId);
                    } else {
                        ToastUtils.showToast("请到达医院后再签到");
                    }
                } else {
                    showGpsDialog();
                }

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used, so onLoadMore below is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                queryQueue();
            }
        });
        // Hidden until queryQueue runs with both patient and branch set.
        refreshLayout.setVisibility(View.GONE);
        layoutNodata.setText("未查到您的排队叫号信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_queuing;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 is the patient list, 1 the branch chooser, 22 the location settings
        // screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // A null extra leaves the current patient unchanged; the branch case below
                    // follows the same rule.
                    Patient patient = (Patient) data.getSerializableExtra("patient");
                    if (patient != null) {
                        this.patient = patient;
                        refreshPatient();
                    }
                    break;
                case 1:
                    BranchItem branch = (BranchItem) data.getSerializableExtra("branch");
                    if (branch != null) {
                        this.branch = branch;
                        refreshBranch();
                    }
                    break;
                case 22:
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        checkLocationPermission();
                    }
                    break;
            }
        } else if (requestCode == 22) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                checkLocationPermission();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a non-null branch is saved, so the last chosen one is there for the next initData
        // restore.
        if (branch != null) {
            prefs.putString("queue_branchId", branch.getBranchId());
            prefs.putString("queue_branchName", branch.getBranchName());
        }
    }

    @OnClick({R.id.layout_hospital, R.id.rl_add_jiuzhenren})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_add_jiuzhenren:
                // The loaded patients arrive in showPatientList.
                mPresenter.queryPatients(userId);
                break;
            case R.id.layout_hospital:
                // With restoringBranch false, the loaded branches open the chooser.
                mPresenter.queryBranches(queueType);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike checkLocationPermission, an always-denied answer here sends the user to the app's
        // settings page instead of requesting again.
        PermissionUtils.onRequestPermissionResult(QueuingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                grantResults, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void alwaysDenied(String... deniedPermissions) {
                        PermissionUtils.goToAppSetting(QueuingActivity.this, "位置");
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermissions) {
                        showPermissionDialog();
                    }

                    @Override
                    public void onPermissionGranted() {
                        requestLocation();
                    }
                });
    }
}
