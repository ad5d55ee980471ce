/*
 * Collects a search key and returns it to the caller as the searchKey extra with RESULT_OK; the
 * cancel button finishes without a result. The field opens pre-filled from the caller's searchStr
 * extra and focused, and the soft keyboard is toggled 200 ms after the views are set up.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.gyf.immersionbar.ImmersionBar;

public class EquipmentSearchActivity extends BaseActivity implements View.OnClickListener {

    private String searchKey;
    private EditText searchEdit;
    private TextView cancelButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchequpment);
        initView();
        initData();
        ImmersionBar.setTitleBar(this, findViewById(R.id.layout_search));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }

    private void initData() {
        searchKey = getIntent().getStringExtra("searchStr");
        searchEdit.setText(searchKey);
        if (!TextUtils.isEmpty(searchKey)) {
            // Puts the cursor after the pre-filled key, so typing continues it; this is skipped
            // for a null or empty key.
            searchEdit.setSelection(searchKey.length());
        }
    }

    private void initView() {
        searchEdit = findViewById(R.id.edt_search);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        new Handler().postDelayed(() -> showSoftKeyboard(), 200);

        // The search action and key events from the field are handled by onSearchAction.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }

    private void showSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // A result is returned when a key event came with the action, or for the search action key. Empty text is returned
        // as well, which the caller shows as the hint. Returning false leaves default handling in
        // place.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                Intent intent = new Intent();
                intent.putExtra("searchKey", v.getText().toString());
                // RESULT_OK is the -1 that EquipmentActivity checks under request code 1 before it
                // reloads the list.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        return false;
    }

}
