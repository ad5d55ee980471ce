package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.entity.BranchBySymptomItem;
import com.cn.tc.client.eetopin.entity.OfficeBySymptomItem;
import com.cn.tc.client.eetopin.listener.CouponSelectListener;

/**
 * A branch tapped in RecommendOfficeActivity becomes the selected one: its address row and its
 * offices replace the office list, and its coordinates are kept, as for the first branch shown.
 */
class HospitalSelectListener implements CouponSelectListener {
    private final RecommendOfficeActivity activity;

    HospitalSelectListener(RecommendOfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (position < 0 || position >= activity.branches.size()) {
            return;
        }
        activity.branches.get(activity.selectedIndex).setSelected(false);
        BranchBySymptomItem branch = activity.branches.get(position);
        branch.setSelected(true);
        activity.selectedIndex = position;
        activity.hospitalAdapter.notifyDataSetChanged();

        activity.offices.clear();
        OfficeBySymptomItem addressRow = new OfficeBySymptomItem(null);
        addressRow.setOfficeName(branch.getAddress());
        activity.offices.add(addressRow);
        activity.latitude = branch.getLatitude();
        activity.longitude = branch.getLongitude();
        activity.offices.addAll(branch.getOfficeList());
        activity.officeAdapter.notifyDataSetChanged();
    }
}
