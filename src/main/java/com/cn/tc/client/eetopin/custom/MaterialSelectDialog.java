/*
 * Bottom-sheet dialog, built in code, where the user picks one material from a single-choice list,
 * edits a yyyy-MM month prefilled with the current month and types a count. setData fills the list
 * and stores the listener. The confirm button runs confirm, which checks the three inputs in
 * order. On the first failure it shows a toast and leaves the dialog open; otherwise it dismisses
 * the dialog and reports the chosen MaterialInfo with the month and count strings.
 */
package com.cn.tc.client.eetopin.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn.tc.client.eetopin.entity.MaterialInfo;
import com.cn.tc.client.eetopin.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 耗材选择对话框：选一种耗材（型号、规格），填写申领月份（yyyy-MM）和数量，确定后交给监听者。
 */
public class MaterialSelectDialog extends Dialog {

    /** 选定了耗材、月份和数量 */
    public interface OnMaterialSelectListener {
        /**
         * month has passed the four-digits-dash-two-digits check, and count is the trimmed text
         * left unparsed, so leading zeros such as "05" reach the listener as typed.
         */
        void onMaterialSelected(MaterialInfo materialInfo, String month, String count);
    }

    private final ListView listView;
    private final EditText monthEdit;
    private final EditText countEdit;
    /**
     * Kept in the same order as the list rows, so the checked row position indexes straight into
     * it.
     */
    private final List<MaterialInfo> materials = new ArrayList<>();
    private OnMaterialSelectListener listener;

    public MaterialSelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Height 0 with weight 1 lets the list take the space left over, keeping the inputs and
        // the button below it on screen.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        monthEdit = new EditText(context);
        monthEdit.setHint("申领月份 yyyy-MM");
        monthEdit.setText(new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date()));
        root.addView(monthEdit);
        countEdit = new EditText(context);
        countEdit.setHint("数量");
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(countEdit);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 可选的耗材及选定后的监听 */
    public void setData(List<MaterialInfo> list, OnMaterialSelectListener listener) {
        this.listener = listener;
        materials.clear();
        // Clearing first makes each call replace the choices instead of appending to them; list
        // must not be null.
        materials.addAll(list);
        List<String> names = new ArrayList<>();
        for (MaterialInfo info : materials) {
            names.add(info.getMaterialModel() + " " + info.getMaterialSpec());
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
    }

    private void confirm() {
        int position = listView.getCheckedItemPosition();
        String month = monthEdit.getText().toString().trim();
        String count = countEdit.getText().toString().trim();
        if (position == ListView.INVALID_POSITION || position >= materials.size()) {
            ToastUtils.show("请选择耗材");
            return;
        }
        if (!month.matches("\\d{4}-\\d{2}")) {
            ToastUtils.show("请填写申领月份");
            return;
        }
        // Only an all-zero count is refused: "000" fails, "007" passes.
        if (TextUtils.isEmpty(count) || count.matches("0+")) {
            ToastUtils.show("请填写数量");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onMaterialSelected(materials.get(position), month, count);
        }
    }
}
