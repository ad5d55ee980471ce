/*
 * Shows hospital stay records through BaseQuickAdapter with the item_hospital_record layout,
 * calling convert for each bound item. The office name is always set. Bed number, ward and
 * admission date each appear as a label and value pair only when the value is non-empty, and the
 * status text is colored by its code.
 */
package com.cn.tc.client.eetopin.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.HospitalRecordBean;

import java.util.List;

public class HospitalRecordAdapter extends BaseQuickAdapter<HospitalRecordBean, BaseViewHolder> {

    public HospitalRecordAdapter(List<HospitalRecordBean> rulesItems) {
        super(R.layout.item_hospital_record, rulesItems);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HospitalRecordBean item) {
        helper.setText(R.id.tv_keshi, item.getOfficeName());
        // BaseViewHolder.setGone takes a visible flag: false sets GONE and true sets VISIBLE. The
        // label and the value are toggled together so an empty field leaves no stray label.
        if (TextUtils.isEmpty(item.getBedNo())) {
            helper.setGone(R.id.chuanghao_content, false);
            helper.setGone(R.id.chuanghao, false);
        } else {
            helper.setGone(R.id.chuanghao_content, true);
            helper.setGone(R.id.chuanghao, true);
            helper.setText(R.id.chuanghao_content, item.getBedNo());
        }
        if (TextUtils.isEmpty(item.getInpatientWardName())) {
            helper.setGone(R.id.bingqu_content, false);
            helper.setGone(R.id.bingqu, false);
        } else {
            helper.setGone(R.id.bingqu_content, true);
            helper.setGone(R.id.bingqu, true);
            helper.setText(R.id.bingqu_content, item.getInpatientWardName());
        }
        if (TextUtils.isEmpty(item.getHospitalizeDate())) {
            helper.setGone(R.id.ruyuandate_content, false);
            helper.setGone(R.id.ruyuandate, false);
        } else {
            helper.setGone(R.id.ruyuandate_content, true);
            helper.setGone(R.id.ruyuandate, true);
            helper.setText(R.id.ruyuandate_content, item.getHospitalizeDate());
        }

        // Code "1" colors the text FF943D and code "2" colors it 52CC9B. Other codes leave the
        // text color as it was, and the hex strings are parsed on every bind.
        if (item.getStatus().equals("1")) {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#FF943D"));
        } else if (item.getStatus().equals("2")) {
            helper.setTextColor(R.id.tv_state, Color.parseColor("#52CC9B"));
        }
        // The status text comes from getStatus_txt whatever the code.
        helper.setText(R.id.tv_state, item.getStatus_txt());
    }

}
