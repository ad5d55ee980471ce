/*
 * Shows a home screen whose toolbar text names the chosen hospital and office, and whose rows open
 * the equipment, material, applied-material and history screens. On create it reads the doctor
 * account id and user id from SharedPrefs and restores the cached hospital and office from
 * SPUtils, under keys suffixed with the user id. It then fetches the account list from the SCM
 * host. A successful response fills accounts and the parallel options2items list and builds the
 * two-level picker; ensureSelection then reconciles the cached choice with the fresh list before
 * the toolbar text is refreshed. selectedAccouont and selectedOffice are shared by the picker, the
 * drawer broadcast and onClick, which blocks every action but the office text until both are set.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.mellanix.base.utils.Configuration;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthCareActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;//导航栏
    /**
     * Built only after a successful account response, so it stays null until then; onClick uses
     * that to fall back to retrying the request.
     */
    private OptionsPickerView pvOptions;
    private LinearLayout llInclude;
    //list:选择科室弹出的数据
    private List<ScmAccountInfo> accounts = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ImageView ivNavLeft;
    private SharedPrefs prefs;
    //科室选择显示信息
    private TextView tvOfficeInfo;
    /**
     * Read once in initData from SharedPrefs, with an empty default, and sent as the parameter of
     * every account request.
     */
    private String DOCTOR_ACCOUNTID;
    /**
     * Suffix of the SPUtils cache keys, so each user keeps a separate hospital and office
     * selection.
     */
    private String userId;
    //选定科室
    private ScmAccountInfo.HospitalOfficesBean selectedOffice;
    //选定医院
    private ScmAccountInfo selectedAccouont;
    //二级集合
    private List<List<ScmAccountInfo.HospitalOfficesBean>> options2items = new ArrayList<>();
    //设备
    private RelativeLayout llEquipment;
    //历史申请
    private RelativeLayout llHistorical;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_care);
        initView();
        // Runs after initView because it needs the toolbar found there.
        ImmersionBar.setTitleBar(this, toolbar);
        initData();

        // Runs after initData, so the request carries DOCTOR_ACCOUNTID and ensureSelection can
        // compare the cached selection with the fresh list.
        requestAccountInfo();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Uses the toolbar's window token, so it only has an effect once the toolbar is attached
        // to a window.
        inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    /**
     * 选择科室弹出器
     */
    private void initPicker() {
        // Rebuilt on each successful response; the listener reads accounts and options2items when
        // an option is picked, so both must still line up by index at that time.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                if (options2items.get(options1).isEmpty()) {
                    return;
                }
                // Reached only when the chosen hospital has offices; an empty sublist returns
                // above and leaves the previous selection in place.
                selectedAccouont = accounts.get(options1);
                selectedOffice = options2items.get(options1).get(option2);
                //显示选择的医院和科室
                tvOfficeInfo.setText(selectedAccouont.getHospitalName() + "-" + selectedOffice.getOfficeName());
                //缓存账号信息
                try {
                    // Saved under the same keys that initData reads, so the picked choice is
                    // restored on the next launch.
                    SPUtils.saveSCMAccount(HealthCareActivity.this, "SCM_ACCOUNT" + userId, selectedAccouont);
                    SPUtils.saveSCMOffice(HealthCareActivity.this, "SCM_OFFICE" + userId, selectedOffice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setSubmitColor(Color.rgb(0x19, 0x98, 0xff))
                .setCancelColor(Color.rgb(0x66, 0x66, 0x66))
                .setSubCalSize(14)
                .setContentTextSize(20)
                .setTitleBgColor(Color.WHITE)
                .build();
        // The options are set only when both lists hold entries; with an empty response the picker
        // exists without options, and onClick then retries instead of showing it.
        if (accounts.size() > 0 && options2items.size() > 0) {
            pvOptions.setPicker(accounts, options2items);
        }
    }

    private void initData() {
        prefs = SharedPrefs.getInstance(this);
        DOCTOR_ACCOUNTID = prefs.getString("DOCTOR_ACCOUNTID", "");
        userId = prefs.getString("userId", "");
        // ensureSelection treats a null account or office here as no selection and picks the first
        // entries once data arrives.
        selectedAccouont = SPUtils.getSCMAccount(this, "SCM_ACCOUNT" + userId);
        selectedOffice = SPUtils.getSCMOffice(this, "SCM_OFFICE" + userId);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        ivNavLeft = (ImageView) toolbar.findViewById(R.id.iv_nav_left);
        tvOfficeInfo = toolbar.findViewById(R.id.tv_officeInfo);
        llInclude = (LinearLayout) findViewById(R.id.ll_include);
        llEquipment = (RelativeLayout) findViewById(R.id.ll_equipment);
        View llHaocaishenqin = findViewById(R.id.ll_haocaishengqin);
        View ll_applied = findViewById(R.id.ll_applied);
        llHistorical = (RelativeLayout)findViewById(R.id.ll_historial);

        toolbar.setTitle("");
        // The title is cleared before the toolbar becomes the action bar, so no title text shows
        // and tvOfficeInfo carries the label instead.
        setSupportActionBar(toolbar);
        ivNavLeft.setOnClickListener(v -> onNavClick(v));
        llEquipment.setOnClickListener(this);
        llHistorical.setOnClickListener(this);
        llHaocaishenqin.setOnClickListener(this);
        ll_applied.setOnClickListener(this);
        tvOfficeInfo.setOnClickListener(this);
        // Needs llInclude, so it runs after all the views are found.
        adjustIncludeMargin();
    }

    /**
     * 获取科室信息
     */
    protected void requestAccountInfo() {
        // Each call sends a new request; a tap on the office text during a failed state calls this
        // again.
        String url = Configuration.HTTP_SCMHOST + "account/GetAccountInfo";
        // Both outcomes run updateOfficeText. After a failure ensureSelection runs only when
        // accounts holds data, so a failed first load keeps the cached selection.
        HttpClient.request(url, RequestParams.accountInfo(DOCTOR_ACCOUNTID), new ResponseCallback() {
            @Override
            public void onResponseFail(String err) {
                if (accounts.size() > 0) {
                    ensureSelection();
                }
                updateOfficeText();
            }

            @Override
            public void onResponseSuccess(String result) {
                parseAccountResponse(result);
                initPicker();
                ensureSelection();
                updateOfficeText();
            }
        });
    }

    /**
     * 解析科室选择
     */
    private void parseAccountResponse(String result) {
        // A null object means the response could not be turned into JSON; a toast is shown and
        // both lists keep their previous contents.
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        // Only a zero status code replaces the lists, and clearing first means a reload never
        // appends duplicates.
        if (status.getStatus_code() == 0) {
            accounts.clear();
            options2items.clear();
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    accounts.add(new ScmAccountInfo(jsonArray.optJSONObject(i)));
                    // Index i matches the hospital just added because accounts was cleared before
                    // the loop. options2items gets one entry per hospital at the same index, which
                    // the picker relies on to map its second column.
                    List<ScmAccountInfo.HospitalOfficesBean> list = accounts.get(i).getHospitalOffices();
                    // Every hospital adds an entry here, empty when it has no offices.
                    if (list != null && list.size() > 0) {
                        options2items.add(list);
                    } else {
                        options2items.add(new ArrayList<ScmAccountInfo.HospitalOfficesBean>());
                    }
                }
            }
        } else {
            // On a non-zero status the server's error message is shown and the old lists stay.
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /*
     * 左侧导航条显示或隐藏
     */
    private void onNavClick(View v) {
        toggleDrawer();
    }

    /**
     * 调整includeLayout顶部布局的margin,居中显示
     */
    private void adjustIncludeMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llInclude.getLayoutParams();
        // Top margin is half the screen height minus the status bar height (passed through dip2px)
        // minus 10dp. Example: with a 1920 px screen, a status bar value that converts to 72 px
        // and 10dp = 30 px, the margin is 960 - 72 - 30 = 858 px.
        int contentHeiht = AppUtils.getScreenHeight(this) / 2 -
                AppUtils.dip2px(this, AppUtils.getStatusBarHeight(this)) -
                AppUtils.dip2px(this, 10);
        layoutParams.setMargins(0, contentHeiht, 0, 0);
        llInclude.setLayoutParams(layoutParams);
    }

    /**
     * 侧边栏显示或隐藏
     */
    private void toggleDrawer() {
        int state = drawerLayout.getDrawerLockMode(GravityCompat.START);
        // Closes only when the drawer is visible and not locked open; otherwise it opens unless it
        // is locked closed.
        if (drawerLayout.isDrawerVisible(GravityCompat.START) && (state != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (state != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
            // Each opening broadcasts the current hospital under ACTION_UPDATE_USER for any
            // registered receiver; the extra is null when no hospital is chosen.
            Intent intent = new Intent();
            intent.putExtra("account", selectedAccouont);
            intent.setAction("ACTION_UPDATE_USER");
            sendBroadcast(intent);
        }
    }

    /**
     * 多医院、多科室逻辑判断
     */
    private void ensureSelection() {
        // With no accounts, the selection and its cache are both cleared, so a hospital from an
        // earlier list is not kept.
        if (accounts == null || accounts.size() == 0) {
            //如果accounts为空，清空科室信息
            selectedAccouont = null;
            selectedOffice = null;
            try {
                SPUtils.saveSCMAccount(HealthCareActivity.this, "SCM_ACCOUNT" + userId, selectedAccouont);
                SPUtils.saveSCMOffice(HealthCareActivity.this, "SCM_OFFICE" + userId, selectedOffice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // When either half is missing, the first hospital is taken along with its first office if
        // it has one; otherwise selectedOffice keeps its prior value, which may be null.
        if (selectedAccouont == null || selectedOffice == null) {
            //默认选取第一个医院第一个科室
            selectedAccouont = accounts.get(0);
            if (selectedAccouont != null
                    && selectedAccouont.getHospitalOffices() != null
                    && selectedAccouont.getHospitalOffices().size() > 0) {
                selectedOffice = selectedAccouont.getHospitalOffices().get(0);
            }
            try {
                SPUtils.saveSCMAccount(HealthCareActivity.this, "SCM_ACCOUNT" + userId, selectedAccouont);
                SPUtils.saveSCMOffice(HealthCareActivity.this, "SCM_OFFICE" + userId, selectedOffice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without both halves there is nothing to validate, and onClick then blocks navigation.
        if (selectedAccouont == null || selectedOffice == null) {
            return;
        }
        //检查当前选择的科室在API获取的医院+科室中是否存在
        List<ScmAccountInfo.HospitalOfficesBean> officesBeanList = new ArrayList<>();
        boolean hasMatchedAccount = false;
        boolean hasMatchedOffice = false;
        //查看第一个if中当前账户是否存在于accounts中
        for (int i = 0; i < accounts.size(); i++) {
            // Matches by hospital id and swaps in the fresh object, so a changed hospital name
            // from the server shows in the toolbar.
            if (selectedAccouont.getHospitalId().equals(accounts.get(i).getHospitalId())) {
                hasMatchedAccount = true;
                selectedAccouont = accounts.get(i);
                officesBeanList = accounts.get(i).getHospitalOffices();
                break;
            }
        }
        //判断科室是否在请求数据的科室列表中
        if (officesBeanList != null) {
            for (int i = 0; i < officesBeanList.size(); i++) {
                if (selectedOffice.getOfficeId().equals(officesBeanList.get(i).getOfficeId())) {
                    hasMatchedOffice = true;
                    break;
                }
            }
        }
        //如果当前医院&科室不在列表中，默认设置为列表中的第一个
        if (!hasMatchedAccount || !hasMatchedOffice) {
            //默认选取第一个医院第一个科室
            selectedAccouont = accounts.get(0);
            // Example: the cache holds hospital H2 with office O5, and the fresh list has H2 with
            // only O1 and O3. No office matches, so the selection resets to the first hospital and
            // its first office, or to a null office when that hospital has none.
            if (selectedAccouont != null
                    && selectedAccouont.getHospitalOffices() != null
                    && selectedAccouont.getHospitalOffices().size() > 0) {
                selectedOffice = selectedAccouont.getHospitalOffices().get(0);
            } else {
                selectedOffice = null;
            }
            try {
                SPUtils.saveSCMAccount(HealthCareActivity.this, "SCM_ACCOUNT" + userId, selectedAccouont);
                SPUtils.saveSCMOffice(HealthCareActivity.this, "SCM_OFFICE" + userId, selectedOffice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设定医院和科室
     */
    private void updateOfficeText() {
        // Leaves the current text when either half is missing, for example after a failed first
        // load with nothing cached.
        if (selectedAccouont != null && selectedOffice != null) {
            tvOfficeInfo.setText(selectedAccouont.getHospitalName() + "-" + selectedOffice.getOfficeName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pvOptions is null when no response has succeeded, hence the check before isShowing.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every action here except the office text, which opens the picker or retries, needs
        // both a hospital and an office.
        if ((selectedAccouont == null || selectedOffice == null) && v.getId() != R.id.tv_officeInfo) {
            // Shown for any row tap while the hospital or office is unset.
            EETOPINApplication.showToast2("未取到您的科室信息，请点击重试");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_officeInfo:
                {
                    // Shows the picker only after a successful load with data; otherwise the tap
                    // requests the account list again.
                    if (pvOptions != null && accounts.size() > 0) {
                        // 点击弹出选项选择器
                        hideKeyboard();
                        // Always opens at the first hospital, not at the current selection.
                        pvOptions.setSelectOptions(0);
                        pvOptions.show();
                    } else {
                        //当获取科室信息失败时，重新获取选择科室信息
                        requestAccountInfo();
                    }
                }
                break;
            case R.id.ll_equipment:
                Intent intent_equipment = new Intent(this, EquipmentActivity.class);
                startActivity(intent_equipment);
                break;
            case R.id.ll_haocaishengqin:
                Intent materialIntent = new Intent(this, MaterialListActivity.class);
                startActivity(materialIntent);
                break;
            case R.id.ll_historial:
                Intent intentHistorical = new Intent(this, HistoricalApplyActivity.class);
                startActivity(intentHistorical);
                break;
            case R.id.ll_applied:
                Intent intentTwo = new Intent(this, MaterialAlreadyApplyActivity.class);
                startActivity(intentTwo);
        }
    }

}
