/*
 * Shows one appointment received through the launching Intent and lets the user cancel it.
 * onCreate binds the views, reads the extras, then fillDetails adds label/value rows to the detail
 * and patient layouts and calls updateStatus to set the status text and colour. The isSanye flag
 * chooses one of two row sets and the label width that createRow uses. Cancelling goes from the
 * button through a confirmation dialog to cancelAppointment, and handleCancelResult turns the
 * server reply into a status change and a broadcast that carries the updated appointment.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MyAppointmentListItem;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class MyYuyueDetailActivity extends TitleBarActivity {
    private TextView stateText;

    private TextView nameText;

    private LinearLayout detailLayout;

    private LinearLayout patientLayout;

    private Button cancelButton;

    /**
     * Deserialized from the "yuyue_data" extra. Every row and the status are read from it, and it
     * is changed to status 4 after a successful cancel.
     */
    private MyAppointmentListItem appointment;

    /**
     * Comes from the "patient" extra and is read only when the cancel request is built.
     */
    private Patient patient;

    /**
     * Comes from the "is_sanye" extra and is false when that extra is absent. It selects the row
     * set in fillDetails and the 130 or 50 dp label width in createRow.
     */
    private boolean isSanye;

    @Override
    protected void onRightClick() {}

    @Override
    protected void setupButtons(ImageView btnLeft, ImageView btnRight) {}

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "预约详情";
    }

    /**
     * The order matters: initView binds the views and initData loads the appointment, and
     * fillDetails needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yuyue_detail_activity);
        initView();
        initData();
        fillDetails();
    }

    /**
     * The sanye branch turns stored seconds into milliseconds by multiplying by 1000 (90 becomes
     * 90000 ms) and formats them here. The other branch passes raw values to TimeUtils and also
     * fills the name and the patient section. Empty values produce no row because addDetailRow
     * skips them.
     */
    @SuppressLint("SimpleDateFormat")
    private void fillDetails() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        if (isSanye) {
            if (!TextUtils.isEmpty(appointment.getId())) {
                addDetailRow("预约单ID：", appointment.getId());
            }
            addDetailRow("姓名：", appointment.getName());
            addDetailRow("医院：", appointment.getHospital_name());
            String submit_time = sdf.format(new Date(appointment
                    .getAdd_time() * 1000));
            addDetailRow("提交预约单时间：", submit_time);

            // A non-positive expected time becomes an empty string, so its row is dropped. A
            // positive one is shown as a date without a time.
            String time = appointment.getExpect_time() <= 0 ? ""
                    : sdf1.format(new Date(appointment
                    .getExpect_time() * 1000));
            addDetailRow("期望预约时间：", time);
            String confirm_time = appointment.getConfirm_time() > 0 ? sdf
                    .format(new Date(
                            appointment.getConfirm_time() * 1000)) : "";
            addDetailRow("确认预约时间：", confirm_time);
            addDetailRow("病症选择：", appointment.getSymptom());
            addDetailRow("患者年龄：", appointment.getCustomerage());
            addDetailRow("备注：", appointment.getRemark());
            updateStatus(appointment.getStatus());
        } else {
            addDetailRow("预约单号", appointment.getAppointmentId());
            // When is_apply is 1, only the expected date is shown. Otherwise the confirmed time is
            // shown with hours and minutes.
            if (appointment.getIs_apply() == 1) {
                addDetailRow("预约时间", TimeUtils.FormatTimeFormS(appointment.getExpect_time(),
                        "yyyy-MM-dd(E)"));
            } else {
                addDetailRow("预约时间", TimeUtils.FormatTimeFormS(appointment.getConfirm_time(),
                        "yyyy-MM-dd(E) HH:mm"));
            }
            addDetailRow("医院名称", appointment.getHospital_name());
            addDetailRow("科室", appointment.getOffice());

            addDetailRow("医生", appointment.getDoctor());
            addDetailRow("预约内容", appointment.getSymptom());
            if (!TextUtils.isEmpty(appointment.getRemark())) {
                addDetailRow("备注", appointment.getRemark());
            }
            long cancelTime = appointment.getCancelTime();
            // The cancel time and reason rows appear only for status 4. A cancel time of zero
            // skips just the time row.
            if (appointment.getStatus() == 4) {
                if (cancelTime != 0) {
                    addDetailRow("取消时间", TimeUtils.FormatTimeFormMS(appointment.getCancelTime(),
                            "yyyy-MM-dd(E) HH:mm"));
                }
                addDetailRow("取消原因", appointment.getCancelReason());
            }
            updateStatus(appointment.getStatus());
            nameText.setText(appointment.getName());
            addPatientRow("性别",appointment.getSex());
            // The age row is skipped when it is blank or "0". Otherwise "岁" is appended, so "35"
            // shows as "35岁".
            if (!TextUtils.isEmpty(appointment.getCustomerage())&& !"0".equals(appointment.getCustomerage())) {
                addPatientRow("年龄",appointment.getCustomerage() + "岁");
            }
            addPatientRow("手机号码", appointment.getMobile());
        }

    }

    /**
     * Drops rows whose value is null or empty, which is how optional fields disappear from the
     * screen.
     */
    private void addDetailRow(String title, String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        View view = createRow(title, item);
        detailLayout.addView(view);
    }

    private void addPatientRow(String title, String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        View view = createRow(title, item);
        patientLayout.addView(view);

    }

    /**
     * Inflates one row without a parent, so the caller chooses which layout receives it. The title
     * column width is given in dp and converted to pixels for the screen density.
     */
    private View createRow(String title,String item){
        LayoutInflater inflater = LayoutInflater.from(this
        );
        @SuppressLint("InflateParams") View view = inflater.inflate(
                R.layout.horizontalview_item, null);
        TextView tv1 = (TextView) view
                .findViewById(R.id.horizontal_itemview1);
        TextView tv2 = (TextView) view
                .findViewById(R.id.horizontal_itemview2);
        int width = isSanye ? 130 : 50;
        tv1.setWidth(AppUtils.dip2px(this, width));
        tv1.setText(title);
        tv2.setText(item);
        return view;
    }

    /**
     * Maps status codes to a label and a colour. Codes 0, 1, 3 and 4 each have their own text, and
     * any other code falls through to the break-appointment label. Each branch sets its own
     * colour, which replaces the colour set before the chain.
     */
    private void updateStatus(int status) {
        int color = getResources().getColor(R.color.gray);
        if (status == 1 || status == 3) {
            color = getResources().getColor(R.color.color_main);
        }
        stateText.setTextColor(color);
        if (status == 0) {
            stateText.setText(R.string.not_handled);
            stateText.setTextColor(getResources().getColor(R.color.color_FF943D));
        } else if (status == 1) {
            stateText.setText(R.string.have_appointment);
            stateText.setTextColor(getResources().getColor(R.color.color_52CC9B));
            // The cancel button is shown only for a status-1 appointment whose source is "14".
            // Within this activity, only handleCancelResult hides it again.
            String appointSource = appointment.getAppointSource();
            if (!TextUtils.isEmpty(appointSource)&&appointSource.equals("14")) {
                cancelButton.setVisibility(View.VISIBLE);
            }
        } else if (status == 3) {
            stateText.setText(R.string.have_done);
            stateText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        }else if (status == 4) {
            stateText.setText(R.string.have_cancel);
            stateText.setTextColor(getResources().getColor(R.color.color_FC6860));
        }else {
            stateText.setText(R.string.break_appointment);
            stateText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
        }


    }

    private void initData() {
        appointment = (MyAppointmentListItem) getIntent()
                .getSerializableExtra("yuyue_data");
        patient = (Patient) getIntent().getSerializableExtra("patient");
        isSanye = getIntent().getBooleanExtra("is_sanye", false);
    }

    private void initView() {
        stateText = (TextView) findViewById(R.id.yuyue_state_txt);
        nameText=(TextView)findViewById(R.id.yuyue_name);
        detailLayout = (LinearLayout) findViewById(R.id.yuyue_detail_layout);
        patientLayout=(LinearLayout)findViewById(R.id.yuyue_patient_layout);
        cancelButton=(Button)findViewById(R.id.yuyue_cancel_btn);
        // The activity itself receives the click, and onClick acts only on the cancel button id.
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId() == R.id.yuyue_cancel_btn) {
            showCancelDialog();
        }
    }

    /**
     * The negative button only dismisses the dialog. The positive button dismisses it and then
     * starts the cancel request.
     */
    private void showCancelDialog() {
        new CustomDialog.AlertDialogBuilder(this).setTitle("提示").setMessage("是否确认取消").
                setNegativeButton("否", R.color.color_666666,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("是", R.color.color_A545E6,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelAppointment();
            }
        }).create().show();
    }

    /**
     * Needs the "patient" extra, which is dereferenced here without a null check. HttpClient's own
     * toast tells of a failed request.
     */
    protected void cancelAppointment() {
        String hospitalId= appointment.getParentHospitalId();
        String phoneNumber=patient.getPatient_phone();
        String customerId=patient.getPatient_name();
        String appointmentId=appointment.getAppointmentNo();
        // The request uses the appointment's parent hospital id and appointment number, plus the
        // patient's phone and name. A successful response is passed to handleCancelResult.
        String url = Configuration.HTTP_HOST+"Appointments/CancelAppoint";
        HttpClient.sendRequest(this, url,
                ApiParams.cancelAppointParams(hospitalId,phoneNumber,customerId,appointmentId),
                new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
                handleCancelResult(response);
            }

            @Override
            public void onResponseFail(String error) {
            }
        });

    }

    /**
     * The response is decoded by DecryptionUtils, and a null result is reported as a network
     * error. Code 0 sets the appointment to status 4, hides the button, redraws the status and
     * broadcasts "ACTION_TO_CHANGE_STATUS" with the changed appointment for listeners. Code 1
     * hides the button and shows the server message, and any other code only shows the message.
     */
    protected void handleCancelResult(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("预约取消成功");
            cancelButton.setVisibility(View.GONE);
            appointment.setStatus(4);
            updateStatus(appointment.getStatus());

            Intent intent=new Intent();
            intent.setAction("ACTION_TO_CHANGE_STATUS");
            intent.putExtra("data", appointment);
            sendBroadcast(intent);
        } else if (status.getStatus_code() == 1) {
            cancelButton.setVisibility(View.GONE);
            EETOPINApplication.showToast2(status.getError_msg());
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

}
