package com.cn.tc.client.eetopin.adapter;

import android.view.View;

import com.cn.tc.client.eetopin.entity.HospitalMedicineBean;

/**
 * The "显示更多/收起" toggle of a medicine row: flips the bean's expanded state and redraws the list.
 */
public class MedicineMoreClickListener implements View.OnClickListener {
    private final HospitalMedicineAdapter adapter;
    private final HospitalMedicineBean bean;

    public MedicineMoreClickListener(HospitalMedicineAdapter adapter, HospitalMedicineBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        bean.setShowMore(!bean.isShowMore());
        adapter.notifyDataSetChanged();
    }
}
