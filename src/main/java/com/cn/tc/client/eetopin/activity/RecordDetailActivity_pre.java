/*
 * Shows the details of one visit record: patient name, sex and age, hospital, doctor, visit date,
 * and a list of diagnosis items, each rendered from its own item layout. The hospital and record
 * objects arrive as serializable intent extras, and sex and birthday come from shared preferences.
 * praseJson fills the name, hospital, doctor, time and medialist fields from a server response,
 * and refreshUI reads those fields to build the views, so parsing has to run first. The title-bar
 * callbacks provide a back button and a fixed title.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.EMediaItem;
import com.cn.tc.client.eetopin.entity.HospitalListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.RecordListByBandItem;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊记录详情
 */
public class RecordDetailActivity_pre extends TitleBarActivity {

    private String sex;
    private String age;
    private String name;
    private String hospitalname;
    private String doctorname;
    private long time;
    private RecordListByBandItem record;
    private HospitalListItem hospital;
    private TextView txtName;
    private TextView txtSex;
    private TextView txtContent;
    private LinearLayout layoutContent;
    private RelativeLayout layout1;
    private LinearLayout layout2;
    private TextView nodataTxt;

    private ArrayList<EMediaItem> medialist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_detail_activity);
        initView();
        initData();
        makeRequest();
    }

    private void initView() {
        txtName = (TextView) findViewById(R.id.record_detail_name);
        txtSex = (TextView) findViewById(R.id.record_detail_sex);
        txtContent = (TextView) findViewById(R.id.record_detail_content);
        nodataTxt = (TextView) findViewById(R.id.recorddetail_no_data_txt);
        layoutContent = (LinearLayout) findViewById(R.id.record_detail_content_layout);
        layout1 = (RelativeLayout) findViewById(R.id.detail_releativeLayout);
        layout2 = (LinearLayout) findViewById(R.id.detail_linearlayout);
    }

    private void initData() {
        hospital = (HospitalListItem) getIntent().getSerializableExtra("hospital_data");
        record = (RecordListByBandItem) getIntent().getSerializableExtra("record_data");
        sex = SharedPref.getInstance("sharedpref", this).getSharePrefString("sex", "0");
        // A stored "0", which is also the default when nothing is saved, shows 女; any other value
        // shows 男.
        sex = sex.equals("0") ? "女" : "男";
        age = "";
        String birthday = SharedPref.getInstance("sharedpref", this).getSharePrefString(
                "birthday", "");

        if (!TextUtils.isEmpty(birthday)) {
            try {
                // Takes the text before the first dash as the birth year and subtracts it from the
                // current year, so a year 30 less than now yields "30岁". A leading dash (pos 0),
                // no dash, or a non-numeric year leaves age empty, because the exception is
                // swallowed.
                int pos = birthday.indexOf("-");
                if (pos > 0) {
                    // Date.getYear() counts from 1900
                    age = new Date().getYear() + 1900 - Integer.valueOf(birthday.substring(0, pos)) + "岁";
                }
            } catch (Exception e) {
            }
        }
    }

    private void makeRequest() {
        // Both intent extras are required. If either is missing, a toast is shown and the method
        // returns.
        if (record == null || hospital == null) {
            EETOPINApplication.showToast("数据错误!");
            return;
        }
    }

    /**
     * Reads the fields set by praseJson. time is in milliseconds, so a response without
     * reception_time (which defaults to 0) formats as the epoch day in local time.
     */
    protected void refreshUI() {
        txtName.setText(name);
        txtSex.setText(sex + "  " + age);
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        sb.append("医院名称：" + hospitalname);
        sb.append("\n");
        sb.append("主治医生：" + doctorname);
        sb.append("\n");
        sb.append("就诊时间：" + sdf.format(new Date(time)));
        txtContent.setText(sb);

        layoutContent.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated refreshes from stacking duplicate item views.
        layoutContent.removeAllViews();

        if (medialist != null && medialist.size() > 0) {
            for (EMediaItem item : medialist) {
                View view = LayoutInflater.from(this).inflate(R.layout.emedia_fragment_item, null);
                TextView emedia_remark_txt = (TextView) view.findViewById(R.id.emedia_remark_txt);
                TextView emedia_upper_left_txt = (TextView) view.findViewById(R.id.emedia_upper_left_txt);
                TextView emedia_upper_right_txt = (TextView) view.findViewById(R.id.emedia_upper_right_txt);
                TextView emedia_lower_left_txt = (TextView) view.findViewById(R.id.emedia_lower_left_txt);
                TextView emedia_lower_right_txt = (TextView) view.findViewById(R.id.emedia_lower_right_txt);

                emedia_remark_txt.setText(item.getRemark());
                emedia_upper_left_txt.setText(item.getUpper_left_tooth());
                emedia_upper_right_txt.setText(item.getUpper_right_tooth());
                emedia_lower_left_txt.setText(item.getLower_left_tooth());
                emedia_lower_right_txt.setText(item.getLower_right_tooth());
                layoutContent.addView(view);
            }
        } else {
            // With a null or empty medialist, a single item layout is still added, its texts left
            // as inflated.
            View view = LayoutInflater.from(this).inflate(R.layout.emedia_fragment_item, null);
            layoutContent.addView(view);
        }
    }

    /**
     * A body that fails to decrypt gives a network-error toast. Status 0 with a business object
     * fills the fields from its reception object and shows the detail layouts; status 0 without
     * one shows the no-data text; any other status toasts the server's message.
     */
    protected void praseJson(String response) {
        JSONObject jsonObj = DecryptionUtils.transtoObject(response);
        if (jsonObj == null) {
            EETOPINApplication.showToast("网络错误！");
            return;
        }
        JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
        JSONObject jsonArray = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
        if (jsonStauts.getStatus_code() == 0) {
            if (jsonArray != null) {
                JSONObject reception = jsonArray.optJSONObject("reception");
                // If reception is absent, the fields keep their earlier values, but the layouts
                // below are still made visible.
                if (reception != null) {
                    name = reception.optString("patient_name");
                    hospitalname = reception.optString("hospital_name");
                    doctorname = reception.optString("doctor_name");
                    time = reception.optLong("reception_time", 0);

                    medialist = getItemList(reception.optJSONArray("diagnosis_list"));
                }

                nodataTxt.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            } else {
                nodataTxt.setVisibility(View.VISIBLE);
            }
        } else {
            EETOPINApplication.showToast(jsonStauts.getError_msg());
        }
    }

    /**
     * Converts each JSON object in diagnosis_list to an EMediaItem with Gson. A null array returns
     * null, which refreshUI treats like an empty list; a JSONException stops the loop and returns
     * the items parsed so far.
     */
    private ArrayList<EMediaItem> getItemList(JSONArray jsonarray) {
        if (jsonarray == null) {
            return null;
        }

        ArrayList<EMediaItem> datalist = new ArrayList<EMediaItem>();

        Gson gson = new Gson();

        EMediaItem item;

        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                String jsonStr = jsonarray.getJSONObject(i).toString();
                item = gson.fromJson(jsonStr, EMediaItem.class);
                if (item != null) {
                    datalist.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datalist;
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
        return "就诊记录详情";
    }

    /**
     * Only the left (back) button is shown, so onRightClick's empty body is never reached from the
     * title bar.
     */
    @Override
    protected void setupButtons(ImageView left, ImageView right) {
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.INVISIBLE);
    }

}
