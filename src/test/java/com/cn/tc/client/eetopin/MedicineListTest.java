/*
 * Creates and binds one row of HospitalMedicineAdapter by hand, with no RecyclerView or layout
 * pass, and checks the collapsed row. It then clicks the "tv_more_less" toggle and binds the same
 * position again. The expanded block and the toggle's label are expected to change only after this
 * second bind, so the toggled state must last between binds.
 */
package com.cn.tc.client.eetopin;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.adapter.HospitalMedicineAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.HospitalMedicineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The discharge-medicine list: rows by type through CommonRvAdapter, and the "显示更多" toggle. */
@RunWith(RobolectricTestRunner.class)
public class MedicineListTest {

    @Test
    public void rowShowsTheMedicineAndTheToggleExpandsIt() {
        HospitalMedicineBean bean = new HospitalMedicineBean();
        bean.setDays("7");
        List<HospitalMedicineBean> list = new ArrayList<>();
        list.add(bean);
        // getItemType always returns 1, so each row uses the medicine layout. Any other type would
        // inflate the no-data layout.
        HospitalMedicineAdapter adapter = new HospitalMedicineAdapter(list, new CommonRvAdapter.ItemTypeCallback<HospitalMedicineBean>() {
            @Override
            public int getLayoutRes(int viewType) {
                return viewType == 1 ? R.layout.item_hospital_chuyuandaiyao : R.layout.layout_nodata;
            }

            @Override
            public int getItemType(int position, HospitalMedicineBean item) {
                return 1;
            }
        });
        // The bare FrameLayout serves only as the parent for inflation, so the checks read text
        // and visibility, not sizes.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CommonRvViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        assertEquals("7", ((TextView) holder.getView(R.id.tv_days)).getText().toString());
        // A freshly bound row starts collapsed, with its extra block GONE.
        assertEquals(View.GONE, holder.getView(R.id.ll_content_more).getVisibility());

        holder.getView(R.id.tv_more_less).performClick();
        // Binding position 0 again applies the toggled state to the views.
        adapter.onBindViewHolder(holder, 0);

        assertEquals(View.VISIBLE, holder.getView(R.id.ll_content_more).getVisibility());
        // When the row is expanded, the toggle's label becomes "收起".
        assertEquals("收起", ((TextView) holder.getView(R.id.tv_more_less)).getText().toString());
    }
}
