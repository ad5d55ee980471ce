/*
 * Builds an OrderHospital with one detail entry by hand and passes it as the hospitalOrder extra
 * to the inpatient orders screen. It taps the first row's show-more and checks the expanded
 * content rows in order: first the ordering doctor, then the ending doctor, each with its label
 * and name.
 */
package com.cn.tc.client.eetopin.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.UserTap;
import com.cn.tc.client.eetopin.entity.OrderHospital;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The inpatient orders screen, opened with the order that CheckHospitalOrderActivity fetched. */
@RunWith(RobolectricTestRunner.class)
public class HospitalOrderActivityTest {

    /** An order's "show more" names the doctor who ordered it and the one who ended it. */
    @Test
    public void showMoreNamesTheEndingDoctor() {
        OrderHospital.DetailBean detail = new OrderHospital.DetailBean();
        detail.doctorAdviceName = "静脉输液";
        // With status 3 and a terminatorName set, the screen is expected to list the ending doctor
        // as the second expanded row.
        detail.status = "3";
        detail.doctorName = "王医生";
        detail.terminatorName = "李医生";
        OrderHospital order = new OrderHospital();
        // The order holds exactly one detail, so its row is child 0 of the RecyclerView.
        order.detail = new ArrayList<>();
        order.detail.add(detail);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HospitalOrderActivity.class).putExtra("hospitalOrder", order);
        HospitalOrderActivity screen = Robolectric.buildActivity(HospitalOrderActivity.class, start).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);

        // The content rows are looked up inside ll_content after the tap, so what is checked is
        // the expanded block: child 0 must be the ordering doctor and child 1 the ending doctor.
        UserTap.tap(UserTap.seen(list.getChildAt(0)).findViewById(R.id.tv_showMore));
        ViewGroup rows = list.getChildAt(0).findViewById(R.id.ll_content);
        assertEquals("开单医生", UserTap.read(rows.getChildAt(0).findViewById(R.id.tv_label)));
        assertEquals("王医生", UserTap.read(rows.getChildAt(0).findViewById(R.id.tv_info)));
        assertEquals("结束医生", UserTap.read(rows.getChildAt(1).findViewById(R.id.tv_label)));
        assertEquals("李医生", UserTap.read(rows.getChildAt(1).findViewById(R.id.tv_info)));
    }
}
