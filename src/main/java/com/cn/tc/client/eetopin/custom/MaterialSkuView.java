/*
 * Picker that chooses one MaterialInfo from a list by five attributes: unit, company general name,
 * produce area, model and spec. setList collects each attribute's distinct values in first-seen
 * order, adds one SkuItemLayout row per attribute and starts selected with an empty value per row.
 * The code relies on four orders matching: the row index, the order of the map's keys, the order
 * of each built steps list and the index into selected. After each change from a row, selected is
 * updated, the rows are reset, re-enabled from the SKUs that fit the other choices and given their
 * selection again. SkuSelectListener is then told either the matching SKU or the single attribute
 * change.
 */
package com.cn.tc.client.eetopin.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cn.tc.client.eetopin.callback.SkuSelectListener;
import com.cn.tc.client.eetopin.entity.MaterialAttr;
import com.cn.tc.client.eetopin.entity.MaterialInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MaterialSkuView extends LinearLayout implements SkuItemLayout.OnAttrSelectListener {

    /**
     * Vertical column holding one SkuItemLayout per attribute row.
     */
    private LinearLayout container;
    private SkuSelectListener selectionListener;
    private List<MaterialInfo> skus;
    /**
     * One entry per row, in row order; an empty value means nothing is chosen in that row.
     */
    private List<MaterialAttr> selected;

    public MaterialSkuView(Context context) {
        super(context);
        initView(context, null);
    }

    public MaterialSkuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Rows live in an inner vertical container, which this layout holds as its only child.
        container = new LinearLayout(context, attrs);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        addView(container);
    }

    private void refreshSelectable() {
        // Zero or one row goes to fillFirstRow, which does nothing when there are no SKUs; the
        // normal five rows go to updateOptions.
        if (container.getChildCount() <= 1) {
            fillFirstRow();
        } else {
            updateOptions();
        }
    }

    /**
     * 刷新可选择的选项
     */
    private void updateOptions() {

        // In each row i, a value is enabled when some SKU has it in position i and agrees with
        // every choice made in the other rows. Row i's own choice is skipped, so its alternatives
        // stay enabled.
        for (int i = 0; i < container.getChildCount(); i++) {
            SkuItemLayout sil = ((SkuItemLayout) container.getChildAt(i));

            for (int k = 0; k < skus.size(); k++) {

                MaterialInfo sku = skus.get(k);
                String maxUnit = sku.getMaterialUnit();
                String id = sku.getCompanyGeneralName();
                String country = sku.getProduceArea();
                String type = sku.getMaterialModel();
                String spec = sku.getMaterialSpec();
                List<MaterialAttr> steps = new ArrayList<>();//创建List集合存储MaterialAttr对象
                steps.add(new MaterialAttr("单位", maxUnit));//保存名称和子名称
                steps.add(new MaterialAttr("供应商", id));//保存名称和子名称
                steps.add(new MaterialAttr("产地", country));//保存名称和子名称
                steps.add(new MaterialAttr("型号", type));//保存名称和子名称
                steps.add(new MaterialAttr("规格", spec));//保存名称和子名称

                // 计算冲突，true 为冲突，反之不冲突
                boolean conflict = false;
                // Example: with unit chosen as box, a SKU with unit bag conflicts for every row
                // except the unit row, so its supplier, area and other values stay disabled unless
                // another SKU offers them.
                for (int j = 0; j < selected.size(); j++) {
                    if (i != j) {
                        MaterialAttr sta = selected.get(j);
                        if(!"".equals(sta.getValue()) && !selected.get(j).getValue().equals(steps.get(j).getValue())) {
                            conflict = true;
                            break;
                        }
                    }
                }

                if(!conflict) {
                    sil.enableOption(steps.get(i).getValue());
                }
            }
        }
    }

    /**
     * Returns null until every row has a value. After that it returns the first SKU whose five
     * name/value pairs all equal the selection, or null if none does.
     */
    public MaterialInfo getSelectedSku() {

        if(!isAllSelected()){
            return null;
        }

        MaterialInfo rst = null;
        for (MaterialInfo sku : skus) {
            String maxUnit = sku.getMaterialUnit();
            String id = sku.getCompanyGeneralName();
            String country = sku.getProduceArea();
            String type = sku.getMaterialModel();
            String spec = sku.getMaterialSpec();
            List<MaterialAttr> steps = new ArrayList<>();//创建List集合存储MaterialAttr对象
            steps.add(new MaterialAttr("单位", maxUnit));//保存名称和子名称
            steps.add(new MaterialAttr("供应商", id));//保存名称和子名称
            steps.add(new MaterialAttr("产地", country));//保存名称和子名称
            steps.add(new MaterialAttr("型号", type));//保存名称和子名称
            steps.add(new MaterialAttr("规格", spec));//保存名称和子名称

            boolean equals = true;
            for (int i = 0; i < steps.size(); i++) {
                // steps and selected are compared by index, which works because both follow the
                // attribute order.
                if (!isSameAttr(steps.get(i), selected.get(i))) {
                    equals = false;
                }
            }

            if (equals) {
                rst = sku;
                break;
            }
        }
        return rst;
    }

    private boolean isSameAttr(MaterialAttr step, MaterialAttr selectedStep) {
        return step.getName().equals(selectedStep.getName())
                && step.getValue().equals(selectedStep.getValue());
    }

    private void fillFirstRow() {
        SkuItemLayout sil = ((SkuItemLayout) container.getChildAt(0));

        for (int j = 0; j < skus.size(); j++) {
            MaterialInfo sku = skus.get(j);
            String maxUnit = sku.getMaterialUnit();
            String id = sku.getCompanyGeneralName();
            String country = sku.getProduceArea();
            String type = sku.getMaterialModel();
            String spec = sku.getMaterialSpec();
            List<MaterialAttr> steps = new ArrayList<>();//创建List集合存储MaterialAttr对象
            steps.add(new MaterialAttr("单位", maxUnit));//保存名称和子名称
            steps.add(new MaterialAttr("供应商", id));//保存名称和子名称
            steps.add(new MaterialAttr("产地", country));//保存名称和子名称
            steps.add(new MaterialAttr("型号", type));//保存名称和子名称
            steps.add(new MaterialAttr("规格", spec));//保存名称和子名称
            // Enables the unit value of every SKU.
            sil.enableOption(steps.get(0).getValue());
        }
    }

    /**
     * Also returns true when selected is empty.
     */
    private boolean isAllSelected(){
        for (MaterialAttr materialAttr : selected) {
            if(TextUtils.isEmpty(materialAttr.getValue())){
                return false;
            }
        }
        return true;
    }


    private void applySelections(){
        for (int i = 0; i < container.getChildCount(); i++) {
            SkuItemLayout sil = (SkuItemLayout) container.getChildAt(i);
            sil.setSelectedAttr(selected.get(i));
        }
    }

    private void clearRows(){
        for (int i = 0; i < container.getChildCount(); i++) {
            SkuItemLayout sil = (SkuItemLayout) container.getChildAt(i);
            sil.resetOptions();
        }
    }

    /**
     * Keeps the list itself, not a copy, and rebuilds the rows and the selection from scratch, so
     * earlier choices are dropped.
     */
    public void setList(List<MaterialInfo> skus) {
        this.skus = skus;
        container.removeAllViews();

        Map<String, List<String>> sv = groupAttributes(skus);

        selected = new LinkedList<>();
        int index = 0;
        for (Map.Entry<String, List<String>> entry : sv.entrySet()) {
            SkuItemLayout sil = new SkuItemLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            sil.setLayoutParams(params);
            sil.bindData(index, entry.getKey(), entry.getValue());
            sil.setListener(this);

            container.addView(sil);
            // Each row starts with an empty value under its attribute name.
            selected.add(new MaterialAttr(entry.getKey(), ""));
            index++;
        }

        // Uses the same reset, enable and apply sequence that runs after every selection.
        clearRows();
        refreshSelectable();
        applySelections();
    }

    private Map<String, List<String>> groupAttributes(List<MaterialInfo> skuList) {
        // LinkedHashMap keeps keys in insertion order, which fixes the row order to the five names
        // in the order they are put below.
        Map<String, List<String>> rst = new LinkedHashMap<>();
        for (MaterialInfo sku : skuList) {
            String maxUnit = sku.getMaterialUnit();
            String id = sku.getCompanyGeneralName();
            String country = sku.getProduceArea();
            String type = sku.getMaterialModel();
            String spec = sku.getMaterialSpec();
            // Keys are created on the first SKU only; an empty list yields an empty map and no
            // rows.
            if (!rst.containsKey("单位")) {
                rst.put("单位", new LinkedList<String>());
            }
            if (!rst.containsKey("供应商")) {
                rst.put("供应商", new LinkedList<String>());
            }
            if (!rst.containsKey("产地")) {
                rst.put("产地", new LinkedList<String>());
            }
            if (!rst.containsKey("型号")) {
                rst.put("型号", new LinkedList<String>());
            }
            if (!rst.containsKey("规格")) {
                rst.put("规格", new LinkedList<String>());
            }
            // Each value is added only once, in first-seen order; contains is a linear scan of the
            // LinkedList.
            if (!rst.get("单位").contains(maxUnit)) {
                rst.get("单位").add(maxUnit);
            }
            if (!rst.get("供应商").contains(id)) {
                rst.get("供应商").add(id);
            }
            if (!rst.get("产地").contains(country)) {
                rst.get("产地").add(country);
            }
            if (!rst.get("型号").contains(type)) {
                rst.get("型号").add(type);
            }
            if (!rst.get("规格").contains(spec)) {
                rst.get("规格").add(spec);
            }
        }
        return rst;
    }

    public void setListener(SkuSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onSelectionChanged(int row, boolean isSelected, MaterialAttr attr) {
        // Selecting replaces the row's entry with attr; deselecting blanks the value of the entry
        // already held.
        if(isSelected){
            selected.set(row, attr);
        } else {
            selected.get(row).setValue("");
        }

        // State is rebuilt from selected after every change rather than patched.
        clearRows();
        refreshSelectable();
        applySelections();
        if(isAllSelected()){
            // selectionListener must be set before any row reports a change, because it is called
            // without a null check. getSelectedSku can still return null when no SKU has the
            // chosen combination.
            selectionListener.onSkuSelected(getSelectedSku());
        } else {
            if(isSelected){
                selectionListener.onAttrSelected(attr);
            }else{
                selectionListener.onAttrUnselected(attr);
            }
        }
    }
}
