/*
 * Shows a bound patient's orthodontic and artistic photo pages, or a bind prompt when no patient
 * can be shown. The patient list arrives as the "data" extra. It is reloaded from the
 * managePatient endpoint on pull-to-refresh or on an "ortho_bind" broadcast. loadPatients,
 * requestPatients and parsePatientList chain through a PatientListCallback, and both success and
 * failure end in refreshPatientViews, which picks the shown patient, toggles the bound and unbound
 * layouts, and builds the two-tab pager the first time through refreshPatientInfo. Scrolling fades
 * the transparent title bar to white; the bind button goes through a camera permission check to
 * the scanner, and the switch icon opens the patient list for a result.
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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.OrthoPageAdapter;
import com.cn.tc.client.eetopin.custom.CustomViewpager;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.custom.xtablayout.XTabLayout;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.fragment.ArtisticFragment;
import com.cn.tc.client.eetopin.fragment.OrthodonticsFragment;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrthoLinkBeautifulActivity extends TitleBarActivity {

    private RelativeLayout bindLayout;
    private LinearLayout unbindLayout;
    private Button bindButton;
    private String userId;
    /**
     * Starts as the unfiltered, possibly null "data" extra; after a successful load it holds only
     * entries that have a case number.
     */
    private ArrayList<Patient> patientList;
    /**
     * Patient currently displayed. It is set from the list or from the list screen's result and is
     * never set back to null, so once chosen the bound layout stays.
     */
    private Patient patient;
    private TextView nameText;
    private ImageView avatarView;
    private NestedScrollView scrollView;

    private RefreshLayout refreshLayout;
    private NoDataView noDataView;

    private XTabLayout tabLayout;
    private CustomViewpager viewPager;
    private OrthodonticsFragment orthodonticsFragment;
    private ArtisticFragment artisticFragment;
    /**
     * Used as the pager's offscreen page limit, matching the two fragments and the two tab titles.
     */
    private final int PAGE_COUNT = 2;
    private String[] tab_titles = {"正畸照", "艺术照"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ortholink_beautiful);
        // Views must exist before initData, because refreshPatientViews writes to them straight
        // away; the receiver is registered last and unregistered in onDestroy.
        initView();
        initData();
        registerBindReceiver();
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
        return "";
    }

    /**
     * Reloads the list when another screen broadcasts "ortho_bind"; registration requires senders
     * to hold the app's own permission.
     */
    private BroadcastReceiver bindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction()
                    .equals("ortho_bind")) {
                loadPatients();
            }
        }
    };

    private void initData() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .error(R.drawable.error_img);
        SharedPrefs sp = SharedPrefs.getInstance("sharedpref", this);
        userId = sp.getString("userId", "");
        // May be null when the caller passed no list; refreshPatientViews and the switch-icon
        // click both handle null.
        patientList = (ArrayList<Patient>) getIntent().getSerializableExtra("data");
        refreshPatientViews();
    }

    private void initView() {
        initRefresh();
        avatarView = findViewById(R.id.iv_avatar);
        noDataView = (NoDataView) findViewById(R.id.error);
        bindLayout = findViewById(R.id.ll_hasbind);
        unbindLayout = findViewById(R.id.ll_nobind);
        bindButton = findViewById(R.id.bt_bind);
        bindButton.setOnClickListener(this);
        nameText = findViewById(R.id.tv_name);
        ImageView imageView = findViewById(R.id.iv_change);
        imageView.setOnClickListener(this);
        tabLayout = findViewById(R.id.tablayout);
        scrollView = findViewById(R.id.netScrollView);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int previousScrollY = 0;
            // Scroll distance in pixels over which the title bar goes from transparent to opaque.
            private int threshold = DensityUtil.dp2px(40.0F);
            // White with its alpha byte cleared, so an alpha value can be OR-ed into bits 24 to
            // 31.
            private int whiteColor = ContextCompat.getColor(OrthoLinkBeautifulActivity.this, R.color.white) & 0x00FFFFFF;

            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (previousScrollY <= threshold) {
                    // Clamps the offset to 0..threshold, so the fade stops at full opacity however
                    // far the page scrolls.
                    scrollY = Math.min(threshold, scrollY);
                    scrollOffset = scrollY <= threshold ? scrollY : threshold;
                    // Fully faded in: the dark status-bar font, dark back arrow and dark title
                    // stay readable on the now-white bar. Any smaller offset restores the
                    // white-on-transparent look.
                    if (scrollOffset == threshold) {
                        com.gyf.immersionbar.ImmersionBar.with(OrthoLinkBeautifulActivity.this)
                                .statusBarDarkFont(true)
                                .init();
                        leftButton.setImageResource(R.drawable.back_arr);
                        titleView.setTextColor(ContextCompat.getColor(OrthoLinkBeautifulActivity.this, R.color.color333333));
                    } else {
                        com.gyf.immersionbar.ImmersionBar.with(OrthoLinkBeautifulActivity.this)
                                .statusBarDarkFont(false)
                                .init();
                        leftButton.setImageResource(R.drawable.nav_leftbai);
                        titleView.setTextColor(ContextCompat.getColor(OrthoLinkBeautifulActivity.this, R.color.white));
                        com.gyf.immersionbar.ImmersionBar.with(OrthoLinkBeautifulActivity.this)
                                .statusBarDarkFont(false)
                                .init();
                    }
                    // fade the title bar in as the page scrolls
                    toolbar.setBackgroundColor(((scrollOffset * 255 / threshold) << 24) | whiteColor);
                }
                // Stores the clamped value, so the next event compares against at most threshold.
                previousScrollY = scrollY;
            }
        });
    }

    private int scrollOffset = 0;

    public void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // Only refresh is enabled; a pull runs loadPatients, whose callbacks both call
        // finishRefresh to stop the spinner.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onRefresh(RefreshLayout p0) {
                loadPatients();
            }
        });
    }

    /**
     * Fetches the list and merges it into patientList, then re-renders whatever the outcome; on
     * failure it also shows the server or parse message as a toast.
     */
    private void loadPatients() {
        requestPatients(new PatientListCallback() {
            @Override
            public void onSuccess(List<Patient> list) {
                refreshLayout.finishRefresh();
                // A null list leaves the previous entries in place.
                if (list != null) {
                    if (patientList == null) {
                        patientList = new ArrayList<>();
                    }
                    // Cleared in place rather than replaced, so the list object sent to the list
                    // screen stays the same one.
                    patientList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // Entries without a case number are dropped, the same rule
                        // refreshPatientViews applies when choosing a patient.
                        if (!TextUtils.isEmpty(list.get(i)
                                .getCase_no())) {
                            patientList.add(list.get(i));
                        }
                    }
                }
                refreshPatientViews();
            }

            @Override
            public void fail(String message) {
                refreshLayout.finishRefresh();
                // On failure the current list and patient are redrawn unchanged.
                refreshPatientViews();
                EETOPINApplication.showToast2(message);
            }
        });
    }

    /**
     * Posts the user id to patient/managePatient. The HTTP failure text goes straight to
     * callback.fail, and a response body is handed to parsePatientList.
     */
    public void requestPatients(final PatientListCallback callback) {
        HttpClient.requestWithContext(this, Configuration.HTTP_HOST + "patient/managePatient", RequestParams.getManagePatientParams(userId), new ResponseCallback() {

            @Override
            public void onResponseFail(String result) {
                callback.fail(result);
            }

            @Override
            public void onResponseSuccess(String result) {
                parsePatientList(result, callback);
            }
        });
    }

    /**
     * Turns the response body into a JSONObject; a null result is reported as a network error.
     * Otherwise the status code decides: 0 builds a Patient for each element of the business array
     * (an empty list when the array is absent), and any other code passes the server's error
     * message to fail.
     */
    private void parsePatientList(String result, PatientListCallback callback) {
        JSONObject jo = DecryptionUtils.transtoObject(result);
        if (jo == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jo);
        if (status.getStatus_code() == 0) {
            List<Patient> list = new ArrayList<>();
            JSONArray ja = JsonUtils.getBIZOBJ_JSONArray(jo);
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.optJSONObject(i);
                    list.add(new Patient(obj));
                }
            }
            callback.onSuccess(list);
        } else {
            callback.fail(status.getError_msg());
        }
    }

    /**
     * Examines only the first list entry that has a case number. If no patient is selected, that
     * entry becomes the selection. If the selection has the same patient id, it is swapped for the
     * fresh entry. Otherwise the current selection stays. With no selection, the unbound layout
     * and an empty title are shown; with one, the bound layout, title and avatar are shown and the
     * pages are refreshed.
     */
    protected void refreshPatientViews() {
        for (int i = 0; patientList != null && i < patientList.size(); i++) {
            if (TextUtils.isEmpty(patientList.get(i)
                    .getCase_no())) {
                continue;
            }
            if (patient == null) {
                patient = patientList.get(i);
                break;
            }
            if (patient.getPatient_id()
                    .equals(patientList.get(i)
                            .getPatient_id())) {
                patient = patientList.get(i);
            }
            break;
        }
        if (patient == null) {
            titleView.setText("");
            leftButton.setImageResource(R.drawable.back_arr);
            noDataView.setVisibility(View.GONE);
            bindLayout.setVisibility(View.GONE);
            unbindLayout.setVisibility(View.VISIBLE);
        } else {
            leftButton.setImageResource(R.drawable.nav_leftbai);
            titleView.setText("美丽瞬间");
            noDataView.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            unbindLayout.setVisibility(View.GONE);
            // Only the exact value "男" selects the male avatar; any other value, including empty,
            // gets the female one.
            if (patient.getPatient_sex()
                    .equals("男")) {
                avatarView.setImageResource(R.drawable.ortho_pic_man);
            } else {
                avatarView.setImageResource(R.drawable.ortho_pic_woman);
            }
            refreshPatientInfo();
        }

    }

    /**
     * Request code 100 comes from the switch icon. The chosen patient becomes the selection, and
     * refreshPatientViews keeps it unless the first entry with a case number has the same id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从列表页面返回结果
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Patient p = (Patient) data.getSerializableExtra("patient");
            if (p != null) {
                patient = p;
                refreshPatientViews();
            }
        }
    }

    /**
     * The first call builds the pager with the current patient. Later calls reuse the existing
     * fragments and pass them the new patient id and patient object.
     */
    private void refreshPatientInfo() {
        if (patient == null) {
            return;
        }
        nameText.setText(patient.getPatient_name());
        if (orthodonticsFragment != null && orthodonticsFragment != null) {
            orthodonticsFragment.setPatientId(patient.getPatient_id());
            artisticFragment.setPatient(patient);
        } else {
            setupViewPager();
            artisticFragment.setPatient(patient);
        }
    }

    /**
     * Both fragments are created here once, and refreshPatientInfo then only updates them; if
     * there is no patient, the orthodontics page gets an empty id.
     */
    private void setupViewPager() {
        int indicatorWidth = AppUtils.dip2px(this, 50.0F);
        tabLayout.setSelectedIndicatorWidth(indicatorWidth);
        viewPager = findViewById(R.id.vp_fragment);
        ArrayList<Fragment> listFragments = new ArrayList<>();
        if (patient != null) {
            orthodonticsFragment = OrthodonticsFragment.newInstance(patient.getPatient_id());
            artisticFragment = ArtisticFragment.newInstance();
        } else {
            orthodonticsFragment = OrthodonticsFragment.newInstance("");
            artisticFragment = ArtisticFragment.newInstance();
        }
        listFragments.add(orthodonticsFragment);
        listFragments.add(artisticFragment);
        OrthoPageAdapter adapter = new OrthoPageAdapter(getSupportFragmentManager(), listFragments, tab_titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either
        // fragment.
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The new page index is passed to the custom pager on every tab change.
                viewPager.resetHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void registerBindReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ortho_bind");
        // Only broadcasts from holders of the app's custom permission reach the receiver;
        // onDestroy must unregister this same instance.
        registerReceiver(bindReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the scanner once camera permission is granted. A denial shows the explanation
            // dialog; the always-denied path asks again with request code 2, so the outcome
            // arrives in onRequestPermissionsResult.
            case R.id.bt_bind:
                PermissionUtils.checkPermission(this, Manifest.permission.CAMERA, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(OrthoLinkBeautifulActivity.this, ScanAllActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermissions) {
                        showPermissionDialog(2);
                    }

                    @Override
                    public void alwaysDenied(String... deniedPermissions) {
                        PermissionUtils.requestPermission(OrthoLinkBeautifulActivity.this, Manifest.permission.CAMERA, 2);
                    }
                });
                break;
            case R.id.iv_change:
                // Without a list there is nothing to choose from, so the tap is ignored.
                if (patientList == null) {
                    return;
                }
                Intent intent = new Intent(OrthoLinkBeautifulActivity.this, OrthoLinkPatientListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", patientList);
                if (patient != null) {
                    intent.putExtra("id", patient.getPatient_id());
                }
                intent.putExtras(bundle);
                // Request code 100 must match the check in onActivityResult, or the chosen patient
                // is ignored.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bindReceiver);
    }

    /**
     * Only request code 2 is handled: it fills the notice text with the camera name and
     * re-requests the camera permission when the user confirms. Any other code shows a dialog with
     * no message whose confirm button does nothing.
     */
    private void showPermissionDialog(int requestCode) {
        String permissionDesc = getResources().getString(R.string.permission_notice);
        String description = null;
        if (requestCode == 2) {
            description = String.format(permissionDesc, "相机");
        }
        new AlertDialog.Builder(this).setTitle("权限申请")
                .setMessage(description)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (requestCode == 2) {
                            PermissionUtils.requestPermission(OrthoLinkBeautifulActivity.this, Manifest.permission.CAMERA, 2);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Result of the code-2 camera request. Granted opens the scanner, denied shows the dialog
     * again, and a permanent denial sends the user to the app's system settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                PermissionUtils.onRequestPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(OrthoLinkBeautifulActivity.this, ScanAllActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermissions) {
                        showPermissionDialog(2);
                    }

                    @Override
                    public void alwaysDenied(String... deniedPermissions) {
                        PermissionUtils.goToAppSetting(OrthoLinkBeautifulActivity.this, "相机");
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Initial title-bar look, matching scroll offset 0: transparent bar, white back arrow and
     * white title over the header.
     */
    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_leftbai);
        toolbar.setBackgroundColor(0);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }
}
