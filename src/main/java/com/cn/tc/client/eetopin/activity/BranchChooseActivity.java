/*
 * Lets the user pick a branch from a list that can be searched and is sorted by distance once a
 * location is known. The choice is returned to the caller through setResult(RESULT_OK) with a
 * "branch" extra. The list comes from the "branchlist" Intent extra or from the GetBranchList
 * endpoint for the given type. When "from_appoint" is true, nothing is loaded and pull-to-refresh
 * is off. A granted location permission starts a fix that is saved on the application and re-sorts
 * the list through refreshBranchView.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.BranchAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.BranchDistanceSort;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.LocationUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchChooseActivity extends TitleBarActivity {
    /**
     * Taken from the "selectedBranch" extra and given to BranchAdapter when it is built.
     */
    private String selectedBranchId;
    private BranchItem selectedBranch;
    /**
     * The adapter holds this same instance, so handleBranchList clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<BranchItem> branchList = new ArrayList<>();
    private RecyclerView branchRecyclerView;
    private BranchAdapter branchAdapter;
    private EditText searchEdit;
    private String branchType;
    private RefreshLayout refreshLayout;
    /**
     * Boxed, and set only inside initData; initRefreshLayout and onCreate unbox it after initData
     * runs.
     */
    private Boolean fromAppoint;

    /**
     * A null location is ignored. Otherwise the coordinates are stored on the application, where
     * refreshBranchView reads them to decide whether to sort.
     */
    private void startLocation() {
        LocationUtils.getInstance().start(new LocationUtils.LocationCallBack() {
            @Override
            public void getLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    EETOPINApplication.getInstance().setLatitude(bdLocation.getLatitude());
                    EETOPINApplication.getInstance().setLongitude(bdLocation.getLongitude());
                    refreshBranchView();
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        // A list supplied by an appointment screen is not reloaded from the server, so
        // pull-to-refresh is turned off; load more is always off.
        if (fromAppoint){
            refreshLayout.setEnableRefresh(false);
        }else{
            refreshLayout.setEnableRefresh(true);
        }
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadBranchList(branchType);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * finishRefresh runs on both success and failure, so the refresh indicator always stops.
     */
    private void loadBranchList(String brtype) {
        HttpClient.post(this, Configuration.HTTP_HOST + "index/GetBranchList", RequestParams.getBranchListParams(brtype), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleBranchList(response);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String response) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * With status 0 the list is emptied and rebuilt, one BranchItem per array element; a null
     * array leaves it empty. With any other status the current list is kept and only the error is
     * shown.
     */
    private void handleBranchList(String response) {
        JSONObject resultJson = DecryptionUtils.transtoObject(response);
        if (resultJson == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(resultJson);
        if (status.getStatus_code() == 0) {
            JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(resultJson);
            if (branchList != null) {
                branchList.clear();
            }
            if (bizobj_JSONArray != null) {
                for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                    BranchItem branchItem = new BranchItem(bizobj_JSONArray.optJSONObject(i));
                    branchList.add(branchItem);
                }
            }
            refreshBranchView();
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    private void refreshBranchView() {
        // A latitude within 0.000001 of zero is treated as no fix. For example, 0.0 skips sorting,
        // while 39.9 sorts the list with BranchDistanceSort.
        if (Math.abs(EETOPINApplication.getInstance().getLatitude()) >= 0.000001) {
            Collections.sort(branchList, new BranchDistanceSort());
        }
        branchAdapter.notifyDataSetChanged();
        // The current search text is applied again, so the filtered rows match the newly loaded or
        // re-sorted data.
        branchAdapter.getFilter().filter(searchEdit.getText().toString());
    }

    /**
     * At startup, alwaysDenied requests the permission again and a plain denial shows the
     * explanation dialog first. Request code 100 is used, and onRequestPermissionsResult handles
     * the answer.
     */
    private void checkLocationPermission() {
        PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
                new PermissionUtils.OnPermissionListener() {

                    @Override
                    public void alwaysDenied(String... permissions) {
                        PermissionUtils.requestPermission(BranchChooseActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION, 100);
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                        showPermissionDialog();
                    }

                    @Override
                    public void onPermissionGranted() {
                        startLocation();
                    }
                });
    }

    private void showPermissionDialog() {
        // The shared permission_notice text is formatted with the word for location.
        String format = String.format(getResources().getString(R.string.permission_notice), "位置");
        new AlertDialog.Builder(BranchChooseActivity.this).setTitle("权限申请").setMessage(format)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestPermission(BranchChooseActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION, 100);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Must run after initView, because it attaches the adapter to branchRecyclerView and the
     * watcher to searchEdit. A branch list passed in the Intent replaces the empty default before
     * the adapter is built.
     */
    private void initData() {
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("branchlist") != null) {
                branchList = (ArrayList<BranchItem>) getIntent().getSerializableExtra("branchlist");
            }
            selectedBranch = (BranchItem) getIntent().getSerializableExtra("selectedBranch");
            branchType = getIntent().getStringExtra("type");
            fromAppoint = getIntent().getBooleanExtra("from_appoint", false);
        }
        if (selectedBranch != null) {
            selectedBranchId = selectedBranch.getBranchId();
        }
        // A tap returns the chosen branch to the caller and closes the screen.
        branchAdapter = new BranchAdapter(this, branchList, selectedBranchId, new ItemClickCallback() {
            @Override
            public void callback(Object item) {
                selectedBranch = (BranchItem) item;
                Intent intent = new Intent();
                intent.putExtra("branch", selectedBranch);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        branchRecyclerView.setAdapter(branchAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every keystroke against the adapter's current data.
                branchAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        branchRecyclerView = (RecyclerView) findViewById(R.id.rvBranch);
        searchEdit = (EditText) findViewById(R.id.query_equip);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        branchRecyclerView.setLayoutManager(manager);
        branchRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "选择院区";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_choose);
        StatusBarHelper.setup(this);
        initView();
        initData();
        initRefreshLayout();
        refreshBranchView();
        checkLocationPermission();
        if (!fromAppoint) {
            loadBranchList(branchType);
        }
    }

    /**
     * Unlike checkLocationPermission, a permanent denial here sends the user to the app's settings
     * page; the request code is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionResult(BranchChooseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                grantResults, new PermissionUtils.OnPermissionListener() {

                    @Override
                    public void alwaysDenied(String... permissions) {
                        PermissionUtils.goToAppSetting(BranchChooseActivity.this, "位置");
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                        showPermissionDialog();
                    }

                    @Override
                    public void onPermissionGranted() {
                        startLocation();
                    }
                });
    }
}
