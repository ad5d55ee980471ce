/*
 * Shows a searchable list of symptoms passed in through the launching intent and opens
 * RecommendOfficeActivity for the one tapped. onCreate finds the views, then builds the adapter
 * over filteredSymptoms, then registers a broadcast receiver. Typing, the search key and the
 * cancel button all lead to filterSymptoms, which refills filteredSymptoms from allSymptoms and
 * refreshes the adapter. A tap is resolved against filteredSymptoms, so positions refer to the
 * list as currently filtered. The receiver closes the screen when the triage success action
 * arrives, and onDestroy unregisters it.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.SymptomAdapter;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.SymptomItem;
import com.mellanix.base.utils.KeyboardUtils;

import java.util.ArrayList;

public class TriageSymptomListActivity extends TitleBarActivity {

    private LinearLayout      backgroundLayout;
    private EditText          searchEdit;
    private TextView          cancelView;
    private RecyclerView      symptomList;
    private SymptomAdapter    adapter;
    /**
     * allSymptoms holds the full list from the intent. filteredSymptoms is created here and is the
     * list object handed to the adapter, and the code below only clears and refills it, never
     * reassigning it.
     */
    private ArrayList<SymptomItem> allSymptoms,filteredSymptoms = new ArrayList<>();;

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "分诊导医";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sympomlist);
        // initView must run before initData, because initData attaches the adapter to symptomList,
        // which initView looks up.
        initView();
        initData();
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerFinishReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(finishReceiver);
    }

    /**
     * Matching is a plain case-sensitive substring test on the trimmed keyword: "ache" keeps
     * "headache" but not "Ache". A keyword of only spaces trims to empty and restores the full
     * list.
     */
    private void filterSymptoms() {
        String keyword = searchEdit.getText().toString().trim();
        filteredSymptoms.clear();
        if (TextUtils.isEmpty(keyword)) {
            filteredSymptoms.addAll(allSymptoms);
        } else {
            for (SymptomItem item : allSymptoms) {
                if (item.getSymptomName().contains(keyword)) {
                    filteredSymptoms.add(item);
                }
            }
        }
        // Refreshes the adapter after the same list object given to it in initData has been
        // refilled in place.
        adapter.notifyDataSetChanged();
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_TRIAGE_APPIONT_SUCCESS");
        // Registering with this permission string limits delivery to senders that hold it.
        registerReceiver(finishReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the triage appointment success action closes the list; a missing intent or
            // action is ignored.
            if(intent != null && intent.getAction() != null && intent.getAction().equals("ACTION_TRIAGE_APPIONT_SUCCESS")){
                finish();
            }
        }
    };

    private void initData() {
        allSymptoms = new ArrayList<>();
        // allSymptoms starts as an empty list and is replaced by the "data" extra when an intent
        // is present, and its items are copied into filteredSymptoms so the first view shows
        // everything.
        if (getIntent() != null) {
            allSymptoms = (ArrayList<SymptomItem>) getIntent().getSerializableExtra("data");
            filteredSymptoms.addAll(allSymptoms);
        }
        adapter = new SymptomAdapter(this, filteredSymptoms, new ItemClickCallback() {
            @Override
            public void callback(Object result) {
                // The adapter reports the tapped position as an Integer. Anything else is ignored,
                // as is a position outside filteredSymptoms, for example 5 when only 3 items
                // match.
                if (!(result instanceof Integer)) {
                    return;
                }
                int index = (int) result;
                if (!(index >= 0 && index < filteredSymptoms.size())) {
                    return;
                }
                SymptomItem item = filteredSymptoms.get(index);
                // 跳转到下一个页面并传递被点击的对象
                Intent intent = new Intent(TriageSymptomListActivity.this, RecommendOfficeActivity.class);
                intent.putExtra("symptom", item);
                startActivity(intent);
            }
        });
        symptomList.setAdapter(adapter);
    }

    private void initView() {

        backgroundLayout = findViewById(R.id.ll_background);
        // Tapping the background hides the soft keyboard without clearing the search text.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(searchEdit);
            }
        });
        searchEdit = findViewById(R.id.et_search);
        cancelView = findViewById(R.id.tv_cancel);
        symptomList = findViewById(R.id.rvSymptom);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        symptomList.setLayoutManager(manager);
        symptomList.setNestedScrollingEnabled(false);

        // 监听输入框内容变化
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button is shown only while the trimmed text is non-empty.
                String keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    cancelView.setVisibility(View.VISIBLE);
                } else {
                    cancelView.setVisibility(View.GONE);
                }
                // 根据关键字过滤条目并更新列表
                filterSymptoms();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 进行搜索操作
                    filterSymptoms();
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after filtering.
                return false;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button and restores
                // the full list.
                searchEdit.setText("");
                KeyboardUtils.hideKeyboard(searchEdit);
            }
        });
    }

    @Override
    protected void setupTitleView(TextView titleText) {
        super.setupTitleView(titleText);
    }
}
