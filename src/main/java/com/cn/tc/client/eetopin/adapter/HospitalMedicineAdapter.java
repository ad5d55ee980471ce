/*
 * Binds hospital medicine entries through CommonRvAdapter, where a MultiTypeSupport gives each row
 * a type. convert fills views only for type 1, so rows of any other type receive nothing here. A
 * type 1 row shows the core prescription fields and reveals two extra sections only while the
 * bean's showMore flag is set. A toggle label switches between "收起" and "显示更多" to match that flag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.HospitalMedicineBean;

import java.util.List;

public class HospitalMedicineAdapter extends CommonRvAdapter<HospitalMedicineBean> {
    public HospitalMedicineAdapter(List<HospitalMedicineBean> mList,
                                   CommonRvAdapter.MultiTypeSupport<HospitalMedicineBean> multiTypeSupport) {
        super(mList, multiTypeSupport);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, HospitalMedicineBean hospitalMedicineBean) {
        // The type comes from the MultiTypeSupport passed to the constructor, evaluated for this
        // position and bean.
        int type = multiTypeSupport.getItemType(position, hospitalMedicineBean);
        if (type == 1) {

            holder.setText(R.id.tv_medicalName, hospitalMedicineBean.getMedicineName());
            holder.setText(R.id.tv_yongfa, hospitalMedicineBean.getUsageName());
            holder.setText(R.id.tv_yongliang, hospitalMedicineBean.getDosageNum());
            holder.setText(R.id.tv_pinlv, hospitalMedicineBean.getFrequencyName());
            holder.setText(R.id.tv_rule, hospitalMedicineBean.getSpecification());
            holder.setText(R.id.tv_days, hospitalMedicineBean.getDays());
            holder.setText(R.id.tv_num, hospitalMedicineBean.getQuantity());
            //更多信息
            holder.setText(R.id._tv_keshi, hospitalMedicineBean.getOfficeName());
            holder.setText(R.id.tv_doctor, hospitalMedicineBean.getDoctorName());
            holder.setText(R.id.tv_message, hospitalMedicineBean.getEntrust());

            // Expanded state is stored on the bean rather than on the holder, so it follows the
            // item through recycling. Each branch sets both sections and the label.
            if (hospitalMedicineBean.isShowMore()) {
                holder.getView(R.id.ll_content_more).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_text_more).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_more_less, "收起");
            } else {
                holder.getView(R.id.ll_content_more).setVisibility(View.GONE);
                holder.getView(R.id.ll_text_more).setVisibility(View.GONE);
                holder.setText(R.id.tv_more_less, "显示更多");
            }

            // The listener gets this adapter and the bean itself, not the position.
            holder.getView(R.id.tv_more_less).setOnClickListener(new MedicineMoreClickListener(this,hospitalMedicineBean));

        }
    }
}
