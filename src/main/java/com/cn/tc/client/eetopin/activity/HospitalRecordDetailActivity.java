/*
 * Shows one hospital stay, passed in as the "userInfo" extra, and then loads the list of medicines
 * for that stay from the server. onCreate runs initView first, which binds the views and builds
 * the adapter, and then initData. initData fills the fields from the bean, saves the three IDs and
 * starts loadMedicines; a pull-to-refresh repeats the same request. The response is decrypted into
 * JSON and checked for status code 0. Its "bizobj" array is then parsed with Gson, and a non-empty
 * result is handed to the adapter.
 */
package com.cn.tc.client.eetopin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.adapter.HospitalMedicineAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.custom.EmptyGoneTextView;
import com.cn.tc.client.eetopin.entity.HospitalMedicineBean;
import com.cn.tc.client.eetopin.entity.HospitalRecordBean;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 住院记录详情
 */

public class HospitalRecordDetailActivity extends TitleBarActivity {
    private TextView tv_state,tv_name,tv_daiyao;
    private EmptyGoneTextView sex,age, card_num,hospitalizeno,keshi,bingqu,chuanghao,tv_ruyuan_date,tv_ruyuan_zhenduan,
            tv_chuyuan_date,tv_zhuyuan_days,tv_chuyuan_zhenduan,tv_jiesuan_money,tv_yajin_money;;
    private LinearLayout rl_chuyuan;
    private RecyclerView listView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set to the parsed response in parseMedicineList and passed to the adapter by showMedicines;
     * the adapter is built with the empty starting instance.
     */
    private List<HospitalMedicineBean> list = new ArrayList<>();
    private HospitalMedicineAdapter adapter;
    /**
     * The three IDs are filled in initData before the first loadMedicines, and each refresh sends
     * the same values again.
     */
    private String patientId;
    private String branchId;
    private String hospitalizeId;

