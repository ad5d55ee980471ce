/*
 * Shows a right-aligned, dialog-like panel of material attributes and returns the one the user
 * picks. The list is parsed from the JSON string in the "materialAtt" extra, and the entry whose
 * id matches "materialAttId" starts selected. Tapping an entry clears every entry with a different
 * id and toggles the tapped one, so normally at most one is selected. The confirm button returns
 * the chosen id in "materialAttId" with RESULT_OK. Touching outside the panel closes it with no
 * result set.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MoreAttrAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.entity.FilterAttr;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAttrActivity extends TitleBarActivity {
    private ArrayList<FilterAttr> attrs=new ArrayList<>();
    private RecyclerView attrList;
    private MoreAttrAdapter adapter;
    private String selectedAttId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_attr);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080-pixel-wide screen gives a 972-pixel window.
        p.width = (int) (dm.widthPixels * 0.9);    //宽度设置为屏幕的0.9

        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.RIGHT);//设置靠右对齐
        setFinishOnTouchOutside(true);//设置点击dialog外部任意区域关闭Dialog
        // attrs is filled before initView creates the adapter over that same list, so the first
        // layout already shows every parsed entry.
        initData();
        initView();
    }

    @Override
    protected void setupExtraViews(ImageView leftIcon, ImageView rightIcon,
                                   TextView rightTextView) {
        super.setupExtraViews(leftIcon, rightIcon, rightTextView);
        rightTextView.setText("确定");
        rightTextView.setVisibility(View.VISIBLE);
    }

    private void initData(){
        Intent intent = getIntent();
        String attStr=intent.getStringExtra("materialAtt");
        // When this extra is absent, the value is null and the equals check below never matches,
        // so nothing starts selected.
        selectedAttId=intent.getStringExtra("materialAttId");
        JSONObject jsonObject=DecryptionUtils.transtoObject(attStr);
        JSONStatus status=JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0){
            try {
                JSONArray attArr = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
                // A null or empty array leaves attrs empty and the list blank.
                if (attArr != null && attArr.length() > 0){
                    for (int i = 0; i < attArr.length(); i++){
                        JSONObject attObj = attArr.getJSONObject(i);
                        FilterAttr filterAttr=new FilterAttr(attObj);
                        if (filterAttr.getMaterialAttId().equals(selectedAttId)){
                            filterAttr.setSelect(true);
                        }
                        attrs.add(filterAttr);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(){
        attrList=findViewById(R.id.recyclerview);
        attrList.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MoreAttrAdapter(MoreAttrActivity.this, R.layout.layout_more_attr,attrs);
        attrList.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                FilterAttr filterAttr=attrs.get(position);
                for (int j=0;j<attrs.size();j++){
                    // Entries are compared by id, not position, so any other entry sharing the
                    // tapped entry's id keeps its state.
                    if (!filterAttr.getMaterialAttId().equals(attrs.get(j).getMaterialAttId())){
                        attrs.get(j).setSelect(false);
                    }
                }
                // Toggling lets a second tap on the selected entry clear it, leaving nothing
                // selected.
                filterAttr.setSelect(!filterAttr.isSelect());
                // The adapter receives the same list object again, so it redraws with the changed
                // selection flags.
                adapter.setData(attrs);
            }
        });
    }

    @Override
    protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // The first selected entry wins. If none is selected, "" is returned, as the filter
        // screen holds for no attribute.
        selectedAttId="";
        for (FilterAttr attr:attrs){
            if (attr.isSelect()){
                selectedAttId=attr.getMaterialAttId();
                break;
            }
        }
        Intent intent=new Intent();
        intent.putExtra("materialAttId",selectedAttId);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected String getTitleText() {
        return "物资属性";
    }
}
