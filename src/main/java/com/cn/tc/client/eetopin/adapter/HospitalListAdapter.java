package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.HospitalListItem;

import java.util.ArrayList;

/**
 * The hospital (brand) list of the record and report screens: the rows of
 * {@link ReportHospitalListAdapter}, filled through setData/setItems.
 */
public class HospitalListAdapter extends ReportHospitalListAdapter {

    public HospitalListAdapter(Context context) {
        super(context);
    }

    public void setData(ArrayList<HospitalListItem> hospitals) {
        refresh(hospitals);
    }

    public void setItems(ArrayList<HospitalListItem> hospitals) {
        refresh(hospitals);
    }
}
