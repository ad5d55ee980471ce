/*
 * Final step of adding a patient: shows the hospitals fetched from the server as a single-choice
 * list, and on "next" posts the patient details taken from the launching intent together with the
 * chosen hospital's subhospital id. The server's answer is shown by AddPatientResult, which is
 * started for a result. When AddPatientResult returns, this screen passes its result code back to
 * its own caller and closes. hospitalList and selectedIndex are shared by the list click handler,
 * the next button and the adapter. The next button is made unclickable while the add request is in
 * flight, and every completion path makes it clickable again.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.HospitalAdapter2;
import com.cn.tc.client.eetopin.entity.HopeHospitalItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseHospitalActivity extends TitleBarActivity {
    /**
     * Items are appended in server order, so list positions from the click handler index directly
     * into this list.
     */
    private ArrayList<HopeHospitalItem> hospitalList = new ArrayList<>();

    private HospitalAdapter2 adapter;
    private ListView listView;
    /**
     * -1 means nothing is chosen yet; the next button does nothing until a row is tapped.
     */
    private int selectedIndex = -1;
    private Button nextBt;
    private String userId;
    private SharedPrefs prefs;
    private String patientName;
    private String patientPhone;
    private String patientCard;
    private String areaDetail;
    private String provinceName;
    private String provinceCode;
    private String cityCode;
    private String cityName;
    private String districtName;
    private String districtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hospital);

        // The views, including the adapter, are set up before the request goes out, because
        // parseHospitalList hands its results to that adapter.
        initView();

        requestHospitalList();

        initData();

    }

    private void initData() {
        prefs = SharedPrefs.getInstance("sharedpref", this);
        // When no user id is stored, an empty string is sent as the user id in the add-patient
        // request.
        userId = prefs.getString("userId", "");
        Intent intent = getIntent();
        patientName = intent.getStringExtra("patientName");
        patientPhone = intent.getStringExtra("patientPhone");
        patientCard = intent.getStringExtra("patientCard");
        areaDetail = intent.getStringExtra("areaDetail");
        provinceName = intent.getStringExtra("provinceName");
        provinceCode = intent.getStringExtra("provinceCode");
        cityCode = intent.getStringExtra("cityCode");
        cityName = intent.getStringExtra("cityName");
        districtName = intent.getStringExtra("districtName");
        // These extras are passed unchanged to addPatientParams when next is tapped; a missing
        // extra arrives there as null.
        districtCode = intent.getStringExtra("districtCode");


    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        nextBt = (Button) findViewById(R.id.bt_next);
        nextBt.setOnClickListener(this);
        adapter = new HospitalAdapter2(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the list single-choice. For example, tapping row 2 and then row 5 unchecks
                // item 2, checks item 5, sets selectedIndex to 5, and redraws the list with the
                // same data.
                nextBt.setEnabled(true);
                if (selectedIndex != -1) {
                    hospitalList.get(selectedIndex).setCheck(false);
                }
                hospitalList.get(position).setCheck(true);
                selectedIndex = position;
                adapter.setData(hospitalList);
            }

        });
    }

    protected void requestHospitalList() {
        String url = Configuration.HTTP_HOST + "CjCard/getHopeHospitalList";
        HttpClient.get(this, RequestParams.hopeHospitalListUrl(url), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseHospitalList(result);

            }

            @Override
            public void onResponseFail(String errorMsg) {
            }
        });
    }

    private void parseHospitalList(String result) {
        JSONObject obj = DecryptionUtils.transtoObject(result);
        if (obj == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(obj);
        // A null parse result or a nonzero status leaves the list empty with no message.
        if (status.getStatus_code() == 0) {
            JSONArray data = JsonUtils.getBIZOBJ_JSONArray(obj);
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    hospitalList.add(new HopeHospitalItem(data.optJSONObject(i)));
                }
            }
            // The adapter is refreshed even when the business array was null, so an empty list is
            // shown.
            adapter.setData(this.hospitalList);
        }
    }

    private void handleAddPatientResult(String result) {
        JSONObject object = DecryptionUtils.transtoObject(result);
        if (object == null) {
            EETOPINApplication.showToast2("网络错误！");
            nextBt.setClickable(true);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(object);
        if (status.getStatus_code() == 0) {
            JSONObject data = JsonUtils.getBIZOBJ_JSONObject(object);
            if (data != null) {
                // Only statusCode and statusMsg are forwarded to the result screen, which
                // interprets them.
                int statusCode = data.optInt("statusCode");
                String statusMsg = data.optString("statusMsg");
                String cardNoCrm = data.optString("cardNoCrm");

                Intent intent = new Intent();
                intent.setClass(this, AddPatientResult.class);
                intent.putExtra("statusCode", statusCode);
                intent.putExtra("statusMsg", statusMsg);
                // Request code 100 is what onActivityResult checks to recognise the result screen
                // returning.
                startActivityForResult(intent, 100);
                nextBt.setClickable(true);
            } else {
                nextBt.setClickable(true);
            }
        } else {
            nextBt.setClickable(true);
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Forwards the result screen's code unchanged, so the screen that opened this one sees
            // the final outcome of adding the patient.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View clickView) {
        super.onClick(clickView);
        switch (clickView.getId()) {
            case R.id.bt_next:
                if (selectedIndex == -1) {
                    return;
                }
                // Blocks repeated taps from sending duplicate AddPatient requests while one is
                // pending.
                nextBt.setClickable(false);
                String subHospitalId = hospitalList.get(selectedIndex).getSubhospital_id();
                String add_url = Configuration.HTTP_HOST + "patient/AddPatient";
                // The arguments must stay in the order addPatientParams declares them, since
                // several are plain strings and a swap would not be caught by the compiler.
                HttpClient.post(this, add_url, RequestParams.addPatientParams(patientName, patientPhone, patientCard, areaDetail,
                        provinceName, provinceCode, cityCode, cityName, districtName, districtCode, userId, subHospitalId), new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String result) {
                        handleAddPatientResult(result);
                    }

                    @Override
                    public void onResponseFail(String errorMsg) {
                        // A network failure only makes the button clickable again, without showing
                        // a message, so the user can retry.
                        nextBt.setClickable(true);
                    }

                });
                break;

            default:
                break;
        }

    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void onLeftClick() {
        // The left title-bar button closes the screen without setting a result.
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "选择开卡医院";
    }
}
