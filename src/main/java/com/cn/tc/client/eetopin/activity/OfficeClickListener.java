/*
 * Turns a tapped row index into navigation, reading the activity's offices, branches,
 * selectedIndex, latitude, longitude and symptom fields directly. Row 0 becomes a map route from
 * two coordinate strings. Any other row becomes an office detail screen carrying that office, the
 * currently selected branch and the symptom. Input that is not an Integer or falls out of range
 * does nothing.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;

/**
 * A row of RecommendOfficeActivity's office list: row 0 (the selected branch's address) opens the
 * map route to the branch, any other row opens that office of the branch for the symptom.
 */
class OfficeClickListener implements ItemClickCallback {
    private final RecommendOfficeActivity activity;

    OfficeClickListener(RecommendOfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object obj) {
        // Only an Integer position is acted on; anything else is ignored.
        if (!(obj instanceof Integer)) {
            return;
        }
        int position = (Integer) obj;
        // Guards both list lookups below: with 3 offices, position 3 is dropped. An empty branch
        // list blocks every row, the map row included.
        if (position < 0 || position >= activity.offices.size() || activity.branches.isEmpty()) {
            return;
        }
        if (position == 0) {
            // A missing coordinate ends here with a toast, so the map is never opened without a
            // position.
            if (TextUtils.isEmpty(activity.latitude) || TextUtils.isEmpty(activity.longitude)) {
                EETOPINApplication.showToast2("抱歉，医院暂未设置位置信息");
                return;
            }
            Intent intent = new Intent(activity, Map_DaohangActivity.class);
            // The coordinates are stored as text, and a value that doesn't parse as a double, such
            // as "abc", silently cancels the route.
            try {
                intent.putExtra("latitude", Double.parseDouble(activity.latitude));
                intent.putExtra("longitude", Double.parseDouble(activity.longitude));
            } catch (NumberFormatException e) {
                return;
            }
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(activity, OfficeDetailActivity.class);
        intent.putExtra("officeInfo", activity.offices.get(position));
        // selectedIndex is not range-checked here, so it must point into branches.
        intent.putExtra("branchInfo", activity.branches.get(activity.selectedIndex));
        intent.putExtra("symptomInfo", activity.symptom);
        activity.startActivity(intent);
    }
}
