/*
 * Lists the medical records passed in by DataToChainBaseActivity under the holder's name and a
 * masked ID card number. Tapping an item opens ChainRecordDetailActivity for that record; the
 * import button opens password entry in mode 3, or password setup first when no trade password
 * exists. A static field exposes the live instance to other code.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.MedicalListAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.DataToChainMedicalItem;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DataToChainMedicalListActivity extends TitleBarActivity {

    private NoDataView noDataView;
    private ListView medicalListView;
    private Button importButton;
    private MedicalListAdapter adapter;
    private ArrayList<DataToChainMedicalItem> medicalItems = new ArrayList<>();
    private String cardName, cardNo;
    private SharedPrefs prefs;
    private TextView cardNameView;
    private TextView cardNoView;
    private LinearLayout buttonLayout;

    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so an
     * older instance being destroyed does not clear a newer one.
     */
    public static DataToChainMedicalListActivity activeInstance;

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "数据上链";
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datatochain_meidicallist);
        // initView must precede initData because initData attaches the adapter to the list view;
        // refreshView needs both the views and the adapter.
        activeInstance = this;
        initView();
        initData();
        refreshView();
    }

    @Override
    protected void onDestroy() {
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    private void refreshView() {
        cardNameView.setText(cardName);
        // The card number is shown masked via AppUtils.idCardReplaceWithStar, while the full
        // number is still passed on to the detail screen.
        cardNoView.setText(AppUtils.idCardReplaceWithStar(cardNo));
        // An empty list shows the no-data view and hides the import buttons; otherwise the
        // reverse.
        if (medicalItems.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        adapter.setData(medicalItems);
    }

    private void initData() {
        prefs = SharedPrefs.get("sharedpref", this);
        if (getIntent() != null) {
            // Replaces the initial empty list with the intent's "list" extra; the keys match the
            // bundle built by DataToChainBaseActivity, including the capitalised "CardNo".
            medicalItems = (ArrayList<DataToChainMedicalItem>) getIntent().getSerializableExtra("list");
            cardName = getIntent().getStringExtra("cardName");
            cardNo = getIntent().getStringExtra("CardNo");
        }
        // The adapter reports the clicked item position
        adapter = new MedicalListAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object obj) {
                // Ignores callbacks whose argument is not an Integer or whose position falls
                // outside medicalItems, e.g. position 5 with 5 items.
                if (!(obj instanceof Integer)) {
                    return;
                }
                int position = (Integer) obj;
                if (position < 0 || position >= medicalItems.size()) {
                    return;
                }
                Intent intent = new Intent(DataToChainMedicalListActivity.this, ChainRecordDetailActivity.class);
                intent.putExtra("cardName", cardName);
                // The detail screen receives the number under lowercase "cardNo", unlike the key
                // this screen reads.
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("medicalItem", (Serializable) medicalItems.get(position));
                startActivity(intent);
            }
        });
        medicalListView.setAdapter(adapter);
    }

    private void initView() {
        noDataView = (NoDataView) findViewById(R.id.nodata_layout);
        noDataView.setText("无需更新，您的链上数据已是最新");
        medicalListView = (ListView) findViewById(R.id.medical_list);
        importButton = (Button) findViewById(R.id.btn_import);
        cardNameView = (TextView) findViewById(R.id.tv_name);
        cardNoView = (TextView) findViewById(R.id.tv_cardno);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);
        importButton.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code from the import click's password setup; on success this screen
        // finishes and password entry opens in mode 3.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                finish();
                Intent intent = ChainPwdActivity.newIntent(this, 3);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_import:
                String isSetPwd = prefs.getString("is_set_password", "");
                // "1" means a trade password exists; any other stored value sends the user to set
                // one first.
                if (isSetPwd.equals("1")) {
                    Intent intent = ChainPwdActivity.newIntent(this, 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ChainSetPwdActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }
}
