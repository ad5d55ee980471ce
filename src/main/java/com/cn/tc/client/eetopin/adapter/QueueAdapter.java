/*
 * Renders a patient's queue entries with BaseQuickAdapter. Each row shows office, doctor, the
 * patient's own number and the number now being served. The status string chooses the state label,
 * its colour, and which blocks are visible. Only rows in the noSignIn state show a sign-in button,
 * and a tap on it passes that entry's hospital, sub-hospital and visit ids to the SignInListener
 * given at construction.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.QueueResponse;

import java.util.List;

public class QueueAdapter extends BaseQuickAdapter<QueueResponse.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Receives sign-in taps. It is called without a null check, so it must be non-null whenever a
     * noSignIn row can be tapped.
     */
    private SignInListener listener;

    public QueueAdapter(Context context, int layoutResId, @Nullable List<QueueResponse.ListBean> data, SignInListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QueueResponse.ListBean item) {
        //科室
        helper.setText(R.id.tv_keshi, item.getOfficeName());
        helper.setText(R.id.tv_doctorName, item.getDoctorName());
        // A missing or empty queue number shows "无" instead of a blank field.
        helper.setText(R.id.tv_queue_no, !TextUtils.isEmpty(item.getMyNumber()) ? item.getMyNumber() :"无");
        helper.setText(R.id.tv_current_num, item.getMedicalNumber());
        helper.setText(R.id.tv_prompts, item.getPrompts());
        LinearLayout llDoctor = helper.getView(R.id.ll_doctor);
        LinearLayout llNumber = helper.getView(R.id.ll_current);
        TextView tv_sign_in = helper.getView(R.id.tv_sign_in);
        // Hidden before the switch, so a recycled row shows the sign-in button only when its
        // current status is noSignIn.
        tv_sign_in.setVisibility(View.GONE);
        TextView textView = helper.getView(R.id.tv_state);

        // Switching on a String throws NullPointerException when the status is null, so each item
        // must carry a status string.
        switch (item.getStatusStr()) {
            case "noStart":
                textView.setTextColor(context.getResources().getColor(R.color.color_FF943D));
                textView.setText("未开始");
                llDoctor.setVisibility(View.VISIBLE);
                llNumber.setVisibility(View.VISIBLE);
                break;

            case "noSignIn"://待签到
                textView.setTextColor(context.getResources().getColor(R.color.color_A545E6));
                textView.setText("未签到");

                llDoctor.setVisibility(View.VISIBLE);
                llNumber.setVisibility(View.VISIBLE);
                tv_sign_in.setVisibility(View.VISIBLE);

                // A new listener is set on every bind and captures this item, so a recycled button
                // always reports the entry it now shows.
                tv_sign_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSignIn(item.getHospitalId(), item.getSubhospitalId(), item.getPatientVisitId());
                    }
                });
                break;
            case "waitDiagnosis"://待分诊
                textView.setTextColor(context.getResources().getColor(R.color.color_FF943D));
                textView.setText("等待分诊");
                // Waiting for triage hides the doctor block, but the check after the switch can
                // show it again.
                llDoctor.setVisibility(View.GONE);
                llNumber.setVisibility(View.VISIBLE);
                break;
            case "inthequeue": //排队中
                // Clears the label without changing its colour.
                textView.setText("");
                llDoctor.setVisibility(View.VISIBLE);
                llNumber.setVisibility(View.VISIBLE);
                break;

            case "diagnosised"://已就诊
                textView.setTextColor(context.getResources().getColor(R.color.color_52CC9B));
                textView.setText("已就诊");
                llDoctor.setVisibility(View.VISIBLE);
                // Once the visit is done, the current-number block is hidden.
                llNumber.setVisibility(View.GONE);
                break;
            case "passNumber"://已过号
                textView.setTextColor(context.getResources().getColor(R.color.color_FC6860));
                textView.setText("已过号");
                llDoctor.setVisibility(View.VISIBLE);
                llNumber.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Runs after the switch and overrides it for the doctor block. For example, a
        // waitDiagnosis item that has a doctor name still shows the block, and a noStart item
        // without one hides it.
        if (!TextUtils.isEmpty(item.getDoctorName())) {
            llDoctor.setVisibility(View.VISIBLE);
        }
        else {
            llDoctor.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the sign-in button. The three arguments come straight from the tapped item.
     */
    public interface SignInListener {
        void onSignIn(String hospitalId, String subHospitalId, String patientVisitId);
    }

}
