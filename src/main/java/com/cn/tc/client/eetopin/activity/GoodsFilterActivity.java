/*
 * Shows a right-aligned filter panel, 90% of the screen wide, for narrowing a goods list by
 * account class, material attribute, supplier companies and price range. initData decodes three
 * JSON payloads from the intent into three lists and flags the entries that match the incoming
 * ids; initView then trims long lists, binds them to 3-column grids and wires the click handlers.
 * For attributes and companies, selection lives both in each entry's flag and in the materialAttId
 * and companyIds strings, and the handlers keep the two in step; the account class is read back
 * only from the flags. Confirm returns the chosen values in a RESULT_OK intent. The "more" tiles
 * open full lists under request codes 101 and 100, and onActivityResult merges their answers back.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.FilterAscriptionAdapter;
import com.cn.tc.client.eetopin.adapter.FilterAttrAdapter;
import com.cn.tc.client.eetopin.adapter.FilterCompanyAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.entity.FilterAscription;
import com.cn.tc.client.eetopin.entity.FilterAttr;
import com.cn.tc.client.eetopin.entity.FilterCompany;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFilterActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView typeRecyclerView, attrRecyclerView, companyRecyclerView;
    private FilterAscriptionAdapter ascriptionAdapter;
    private FilterAttrAdapter attrAdapter;
    private FilterCompanyAdapter companyAdapter;
    /**
     * Backing lists handed to the adapters; initView may shorten the attribute and company lists,
     * and the click handlers index into these same objects by position.
     */
    List<FilterAscription> ascriptionList = new ArrayList<>();
    List<FilterAttr> attrList = new ArrayList<>();
    List<FilterCompany> companyList = new ArrayList<>();
    /**
     * accountClassId only seeds the initial class flag. companyIds is a comma-separated list of
     * contact company ids, and materialAtt keeps the raw attribute JSON so the "more" page can
     * show the full list.
     */
    private String accountClassId, materialAttId, companyIds, materialAtt;
    /**
     * Incoming price bounds, used only to prefill the two inputs.
     */
    String startPrice, endPrice;
    private EditText startPriceEdit, endPriceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_filter);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // For example, a 1080px-wide screen gives a 972px panel.
        params.width = (int) (dm.widthPixels * 0.9); // 宽度为屏幕的0.9
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.RIGHT); // 设置靠右对齐
        // Tapping the uncovered strip outside the panel closes it with no result set.
        setFinishOnTouchOutside(true); // 设置点击外面空白处Activity关闭
        initData();
        initView();
    }


    /**
     * Each payload goes through DecryptionUtils.transtoObject and is used only when its status
     * code is 0. A JSONException stops that list at the failing element, keeping the entries added
     * before it.
     */
    private void initData() {

        materialAtt = getIntent().getStringExtra("materialAtt");
        String materialAscription = getIntent().getStringExtra("materialAscription");
        String materialCompany = getIntent().getStringExtra("materialCompany");

        accountClassId = getIntent().getStringExtra("accountClassId");
        materialAttId = getIntent().getStringExtra("materialAttId");
        companyIds = getIntent().getStringExtra("contactCompanyIds");

        startPrice = getIntent().getStringExtra("startPrice");
        endPrice = getIntent().getStringExtra("endPrice");


        JSONObject jsonObject = DecryptionUtils.transtoObject(materialAscription);
        JSONArray array;
        if (JsonUtils.getStatus(jsonObject).getStatus_code() == 0) {
            try {
                array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        FilterAscription filterAscription = new FilterAscription(object);
                        // equals is called on the entry's id, so a missing incoming id simply
                        // matches nothing.
                        if (filterAscription.getAccountClassId().equals(accountClassId)) {
                            filterAscription.setSelect(true);
                        }
                        ascriptionList.add(filterAscription);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsonObject = DecryptionUtils.transtoObject(materialAtt);
        if (JsonUtils.getStatus(jsonObject).getStatus_code() == 0) {
            try {
                array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        FilterAttr filterAttr = new FilterAttr(object);
                        if (filterAttr.getMaterialAttId().equals(materialAttId)) {
                            filterAttr.setSelect(true);
                        }
                        attrList.add(filterAttr);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsonObject = DecryptionUtils.transtoObject(materialCompany);
        if (JsonUtils.getStatus(jsonObject).getStatus_code() == 0) {
            try {
                array = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        FilterCompany filterCompany = new FilterCompany(object);
                        applyCompanySelection(filterCompany);

                        companyList.add(filterCompany);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Prefills non-empty prices, trims oversized lists, attaches the adapters and wires the
     * selection handlers.
     */
    private void initView() {
        NestedScrollView nestedScrollView = findViewById(R.id.nestedscrollview);
        ImmersionBar.setTitleBar(this, nestedScrollView);

        typeRecyclerView = findViewById(R.id.recyclerview_type);
        attrRecyclerView = findViewById(R.id.recyclerview_attr);
        companyRecyclerView = findViewById(R.id.recyclerview_company);
        TextView reset = findViewById(R.id.tv_reset);
        startPriceEdit = findViewById(R.id.et_startPrice);
        endPriceEdit = findViewById(R.id.et_endprice);

        if (!TextUtils.isEmpty(startPrice)) {
            startPriceEdit.setText(startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            endPriceEdit.setText(endPrice);
        }

        TextView confirm = findViewById(R.id.tv_confirm);
        reset.setOnClickListener(this);
        confirm.setOnClickListener(this);

        GridLayoutManager typeLayoutManager = new GridLayoutManager(this,3);
        GridLayoutManager attrLayoutManager = new GridLayoutManager(this,3);
        GridLayoutManager companyLayoutManager = new GridLayoutManager(this,3);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        attrRecyclerView.setLayoutManager(attrLayoutManager);
        companyRecyclerView.setLayoutManager(companyLayoutManager);

        // More than 18 entries become the first 17 plus a "more" tile, so the grid shows at most
        // 18 tiles (6 rows of 3). With 25 attributes, 8 are hidden behind the tile; exactly 18 are
        // all shown.
        if (attrList.size() > 18) {
            List<FilterAttr> temp = new ArrayList<>(attrList.subList(0, 17));
            attrList.clear();
            attrList.addAll(temp);
            attrList.add(new FilterAttr("-1", "\u66F4\u591A\u7269\u8D44\u5C5E\u6027", true));//更多物资属性
        }
        if (companyList.size() > 18) {
            List<FilterCompany> temp = new ArrayList<>(companyList.subList(0, 17));
            companyList.clear();
            companyList.addAll(temp);
            companyList.add(new FilterCompany("-1", "\u66F4\u591A\u4F9B\u5E94\u5546", true));//更多供应商
        }

        ascriptionAdapter = new FilterAscriptionAdapter(R.layout.item_filter, ascriptionList);
        attrAdapter = new FilterAttrAdapter(R.layout.item_filter, attrList);
        companyAdapter = new FilterCompanyAdapter(R.layout.item_filter, companyList);

        typeRecyclerView.setAdapter(ascriptionAdapter);
        attrRecyclerView.setAdapter(attrAdapter);
        companyRecyclerView.setAdapter(companyAdapter);

        // Single selection that can be cleared: entries with a different id are unflagged, then
        // the clicked one toggles, so clicking the selected class leaves none selected.
        ascriptionAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                FilterAscription item = ascriptionList.get(position);
                for (int i = 0; i < ascriptionList.size(); i++) {
                    if (!item.getAccountClassId().equals(ascriptionList.get(i).getAccountClassId())) {
                        ascriptionList.get(i).setSelect(false);
                    }
                }

                item.setSelect(!item.isSelect());
                ascriptionAdapter.notifyDataSetChanged();

            }
        });

        attrAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A "more" tile opens the full attribute list; any other tile works as single
                // selection with clearing, like the class grid.
                FilterAttr item = attrList.get(position);
                if (item.isMore()){//更多
                    openMoreAttr();
                }else {
                    for (int i = 0; i < attrList.size(); i++) {
                        if (!item.getMaterialAttId().equals(attrList.get(i).getMaterialAttId())) {
                            attrList.get(i).setSelect(false);
                        }
                    }
                    // The id is taken when the tile goes from unselected to selected and cleared
                    // when it is deselected, before the flag flips below.
                    if (!item.isSelect()){
                        materialAttId = item.getMaterialAttId();
                    }else {
                        materialAttId = "";
                    }
                    item.setSelect(!item.isSelect());
                    attrAdapter.notifyDataSetChanged();
                }

            }
        });

        // Companies are multi-select and kept as a comma-joined id string. Deselecting removes the
        // whole id from the list, e.g. "3,12,5" minus "12" gives "3,5".
        companyAdapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FilterCompany item = companyList.get(position);
                if (item.isMore()){//更多
                    openMoreSupplier();
                }else {
                    if (!item.isSelect()) {
                        if (TextUtils.isEmpty(companyIds)) {
                            companyIds = item.getContactCompanyId();
                        } else {
                            companyIds = companyIds + ","+item.getContactCompanyId();
                        }
                    } else {
                        // remove(Object) deletes only the first id string equal to the clicked
                        // one.
                        List<String> ids = new ArrayList<>(Arrays.asList(companyIds.split(",")));
                        ids.remove(item.getContactCompanyId());
                        companyIds = TextUtils.join(",", ids);
                    }
                    item.setSelect(!item.isSelect());
                    companyAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Flags the entry when its id appears in companyIds; for example, "3,12" selects the entry
     * with id "12". It never clears a flag on a miss, so callers needing fresh state clear it
     * first, as onActivityResult does. companyIds must not be null.
     */
    private void applyCompanySelection(FilterCompany filterCompany) {
        String[] companyArray = companyIds.split(",");
        if (companyArray == null || companyArray.length == 0) {
            filterCompany.setSelect(false);
            return;
        }
        for (int j = 0; j < companyArray.length; j++) {
            if (filterCompany.getContactCompanyId().equals(companyArray[j])) {
                filterCompany.setSelect(true);
                break;
            }
        }
    }

    /**
     * Reads both price inputs, picks the first flagged class, normalizes the company list and
     * returns everything to the caller before closing.
     */
    private void confirmFilter() {
        String startPrice = startPriceEdit.getText().toString();
        String endPrice = endPriceEdit.getText().toString();
        // Price bounds are compared as numbers but returned as typed, swapped when reversed: 50
        // and 20 give start 20, end 50. Values that do not parse as doubles are returned unswapped.
        if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
            try {
                double start = Double.parseDouble(startPrice);
                double end = Double.parseDouble(endPrice);
                if (end < start) {
                    String temp = endPrice;
                    endPrice = startPrice;
                    startPrice = temp;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // An empty class id means no class is selected.
        String classId = "";
        for (FilterAscription item : ascriptionList) {
            if (item.isSelect()) {
                classId = item.getAccountClassId();
                break;
            }
        }

        // Splitting and rejoining drops trailing empty pieces, so "3,5," is returned as "3,5".
        String[] contractCompanyArray = companyIds.split(",");
        StringBuffer contactCompany = new StringBuffer();
        for (int i = 0; i < contractCompanyArray.length; i++) {
            contactCompany.append(contractCompanyArray[i]);
            if (i != contractCompanyArray.length - 1)
                contactCompany.append(",");
        }

        Intent intent = new Intent();
        // The result uses the same extra keys that initData reads.
        intent.putExtra("accountClassId", classId);
        intent.putExtra("materialAttId", materialAttId);
        intent.putExtra("contactCompanyIds", contactCompany.toString());
        intent.putExtra("startPrice", startPrice);
        intent.putExtra("endPrice", endPrice);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Clears both id strings, every flag and both price inputs, then refreshes the grids and
     * broadcasts "reset_filter". The panel stays open and returns nothing until confirm is
     * pressed.
     */
    private void resetFilter() {
        companyIds = "";
        materialAttId = "";
        startPrice = "";
        endPrice = "";
        for (FilterAscription item : ascriptionList) {
            item.setSelect(false);
        }
        for (FilterAttr item : attrList) {
            item.setSelect(false);
        }
        for (FilterCompany item : companyList) {
            item.setSelect(false);
        }

        startPriceEdit.setText(startPrice);
        endPriceEdit.setText(endPrice);
        ascriptionAdapter.setData(ascriptionList);
        attrAdapter.setData(attrList);
        companyAdapter.setData(companyList);

        Intent intent = new Intent("reset_filter");
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 100:
                // Replaces companyIds with the supplier page's answer and rebuilds every company
                // flag from it, clearing each flag first because applyCompanySelection only sets
                // flags.
                if (RESULT_OK == resultCode && data != null) {
                    companyIds = data.getStringExtra("contactCompanyIds");
                    for (int i = 0; i < companyList.size(); i++) {
                        FilterCompany item = companyList.get(i);
                        item.setSelect(false);
                        applyCompanySelection(item);
                    }
                    companyAdapter.notifyDataSetChanged();
                }
                break;
            case 101:
                if (RESULT_OK == resultCode && data != null) {
                    // If the returned id is not among the trimmed tiles, no tile is flagged, but
                    // materialAttId still carries it into confirmFilter.
                    materialAttId = data.getStringExtra("materialAttId");
                    for (int i = 0; i < attrList.size(); i++) {
                        if (!materialAttId.equals(attrList.get(i).getMaterialAttId())) {
                            attrList.get(i).setSelect(false);
                        }else {
                            attrList.get(i).setSelect(true);
                        }
                    }
                    attrAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    /**
     * Sends the current attribute id and the raw attribute JSON; the answer arrives in
     * onActivityResult under code 101.
     */
    private void openMoreAttr() {
        Intent intent = new Intent(this, MoreAttrActivity.class);
        intent.putExtra("materialAttId", materialAttId);
        intent.putExtra("materialAtt", materialAtt);
        startActivityForResult(intent, 101);
    }


    /**
     * Sends the current comma-separated company ids; the answer arrives in onActivityResult under
     * code 100.
     */
    private void openMoreSupplier() {
        Intent intent = new Intent(this, MoreSupplierActivity.class);
        intent.putExtra("contactCompanyIds", companyIds);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                resetFilter();
                break;
            case R.id.tv_confirm:
                confirmFilter();
                break;
        }
    }
}
