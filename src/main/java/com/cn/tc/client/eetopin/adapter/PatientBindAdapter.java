/*
 * Lists patients for binding with single selection. Each row shows name, phone, a master badge, a
 * sex-based avatar and a check box. The check box is ticked when the row's patient id equals the
 * selected id, which callers change through setSelectedPatientId.
 */
package com.cn.tc.client.eetopin.adapter;

import android.text.TextUtils;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.Patient;

public class PatientBindAdapter extends CommonRvAdapter<Patient> {
    /**
     * Empty means nothing is selected, and no row is ticked while it stays empty.
     */
    private String selectedPatientId = "";

    public PatientBindAdapter(int item) {
        super(item);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, Patient item) {
        holder.setText(R.id.tv_name,item.getPatient_name());
        holder.setText(R.id.tv_phone,item.getPatient_phone());
        // Only is_master "1" shows the tv_master badge. Every branch sets visibility, so a
        // recycled row never keeps the previous patient's badge.
        if (item.getIs_master().equals("1")){
            holder.setVisible(R.id.tv_master,true);
        }else {
            holder.setVisible(R.id.tv_master,false);
        }
        // A sex value of "男" selects bind_man; any other value selects bind_woman.
        if (item.getPatient_sex().equals("男")){
            holder.setImageResource(R.id.iv_logo, R.drawable.bind_man);
        }else {
            holder.setImageResource(R.id.iv_logo, R.drawable.bind_woman);
        }

        // The empty check comes first, so an empty selection can never match a patient whose id is
        // also empty.
        if (TextUtils.isEmpty(selectedPatientId) || !selectedPatientId.equals(item.getPatient_id())){
            holder.setImageResource(R.id.iv_check, R.drawable.check_box_normal);
        }else {
            holder.setImageResource(R.id.iv_check, R.drawable.check_box_push);
        }
    }

    /**
     * Stores the id and rebinds every row, so the previously ticked row is cleared in the same
     * pass. Passing an empty string clears the selection.
     */
    public void setSelectedPatientId(String patientId){
        this.selectedPatientId = patientId;
        notifyDataSetChanged();
    }
}
