/*
 * Lets the user pick one symptom from a list passed in the Intent and returns the choice to the
 * caller. The list arrives as "diseaselist" and the preselected index as "checkedPosition", which
 * is -1 when absent, so no row is checked. SymptomAdapter2 draws a checked box on the row matching
 * its selected position. Tapping a row moves the check, puts the chosen SymptomItem and its index
 * in the result as "disease" and "checkedPosition" with RESULT_OK, and closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.SymptomItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DiseaseListActivity extends TitleBarActivity {


    /**
     * 患者病症详情
     */
    private ArrayList<SymptomItem> diseases;


    private ListView diseaseListView;
    private SymptomAdapter2 symptomAdapter;

    /**
     * Index of the row the caller preselected. It is -1 when the extra is missing, which matches
     * no row.
     */
    private int checkedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_list);
        StatusBarHelper.apply(this);
        // initView must come first, because initData sets the adapter on the list view it binds.
        initView();
        initData();
    }

    private void initData() {
        // The extra is cast unchecked, so the caller must send an ArrayList of SymptomItem under
        // this key.
        diseases = (ArrayList<SymptomItem>) getIntent().getSerializableExtra("diseaselist");
        checkedPosition = getIntent().getIntExtra("checkedPosition", -1);
        symptomAdapter = new SymptomAdapter2(this, diseases, checkedPosition);
        diseaseListView.setAdapter(symptomAdapter);
        diseaseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The returned index has the same meaning as the incoming checkedPosition extra,
                // so a caller can send it back to restore the check next time.
                if (diseases != null) {
                    symptomAdapter.setSelectedPosition(position);
                    // Refreshes the rows so the new check is drawn before the screen closes.
                    symptomAdapter.notifyDataSetInvalidated();
                    Intent data = new Intent();
                    data.putExtra("disease", (Serializable) diseases.get(position));
                    data.putExtra("checkedPosition", position);
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
        });
    }

    private void initView() {
        diseaseListView = findViewById(R.id.listview_diease);
    }

    @Override
    protected String getTitleText() {
        return "选择病症";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    /**
     * Plain adapter over the symptom list that holds one selected index. A row is drawn checked
     * only when its position equals that index.
     */
    class SymptomAdapter2 extends BaseAdapter {
        private ArrayList<SymptomItem> symptoms;
        private Context context;
        private int selectedPosition = -1;

        public SymptomAdapter2(Context context, ArrayList<SymptomItem> items, int checkedPosition) {
            this.context = context;
            symptoms = items;
            this.selectedPosition = checkedPosition;
        }


        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return symptoms.size();
        }

        @Override
        public Object getItem(int position) {
            return symptoms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through a ViewHolder tag, so the check icon is set on every bind
            // in both branches, which clears a stale check from a reused row.
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.layout_item_disease_list, null);
                holder.checkIcon = v.findViewById(R.id.iv_check);
                holder.diseaseNameText = v.findViewById(R.id.tv_disease);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            holder.diseaseNameText.setText(symptoms.get(position).getSymptomName());
            if (selectedPosition == position) {
                holder.checkIcon.setImageResource(R.drawable.check_box_push);
            } else {
                holder.checkIcon.setImageResource(R.drawable.check_box_normal);
            }

            return v;
        }

        class ViewHolder {
            TextView diseaseNameText;
            ImageView checkIcon;
        }

    }


    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }
}
