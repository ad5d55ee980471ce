/*
 * Shows a read-only bottom dialog that summarises an equipment application, with six text views
 * for the application info and a RecyclerView listing economic-analysis rows. The constructor
 * inflates the layout and binds the views, and the caller then fills the dialog through setData.
 * ContentAdapter draws the rows from the list the dialog keeps in ecomicItems. Tapping the OK
 * button or the ll_confirm container closes the dialog, and nothing is reported back.
 */
package com.cn.tc.client.eetopin.entity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;

import java.util.ArrayList;

public class EquipConfirmDialog extends Dialog {

    private LinearLayout llConfirm;
    private Context context;

    private TextView developItem;//开发项目名称
    private TextView patientNum;//预计可收治病人数量
    private TextView costIncome;//成本收益
    private TextView guarantee;//是否保障成功或者必须成功
    private TextView satisfyRequire;//需要满足的其他条件
    private TextView costIncomeTime;//成本回收周期预计
    private TextView btnOk;//确定按钮
    private RecyclerView rvContent;

    private final LayoutInflater mInflater;

    /**
     * Owned by the dialog and handed by reference to each adapter it builds, so this list is what
     * the RecyclerView reads; setData refills it in place rather than replacing it.
     */
    private ArrayList<ApplyEquipEconomicsItem> ecomicItems = new ArrayList<>();

    public EquipConfirmDialog(@NonNull Context context) {
        this(context, R.style.BottomDialogStyle);
    }

    /**
     * Views are bound inside the constructor, so setData can be called as soon as the dialog
     * exists, before show().
     */
    public EquipConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        initView();
        initData();
    }

    private void initData() {

    }

    /**
     * The two listeners set up here are the only ways the content closes the dialog, and both only
     * dismiss it.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_equip_confirm, null, false);
        setContentView(view);

        llConfirm = (LinearLayout) view.findViewById(R.id.ll_confirm);
        developItem = view.findViewById(R.id.tv_developItem);
        patientNum = view.findViewById(R.id.tv_patientNum);
        costIncome = view.findViewById(R.id.tv_costIncome);
        guarantee = view.findViewById(R.id.tv_guarantee);
        satisfyRequire = view.findViewById(R.id.tv_satisfyRequire);
        costIncomeTime = view.findViewById(R.id.tv_costIncomeTime);
        btnOk = view.findViewById(R.id.btn_OK);
        rvContent = view.findViewById(R.id.rv_content);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The container click also dismisses, so tapping the container area closes the dialog just
        // as the OK button does.
        llConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private ContentAdapter mAdapter;

    /**
     * 设置数据
     */
    public void setData(EquipApplyInfo equipApplyInfo, ArrayList<ApplyEquipEconomicsItem> ecomicItems) {
        // A null info object leaves the six text views showing whatever they held before.
        if (equipApplyInfo != null) {
            developItem.setText(equipApplyInfo.getDevelopItem());
            patientNum.setText(equipApplyInfo.getPatientNum());
            costIncome.setText(equipApplyInfo.getCostIncome());
            guarantee.setText(equipApplyInfo.getGuarantee());
            satisfyRequire.setText(equipApplyInfo.getSatisfyRequire());
            costIncomeTime.setText(equipApplyInfo.getCostIncomeTime());
        }

        // Only a non-empty list rebuilds the rows; passing null or an empty list keeps the
        // previous adapter and its rows on screen. Rows are copied into the dialog's own list, so
        // later changes to the caller's list do not reach the adapter, though the item objects
        // themselves are shared.
        if (ecomicItems != null && ecomicItems.size() > 0) {
            this.ecomicItems.clear();
            this.ecomicItems.addAll(ecomicItems);
            // Each call sets a fresh vertical LinearLayoutManager and a new ContentAdapter, so the
            // RecyclerView is fully reset to the new rows.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvContent.setLayoutManager(layoutManager);
            mAdapter = new ContentAdapter(context, this.ecomicItems);
            rvContent.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the economic-analysis rows: one row per list entry, each inflated from
     * layout_confirm_content and filled with five fields of an ApplyEquipEconomicsItem.
     */
    class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
        private Context context;
        private ArrayList<ApplyEquipEconomicsItem> datalist;

        public ContentAdapter(Context context, ArrayList<ApplyEquipEconomicsItem> datalist) {
            this.context = context;
            this.datalist = datalist;
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ApplyEquipEconomicsItem bean = datalist.get(position);
            // A null entry still counts as a row but is left unbound, so a recycled holder keeps
            // the texts of the row it last showed.
            if (bean == null) {
                return;
            }
            holder.tv_developItem.setText(bean.getDevelopItem());//开发项目名称
            holder.tv_incomeStandard.setText(bean.getIncomeStandard());//收治标准
            holder.tv_prePatientNum.setText(bean.getPrePatientNum());//预计收治病例-每年
            holder.tv_costCharge.setText(bean.getCostCharge());//收费标准
            holder.tv_profit.setText(bean.getProfit());//收益
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params, while RecyclerView does the attaching itself.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_confirm_content, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Caches the five TextViews of one row so that binding does not look them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_developItem;//开发项目名称
            private TextView tv_incomeStandard;//收治标准
            private TextView tv_prePatientNum;//预计收治病例-每年
            private TextView tv_costCharge;//收费标准
            private TextView tv_profit;//收益

            public ViewHolder(View itemView) {
                super(itemView);
                tv_developItem = itemView.findViewById(R.id.tv_developItem);
                tv_incomeStandard = itemView.findViewById(R.id.tv_incomeStandard);
                tv_prePatientNum = itemView.findViewById(R.id.tv_prePatientNum);
                tv_costCharge = itemView.findViewById(R.id.tv_costCharge);
                tv_profit = itemView.findViewById(R.id.tv_profit);
            }
        }
    }
}