    @Override
    protected String getTitleText() {
        return "住院记录";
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospitalrecorddetail);
        initView();
        initData();
    }

    private void initView() {
        tv_state=findViewById(R.id.tv_state);
        tv_name = findViewById(R.id.tv_name);
        sex = findViewById(R.id.sex);
        age = findViewById(R.id.age);
        card_num = findViewById(R.id.card_num);
        hospitalizeno = findViewById(R.id.hospital_num);
        keshi = findViewById(R.id.keshi);
        bingqu = findViewById(R.id.bingqu);
        chuanghao = findViewById(R.id.chuanghao);
        tv_ruyuan_date = findViewById(R.id.tv_ruyuan_date);
        tv_ruyuan_zhenduan = findViewById(R.id.tv_ruyuan_zhenduan);
        tv_chuyuan_date = findViewById(R.id.tv_chuyuan_date);
        tv_zhuyuan_days = findViewById(R.id.tv_zhuyuan_days);
        tv_chuyuan_zhenduan = findViewById(R.id.tv_chuyuan_zhenduan);
        tv_jiesuan_money = findViewById(R.id.tv_jiesuan_money);
        tv_yajin_money = findViewById(R.id.tv_yajin_money);
        rl_chuyuan=findViewById(R.id.rl_chuyuan);
        listView=findViewById(R.id.listview);
        tv_daiyao=findViewById(R.id.tv_chuyuan_daiyao);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is off, so the only way to reload is pull-to-refresh, which fetches the whole
        // list again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMedicines();
            }
        });

        // Item type is 1 for each item the adapter holds and 0 for a missing item, and type 0 uses
        // the no-data layout. The check reads the item passed in, not the activity's list field.
        adapter = new HospitalMedicineAdapter(list, new CommonRvAdapter.ItemTypeCallback<HospitalMedicineBean>() {
            @Override
            public int getLayoutRes(int viewType) {
                // View type 1 uses the medicine row layout; any other type uses the no-data
                // layout.
                switch (viewType) {
                    case 1:
                        return R.layout.item_hospital_chuyuandaiyao;
                    default:
                        list = new ArrayList<>();
                        list.add(new HospitalMedicineBean());
                        return R.layout.layout_nodata;
                }
            }

            @Override
            public int getItemType(int position, HospitalMedicineBean item) {
                if (null != item) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
    }
    /**
     * The "userInfo" extra must be present and must have a status, since getStatus() is compared
     * directly. Status "1" (in hospital) turns the state orange and hides the discharge section.
     * Status "2" (discharged) turns it green and leaves the section visible. Any other status
     * keeps the layout's default colour.
     */
    private void initData() {
        // The "0.00" pattern always prints two decimals, e.g. a settle cost of "1234.5" is shown
        // as "¥ 1234.50". Non-empty money strings must parse with Double.valueOf.
        DecimalFormat df = new DecimalFormat("0.00");
        HospitalRecordBean bean = (HospitalRecordBean) getIntent().getSerializableExtra("userInfo");
        if (bean.getStatus().equals("1")) {//住院中
            tv_state.setTextColor(Color.parseColor("#FF943D"));
            rl_chuyuan.setVisibility(View.GONE);
        } else if (bean.getStatus().equals("2")) {//已出院
            tv_state.setTextColor(Color.parseColor("#52CC9B"));
        }
        tv_state.setText(bean.getStatus_txt());
        tv_name.setText(bean.getName());
        sex.setTexts(bean.getSex());
        age.joinText(bean.getAge(),"岁");
        card_num.setTexts(bean.getMedicalCard());
        hospitalizeno.setTexts(bean.getHospitalizeNo());
        keshi.setTexts(bean.getOfficeName());
        bingqu.setTexts(bean.getInpatientWardName());
        chuanghao.joinText(bean.getBedNo(),"号");
        tv_ruyuan_date.setTexts(bean.getHospitalizeDate());
        tv_ruyuan_zhenduan.setTexts(bean.getAdmissionDiseases());
        tv_chuyuan_date.setTexts(bean.getLeaveTime());
        tv_zhuyuan_days.joinText(bean.getHospitalStay(),"天");
        tv_chuyuan_zhenduan.setTexts(bean.getMainDiseases());
        // An empty or null amount clears the field instead of being formatted.
        if (!TextUtils.isEmpty(bean.getSettleCost())) {
            tv_jiesuan_money.setTexts("¥ " + df.format(Double.valueOf(bean.getSettleCost())));
        } else {
            tv_jiesuan_money.setTexts("");
        }
        if (!TextUtils.isEmpty(bean.getDepositBalance())) {
            tv_yajin_money.setTexts("¥ " + df.format(Double.valueOf(bean.getDepositBalance())));
        } else {
            tv_yajin_money.setTexts("");
        }
        // The IDs must be stored before loadMedicines, because the request reads these fields and
        // not the bean.
        hospitalizeId = bean.getHospitalizeId();
        patientId = getIntent().getStringExtra("patientId");
        branchId = getIntent().getStringExtra("branchId");
        loadMedicines();
    }

    private Gson gson = new Gson();
    private void loadMedicines() {
        // Adds the common parameters plus patientId, branchId and hospitalizeId. Both callbacks
        // stop the refresh spinner, so it does not keep spinning after a failure.
        String url = Configuration.HTTP_HOST + "hospitalization/GetOutpatientMedicine";
        HashMap<String, String> bodyParamsHashMap = new HashMap<>();
        CommonParams.addCommonParams(bodyParamsHashMap);
        bodyParamsHashMap.put("patientId", patientId);
        bodyParamsHashMap.put("branchId", branchId);
        bodyParamsHashMap.put("hospitalizeId", hospitalizeId);
        HttpClient.request(this, url, bodyParamsHashMap, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                refreshLayout.finishRefresh();
                parseMedicineList(result);
            }

            @Override
            public void onResponseFail(String result) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * A null result from decryption shows a network-error toast, and a non-zero status shows the
     * server's error message. Gson errors are only logged. If the parsed list is null or empty,
     * showMedicines is not called, so the adapter and the heading keep their previous state.
     */
    private void parseMedicineList(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            try {
                List<HospitalMedicineBean> temp =
                        gson.fromJson(object.optString("bizobj"), new TypeToken<List<HospitalMedicineBean>>() {}.getType());
                list = temp;
                if (null!=list&&list.size() > 0) {
                    showMedicines();
                }
            } catch (Exception e) {
                LogUtils.e("devlog", e.getMessage());
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Shows the discharge-medicine heading, which starts hidden, and then gives the current list
     * to the adapter.
     */
    private void showMedicines() {
        tv_daiyao.setVisibility(View.VISIBLE);
        adapter.setData(list);
    }
}
