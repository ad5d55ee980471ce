/*
 * Shows the reservation numbers a patient can take today and lets the user switch patient or open
 * a number's details. onCreate binds the views, reads the stored user id and the patient from the
 * intent "data" extra, then loads reservations. handleReservationResponse parses the server reply
 * into reservationItems, and updateEmptyState decides between the list with its footer and the
 * empty layout. Tapping a number fetches office data and opens AppointReservationDetailActivity.
 * Tapping the patient row loads the patient list and opens PatientListActivity for result code
 * 100; the returned patient replaces the current one and the list reloads.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ReservationAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.AppointOfficeItem;
import com.cn.tc.client.eetopin.entity.AppointReservationItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约取号
 */
public class AppointReservationActivity extends TitleBarActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so
     * destroying an older screen never clears a newer one.
     */
    public static AppointReservationActivity instance;

    private String userId;
    private Patient patient;
    /**
     * Created in initData, refilled by handleReservationResponse and handed to the adapter by
     * updateEmptyState; the item-click callback indexes into this same list.
     */
    private ArrayList<AppointReservationItem> reservationItems;
    private ReservationAdapter reservationAdapter;
    /**
     * Set by the item-click callback; its ids build the getOfficesAndItems request, and it is
     * forwarded to the detail screen.
     */
    private AppointReservationItem selectedReservation;
    private AppointOfficeItem office;

    private RefreshLayout refreshLayout;
    private LinearLayout noDataLayout;
    private TextView timeText;
    private TextView hintText;
    private TextView introduceText;
    private View footerView;
    private RelativeLayout patientLayout;
    private RelativeLayout selectPatientLayout;
    private TextView selectPatientHint;
    private ImageView addPatientIcon;
    private TextView patientNameText;
    private TextView patientPhoneText;
    private ListView numberListView;

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "预约取号";
    }

    @Override
    protected void setupButtons(ImageView rightImage, ImageView leftImage) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appoint_reservation);

        instance = this;

        // initView must run before initData, because initData calls refreshPatientView, which uses
        // the views and refreshLayout bound here.
        initView();
        initData();

        // Returns without a request when no patient came in the intent, leaving the empty layout
        // and footer as the layout inflated them.
        loadReservations();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initData() {
        // Falls back to an empty string when no user id is stored; that value is still sent in the
        // patient list request.
        userId = SharedPrefs.getInstance("sharedpref", this).getString("userId", "");
        reservationItems = new ArrayList<>();
        // May be null when the intent has no "data" extra; refreshPatientView then shows the
        // select-patient hint and turns off pull-to-refresh.
        patient = (Patient) getIntent().getSerializableExtra("data");
        refreshPatientView();
    }

    private void initView() {
        initRefreshLayout();
        noDataLayout = (LinearLayout) findViewById(R.id.layout_nodata);
        hintText = (TextView) findViewById(R.id.tv_hint);
        timeText = (TextView) findViewById(R.id.tv_time);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
        patientLayout = (RelativeLayout) findViewById(R.id.layout_patinet);
        selectPatientLayout = (RelativeLayout) findViewById(R.id.layout_select_patient);
        selectPatientHint = (TextView) findViewById(R.id.tv_patient);
        addPatientIcon = (ImageView) findViewById(R.id.iv_tianjia);
        patientNameText = (TextView) findViewById(R.id.tv_name);
        patientPhoneText = (TextView) findViewById(R.id.tv_phone);
        numberListView = (ListView) findViewById(R.id.number_list);
        reservationAdapter = new ReservationAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object o) {
                // The adapter reports the clicked position as an Integer; any other payload is
                // ignored.
                if (!(o instanceof Integer)) {
                    return;
                }
                int pos = (Integer) o;
                // The bounds check guards against a position from a list that has since been
                // cleared or refilled by a newer response.
                if (pos >= 0 && pos < reservationItems.size()) {
                    selectedReservation = reservationItems.get(pos);
                    requestOfficesAndItems();
                }
            }
        });
        numberListView.setAdapter(reservationAdapter);
        patientLayout.setOnClickListener(this);
        introduceText.setOnClickListener(this);

        // Inflated without a parent, added as the list footer and hidden until updateEmptyState
        // finds at least one item; clicking it opens the same introduction page as tv_introduce.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_appoint_reservation, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AppointReservationActivity.this, ReservationIntroduceActivity.class));
            }
        });
        numberListView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    /**
     * 初始化刷新布局
     */
    public void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used, so onLoadMore is left empty; each refresh reruns
        // loadReservations.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadReservations();
            }
        });

    }

    /**
     * 加载患者对象
     */
    public void loadPatients(final PatientListCallback callback) {
        // Failure messages go straight to the callback; successful replies are parsed by
        // handlePatientListResponse, which calls either onPatientsLoaded or fail.
        HttpClient.request(this, Configuration.HTTP_HOST + "patient/" + "managePatient",
                RequestParams.getManagePatientParams(userId),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String msg) {
                        callback.fail(msg);
                    }

                    @Override
                    public void onResponseSuccess(String message) {
                        handlePatientListResponse(message, callback);
                    }
                });
    }

    /**
     * 加载预约号码对象
     */
    protected void loadReservations() {
        if (patient == null) {
            return;
        }
        HttpClient.request(this, Configuration.HTTP_HOST + "appointments/" + "reservation",
                RequestParams.getReservationParams(patient.getPatient_id()),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String msg) {
                        // The spinner is stopped on both paths. On failure the list is not
                        // cleared, so items from an earlier load stay visible if there were any.
                        refreshLayout.finishRefresh();
                        updateEmptyState(false);
                    }

                    @Override
                    public void onResponseSuccess(String message) {
                        // Parsing runs before finishRefresh, so the list or empty state is updated
                        // before the spinner closes.
                        handleReservationResponse(message);
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 加载科室信息和可预约项目
     */
    private void requestOfficesAndItems() {
        if (selectedReservation == null) {
            return;
        }
        // The reservation date, held as a long, is sent as its decimal string, and the last
        // parameter is always "2".
        HttpClient.request(this, Configuration.HTTP_HOST + "appointments/" + "getOfficesAndItems",
                RequestParams.getOfficesAndItemsParams(
                        selectedReservation.getBranchId(),
                        selectedReservation.getHospitalId(),
                        selectedReservation.getSubHospitalId(),
                        selectedReservation.getOfficeId(),
                        selectedReservation.getDoctorId(),
                        Long.toString(selectedReservation.getDate()),
                        "2"),
                new ResponseCallback() {

                    @Override
                    public void onResponseFail(String msg) {
                        // On failure the user only sees a toast and stays on this screen.
                        EETOPINApplication.showToast2(msg);
                    }

                    @Override
                    public void onResponseSuccess(String message) {
                        handleOfficesResponse(message);
                    }
                });
    }

    private void handleOfficesResponse(String message) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(message);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        // Only the first element of "offices" is used; with a missing or empty array the detail
        // screen gets a null "officeData" extra.
        if (status.getStatus_code() == 0) {
            JSONObject bizobjObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            JSONArray officesArray = bizobjObject.optJSONArray("offices");
            // office is set only when at least one office is returned; otherwise null is passed on.
            office = null;
            if (officesArray != null && officesArray.length() > 0) {
                office = new AppointOfficeItem(officesArray.optJSONObject(0));
            }
            Intent intent = new Intent(AppointReservationActivity.this, AppointReservationDetailActivity.class);
            intent.putExtra("reservationData", selectedReservation);
            intent.putExtra("patient", patient);
            intent.putExtra("officeData", office);
            startActivity(intent);
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 解析号码信息
     *
     * @param message 响应数据
     */
    private void handleReservationResponse(String message) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(message);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            updateEmptyState(false);
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        int statusCode = status.getStatus_code();
        // Status 0 means success. The list is replaced only when the result array is non-null, and
        // entries that are not JSON objects are skipped. Code 1200 shows the default empty
        // message, code 11 shows the pickup window, and any other code also shows a toast.
        if (statusCode == 0) {
            JSONArray resultArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (resultArray != null) {
                reservationItems.clear();
                for (int idx = 0; idx < resultArray.length(); idx++) {
                    try {
                        reservationItems.add(new AppointReservationItem(resultArray.getJSONObject(idx)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateEmptyState(false);
        } else if (statusCode == 1200) {
            // The list is not cleared here or in the final else branch, so items from an earlier
            // load keep the list visible instead of the empty message.
            updateEmptyState(false);
        } else if (statusCode == 11) {
            // For code 11 the body is an object with minTime and maxTime. Values A and B produce
            // the text 取号时间：A-B, and the server's error message becomes the hint.
            JSONObject bizobjObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
            if (bizobjObject == null) {
                updateEmptyState(false);
            } else {
                String minTime = bizobjObject.optString("minTime");
                String maxTime = bizobjObject.optString("maxTime");
                hintText.setText(status.getError_msg());
                timeText.setText("取号时间：" + minTime + "-" + maxTime);
                // Passing true keeps the hint and time text set above. With no items, the time row
                // is shown rather than replaced by the default message.
                updateEmptyState(true);
            }
        } else {
            updateEmptyState(false);
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * 解析患者列表信息
     *
     * @param message 响应数据
     */
    private void handlePatientListResponse(String message, PatientListCallback cb) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(message);
        if (jsonObject == null) {
            cb.fail("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            // The loop's local patient shadows the field, so the current patient is not changed
            // while parsing.
            List<Patient> patients = new ArrayList<Patient>();
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            if (jsonArray != null) {
                for (int idx = 0; idx < jsonArray.length(); idx++) {
                    // optJSONObject yields null for non-object entries, and that null is passed to
                    // the Patient constructor as is.
                    Patient patient = new Patient(jsonArray.optJSONObject(idx));
                    patients.add(patient);
                }
            }
            // An empty list is still delivered as a success; the patient-row click then simply
            // opens nothing.
            cb.onPatientsLoaded(patients);
        } else {
            cb.fail(status.getError_msg());
        }
    }

    /**
     * 更新就诊人信息
     */
    private void refreshPatientView() {
        if (patient != null) {
            selectPatientLayout.setVisibility(View.VISIBLE);
            selectPatientHint.setVisibility(View.GONE);
            patientNameText.setText(patient.getPatient_name());
            patientPhoneText.setText(patient.getPatient_phone());
            // Pull-to-refresh is allowed only while a patient is set, because loadReservations
            // needs the patient id.
            refreshLayout.setEnableRefresh(true);
            addPatientIcon.setImageResource(R.drawable.morentouxiang);
        } else {
            selectPatientLayout.setVisibility(View.GONE);
            selectPatientHint.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            addPatientIcon.setImageResource(R.drawable.tianjia);
        }
    }

    /**
     * 查询到的号码更新空状态
     */
    protected void updateEmptyState(boolean findState) {
        // Any item hides the empty layout and shows the footer. With no items, findState chooses
        // between the hint already set and the default message.
        if (reservationItems != null && reservationItems.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
        } else {
            if (findState) {
                timeText.setVisibility(View.VISIBLE);
            } else {
                hintText.setText("抱歉，未查到今日可取号记录");
                timeText.setVisibility(View.GONE);
            }
            noDataLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
        }
        // The adapter is updated on every path and always receives the same list object that the
        // click callback reads.
        reservationAdapter.setData(reservationItems);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 matches startActivityForResult in onClick. Only a non-null returned
        // patient replaces the current one, refreshes the header and reloads the numbers.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Patient p = (Patient) data.getSerializableExtra("patient");
            if (p != null) {
                patient = p;
                refreshPatientView();
                loadReservations();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The title-bar handling in the superclass runs first; this switch only handles the
        // patient row and the introduction link.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.layout_patinet: {
                //选择不同的就诊人
                loadPatients(new PatientListCallback() {
                    @Override
                    public void onPatientsLoaded(List<Patient> patients) {
                        // The picker opens only for a non-empty list; an empty list gives no
                        // feedback.
                        if (patients != null && patients.size() > 0) {
                            Intent intent = new Intent(AppointReservationActivity.this,
                                    PatientListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", (Serializable) patients);
                            // "from" is always 2, and the current patient's id is added only when
                            // a patient is selected.
                            intent.putExtra("from", 2);
                            if (patient != null) {
                                intent.putExtra("id", patient.getPatient_id());
                            }
                            intent.putExtras(bundle);
                            // The result comes back through onActivityResult under code 100.
                            startActivityForResult(intent, 100);
                        }
                    }

                    @Override
                    public void fail(String err) {
                        EETOPINApplication.showToast2(err);
                    }
                });
                break;
            }
            case R.id.tv_introduce:
                //取号说明页面
                startActivity(new Intent(this, ReservationIntroduceActivity.class));
                break;
        }
    }
}
