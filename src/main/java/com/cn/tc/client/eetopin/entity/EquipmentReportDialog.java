/*
 * Collects an equipment application in a bottom dialog: six edit fields for the application info,
 * plus a list of economic-analysis rows that the user can add to and delete from. Each row is
 * inflated from layout_item_xiaoyifenxi into llContent and tracked in ecomicViews under an id
 * taken from the ecomicId counter. On OK the dialog dismisses. Then, if a CallBack was set through
 * setCallBackListener, it reads the six fields and every tracked row and passes them to report.
 * setData refills the form for editing and rebuilds the rows from scratch.
 */
package com.cn.tc.client.eetopin.entity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.cn.tc.client.eetopin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EquipmentReportDialog extends Dialog {

    private LinearLayout rlDlg;
    private Context context;

    private EditText developItem;//开发项目名称
    private EditText patientNum;//预计可收治病人数量
    private EditText costIncome;//成本收益
    private EditText guarantee;//是否保障成功或者必须成功
    private EditText satisfyRequire;//需要满足的其他条件
    private EditText costIncomeTime;//成本回收周期预计
    private TextView btnOk;//确定按钮
    private TextView btnDelete;//删除ecomic条目

    private final LayoutInflater mInflater;

    /**
     * Scratch references shared by addEcomicView and getEcomicItems; after either runs, they point
     * at the fields of the last row handled, not at any fixed row.
     */
    private EditText ecomic_developItem;//开发项目名称
    private EditText ecomic_incomeStandard;//收治标准
    private EditText ecomic_prePatientNum;//预计收治病例-每年
    private EditText ecomic_costCharge;//收费标准
    private EditText ecomic_profit;//收益
    /**
     * Row views keyed by the id stored in their delete button's tag; a row is removed from this
     * map and from llContent together, so the map mirrors the rows on screen.
     */
    private HashMap<Integer, View> ecomicViews = new HashMap<>();
    /**
     * Next row id; it only grows, so deleted ids are not reused, and only setData sets it back to
     * 0.
     */
    private int ecomicId = 0;
    /**
     * Rebuilt from the rows by getEcomicItems each time OK is pressed; it is not updated while
     * rows are edited.
     */
    private ArrayList<ApplyEquipEconomicsItem> ecomicItems = new ArrayList<>();

    private LinearLayout llContent;
    private RelativeLayout rlXiaoyi;

    /**
     * 回调接口对象
     */
    private CallBack mCallback;

    public EquipmentReportDialog(@NonNull Context context) {
        this(context, R.style.BottomDialogStyle);
    }

    /**
     * initView runs here and already adds one blank row with id 0, so a fresh dialog starts with a
     * single row whose delete button is disabled.
     */
    public EquipmentReportDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        initView();
        initData();
    }

    /**
     * 回调方法
     */
    public interface CallBack {
        /**
         * Receives the six field texts untrimmed, and the rows as a new list built at the moment
         * OK is pressed.
         */
        public void report(String developItem, String patientNum, String costIncome, String guarantee, String satisfyRequire, String costIncomeTime, ArrayList<ApplyEquipEconomicsItem> ecomicItems);
    }

    private void initData() {

    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_equip_report, null, false);
        setContentView(view);

        rlDlg = (LinearLayout) view.findViewById(R.id.rl_dlg);
        developItem = view.findViewById(R.id.edt_developItem);
        patientNum = view.findViewById(R.id.edt_patientNum);
        costIncome = view.findViewById(R.id.edt_costIncome);
        guarantee = view.findViewById(R.id.edt_guarantee);
        satisfyRequire = view.findViewById(R.id.edt_satisfyRequire);
        costIncomeTime = view.findViewById(R.id.edt_costIncomeTime);
        btnOk = view.findViewById(R.id.btn_OK);
        llContent = view.findViewById(R.id.content_xiaoyi);
        rlXiaoyi = view.findViewById(R.id.rl_xiaoyifenxi);
        TextView btnAdd = view.findViewById(R.id.btnAdd);

        // The blank starting row gets id 0, and the rule that disables delete for id 0 means the
        // user cannot remove it.
        addEcomicView(null);

        //添加收益分析
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a blank row the same way addEcomicView(null) does. Example: on a fresh
                // dialog ecomicId is 1 here, so the new row is tagged 1, its delete button is
                // enabled, and the counter moves to 2.
                final View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_xiaoyifenxi, null);
                btnDelete = (TextView) itemView.findViewById(R.id.btnDelete);
                btnDelete.setTag(ecomicId);
                if ((int) btnDelete.getTag() == 0) {
                    btnDelete.setEnabled(false);
                } else {
                    btnDelete.setEnabled(true);
                }
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from the clicked button's tag rather than from the shared
                        // btnDelete field, which by now points at the newest row's button.
                        int ecomicId = (int) v.getTag();
                        llContent.removeView(ecomicViews.get(ecomicId));
                        ecomicViews.remove(ecomicId);
                    }
                });
                llContent.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ecomicViews.put(ecomicId, itemView);
                ecomicId++;
            }
        });

        // The dialog is dismissed before the fields are read; with no callback set, OK only closes
        // the dialog and the input is dropped.
        btnOk.setOnClickListener(v -> {
            dismiss();
            if (mCallback != null) {
                String s_developItem = developItem.getText().toString();
                String s_patientNum = patientNum.getText().toString();
                String s_costIncome = costIncome.getText().toString();
                String s_guarantee = guarantee.getText().toString();
                String s_satisfyRequire = satisfyRequire.getText().toString();
                String s_costIncomeTime = costIncomeTime.getText().toString();
                ArrayList<ApplyEquipEconomicsItem> ecomicItems = getEcomicItems();
                mCallback.report(s_developItem, s_patientNum, s_costIncome, s_guarantee, s_satisfyRequire, s_costIncomeTime, ecomicItems);
            }
        });
        // Tapping the dialog's root closes it without calling the callback, so the input is
        // discarded.
        rlDlg.setOnClickListener(v -> {
            dismiss();
        });
    }

    //获取收益分析的所有内容
    private ArrayList<ApplyEquipEconomicsItem> getEcomicItems() {
        // Builds a fresh list on every call, one item per tracked row. Rows left blank still yield
        // items, filled with empty strings. The order follows HashMap iteration, which the map
        // does not tie to the order in which rows were added.
        ecomicItems = new ArrayList<>();
        for (Map.Entry<Integer, View> integerViewEntry : ecomicViews.entrySet()) {
            // The cast needs each row layout's root to be a RelativeLayout; any other root throws
            // ClassCastException here.
            RelativeLayout itemView = (RelativeLayout) integerViewEntry.getValue();
            ecomic_developItem = itemView.findViewById(R.id.edt_developItem);
            ecomic_incomeStandard = itemView.findViewById(R.id.edt_incomeStandard);
            ecomic_prePatientNum = itemView.findViewById(R.id.edt_prePatientNum);
            ecomic_costCharge = itemView.findViewById(R.id.edt_costCharge);
            ecomic_profit = itemView.findViewById(R.id.edt_profit);
            String s_ecomic_developItem = ecomic_developItem.getText().toString().trim();
            String s_ecomic_incomeStandard = ecomic_incomeStandard.getText().toString().trim();
            String s_ecomic_prePatientNum = ecomic_prePatientNum.getText().toString().trim();
            String s_ecomic_costCharge = ecomic_costCharge.getText().toString().trim();
            String s_ecomic_profit = ecomic_profit.getText().toString().trim();
            // Row values are trimmed, unlike the six main fields, and the first constructor
            // argument is always an empty string.
            ecomicItems.add(new ApplyEquipEconomicsItem("",s_ecomic_developItem, s_ecomic_incomeStandard, s_ecomic_prePatientNum, s_ecomic_costCharge, s_ecomic_profit));
        }
        return ecomicItems;
    }

    /**
     * 添加收益分析的内容(带数据)
     */
    public void addEcomicView(ApplyEquipEconomicsItem ecomicItem) {
        // Tags this row with the current ecomicId and bumps the counter at the end, so consecutive
        // calls after a reset tag rows 0, 1, 2.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_item_xiaoyifenxi, null);
        ecomic_developItem = itemView.findViewById(R.id.edt_developItem);
        ecomic_incomeStandard = itemView.findViewById(R.id.edt_incomeStandard);
        ecomic_prePatientNum = itemView.findViewById(R.id.edt_prePatientNum);
        ecomic_costCharge = itemView.findViewById(R.id.edt_costCharge);
        ecomic_profit = itemView.findViewById(R.id.edt_profit);
        btnDelete = (TextView) itemView.findViewById(R.id.btnDelete);
        btnDelete.setTag(ecomicId);
        if ((int) btnDelete.getTag() == 0) {
            btnDelete.setEnabled(false);
        } else {
            btnDelete.setEnabled(true);
        }
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int ecomicId = (int) v.getTag();
                llContent.removeView(ecomicViews.get(ecomicId));
                ecomicViews.remove(ecomicId);
            }
        });

        // A null item gives a blank row, which is how initView creates the starting row.
        if (ecomicItem != null) {
            ecomic_developItem.setText(ecomicItem.getDevelopItem());//开发项目名称
            ecomic_incomeStandard.setText(ecomicItem.getIncomeStandard());//收治标准
            ecomic_prePatientNum.setText(ecomicItem.getPrePatientNum());//预计收治病例-每年
            ecomic_costCharge.setText(ecomicItem.getCostCharge());//收费标准
            ecomic_profit.setText(ecomicItem.getProfit());//收益
        }

        llContent.addView(itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ecomicViews.put(ecomicId, itemView);
        ecomicId++;
    }

    /**
     * 设置回调监听
     */
    public void setCallBackListener(CallBack callback) {
        this.mCallback = callback;
    }

    /**
     * 设置数据
     */
    public void setData(EquipApplyInfo equipApplyInfo, ArrayList<ApplyEquipEconomicsItem> ecomicItems) {
        // A null info object leaves the six fields as they were.
        if (equipApplyInfo != null) {
            developItem.setText(equipApplyInfo.getDevelopItem());
            patientNum.setText(equipApplyInfo.getPatientNum());
            costIncome.setText(equipApplyInfo.getCostIncome());
            guarantee.setText(equipApplyInfo.getGuarantee());
            satisfyRequire.setText(equipApplyInfo.getSatisfyRequire());
            costIncomeTime.setText(equipApplyInfo.getCostIncomeTime());
        }
        // Drops every row, including the starting blank one, and restarts numbering, so the first
        // item re-added gets id 0 and an undeletable row. With null or an empty list, the dialog
        // is left with no rows at all. Example: two items give rows 0 and 1, only row 1 is
        // deletable, and ecomicId ends at 2.
        llContent.removeAllViews();
        ecomicViews.clear();
        ecomicId = 0;
        if (ecomicItems != null && ecomicItems.size() > 0) {
            int size = ecomicItems.size();
            for (int i = 0; i < size; i++) {
                addEcomicView(ecomicItems.get(i));
            }
        }
    }

}
