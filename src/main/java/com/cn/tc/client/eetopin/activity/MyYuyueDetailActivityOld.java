/*
 * Shows one appointment from the launching Intent as read-only label/value rows in a single
 * layout, with no cancel action. onCreate binds the views, reads the "yuyue_data" and "is_sanye"
 * extras, then builds the rows in fillDetails, which ends by calling updateStatus. The isSanye
 * flag selects which fields are listed and how wide the label column is.
 */
package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MyAppointmentListItem;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.TextUtils;

public class MyYuyueDetailActivityOld extends TitleBarActivity {
    private TextView stateText;

    private LinearLayout detailLayout;

    private MyAppointmentListItem appointment;

    private boolean isSanye;

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void setupButtons(ImageView btnLeft, ImageView btnRight) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "预约详情";
    }

    /**
     * initView must run before fillDetails because the rows go into detailLayout, and initData
     * must also run first because every row reads the appointment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yuyue_detail_activity_old);
        initView();
        initData();
        fillDetails();
    }

    /**
     * Stored times are in seconds and are multiplied by 1000 before formatting (120 becomes 120000
     * ms). In the non-sanye branch, the expected or confirmed time is formatted without checking
     * that it is positive, so a zero value still produces a formatted date rather than a blank.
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

            // In the sanye branch, a non-positive expected or confirm time becomes an empty
            // string. The row is still added, because addDetailRow here does not filter.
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
            addDetailRow("姓名：", appointment.getName());
            addDetailRow("医院：", appointment.getHospital_name());
            addDetailRow("科室：", appointment.getOffice());
            // When is_apply is 1, only the expected date is shown. Otherwise the confirmed date
            // and time are shown.
            if (appointment.getIs_apply() == 1) {
                String time = sdf1.format(new Date(
                        appointment.getExpect_time() * 1000));
                addDetailRow("时间：", time);
            } else {
                String confirm_time = sdf.format(new Date(
                        appointment.getConfirm_time() * 1000));
                addDetailRow("时间：", confirm_time);
            }
            addDetailRow("医生：", appointment.getDoctor());
            updateStatus(appointment.getStatus());
        }

    }

    /**
     * Inflates a row without a parent and appends it to detailLayout on every call, so a null or
     * empty value gives an empty value column. The label width is 130 dp in sanye mode and 50 dp
     * otherwise, converted to pixels.
     */
    private void addDetailRow(String title, String item) {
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
        detailLayout.addView(view);
    }

    /**
     * Statuses 1 and 3 get the tick icon and the main colour, and all others get the poor icon and
     * gray. The text then follows the code, and codes not listed show the break-appointment label.
     */
    private void updateStatus(int status) {
        Drawable drawable = getResources().getDrawable(
                R.drawable.making_poor);
        int color = getResources().getColor(R.color.gray);
        if (status == 1 || status == 3) {
            drawable = getResources().getDrawable(
                    R.drawable.making_tick);
            color = getResources().getColor(R.color.color_main);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. Without this step the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        stateText.setCompoundDrawables(drawable, null, null, null);
        stateText.setTextColor(color);
        if (status == 0) {
            stateText.setText(R.string.not_handled);
        } else if (status == 1) {
            stateText.setText(R.string.have_appointment);
        } else if (status == 3) {
            stateText.setText(R.string.have_done);
        } else if (status == 4) {
            stateText.setText(R.string.have_cancel);
        } else {
            stateText.setText(R.string.break_appointment);
        }

    }

    private void initData() {
        appointment = (MyAppointmentListItem) getIntent()
                .getSerializableExtra("yuyue_data");
        isSanye = getIntent().getBooleanExtra("is_sanye", false);

    }

    private void initView() {
        stateText = (TextView) findViewById(R.id.yuyue_state_txt);
        detailLayout = (LinearLayout) findViewById(R.id.yuyue_detail_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

}
