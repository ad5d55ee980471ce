/*
 * Shows a right-aligned panel of supplier companies where the user can tick several and return
 * their ids. initData reads the preselected ids, plus the SCM account and office stored for the
 * current user. loadCompanies then requests companies 50 at a time and keeps requesting until the
 * collected count reaches the server's total. showCompanies assigns first letters, sorts the list,
 * gives the side bar its distinct section keys, marks the preselected ids and hands everything to
 * the adapter. Each tap toggles one company, and confirm returns the selected ids joined by commas
 * in "contactCompanyIds".
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.SupplierAdapter;
import com.cn.tc.client.eetopin.custom.SideBar;
import com.cn.tc.client.eetopin.entity.FilterCompany;
import com.cn.tc.client.eetopin.entity.JSONPage;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.ScmAccountInfo;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.SPUtils;
import com.cn.tc.client.eetopin.utils.SupplierComparator;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreSupplierActivity extends TitleBarActivity {
    private ArrayList<FilterCompany> companies=new ArrayList<>();
    private SideBar sideBar;
    private ListView contactListView;
    private SupplierAdapter contactAdapter;
    private SupplierComparator supplierComparator=new SupplierComparator();
    /**
     * Starts at 1 and grows by one for each extra page loadCompanies requests. It is never reset,
     * so loading happens once per screen.
     */
    private int pageIndex=1;
    private int pageSize=50;
    private ScmAccountInfo scmAccount;
    private ScmAccountInfo.HospitalOfficesBean hospitalOffice;
    /**
     * A comma-separated id string from the intent, such as "3,7". It may be null or empty.
     */
    private String selectedCompanyIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_supplier);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (dm.widthPixels * 0.9);    //宽度设置为屏幕的0.9

        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.RIGHT);//设置靠右对齐
        setFinishOnTouchOutside(true);//设置点击dialog外部任意区域关闭Dialog

        // Views are bound first because showCompanies uses sideBar and contactAdapter. initData
        // must run before loadCompanies, because the request reads scmAccount and hospitalOffice.
        initView();
        initData();
        loadCompanies();
    }

    @Override
    protected void setupExtraViews(ImageView leftIcon, ImageView rightIcon,
                                   TextView rightTextView) {
        super.setupExtraViews(leftIcon, rightIcon, rightTextView);
        rightTextView.setText("确定");
        rightTextView.setVisibility(View.VISIBLE);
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
        // For example, if the selected companies have ids "3" and "7", the result is "3,7". With
        // nothing selected it is "".
        String contactCompanyIds="";
        for (FilterCompany company:companies){
            if (company.isSelect()){
                if (TextUtils.isEmpty(contactCompanyIds)){
                    contactCompanyIds=company.getContactCompanyId();
                }else{
                    contactCompanyIds+=","+company.getContactCompanyId();
                }
            }
        }
        Intent intent=new Intent();
        intent.putExtra("contactCompanyIds",contactCompanyIds);
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    protected String getTitleText() {
        return "供应商";
    }

    private void fillFirstLetters(ArrayList<FilterCompany> companies){
        for (FilterCompany company:companies){
            String firstChar= AppUtils.getFirstLetter(company.getGeneralName());
            company.setFirstLetter(firstChar);
        }
    }

    private void loadCompanies(){

        // Each request carries the stored account and office details, along with the current page
        // index and page size.
        HttpClient.post(this, Configuration.HTTP_SCMHOST + "Material/GetContactCompanyByPage", RequestParams
                        .contactCompanyByPage(scmAccount.getAccountId(), scmAccount.getHospitalId(),
                                scmAccount.getHospitalName(), hospitalOffice.getOfficeId(), hospitalOffice
                                        .getOfficeName(), scmAccount.getGroupHospitalId(), scmAccount
                                        .getParentHospitalId(), scmAccount.getParentHospitalName(),
                                scmAccount.getStaffId(), scmAccount.getUserName(), pageIndex, pageSize),
                new ResponseCallback() {

                    @Override
                    public void onResponseSuccess(String result) {
                        JSONObject rs = DecryptionUtils.transtoObject(result);
                        if (rs == null) {
                            EETOPINApplication.showToast2("网络错误！");
                            return;
                        }
                        JSONStatus status = JsonUtils.getStatus(rs);
                        if (status.getStatus_code() == 0) {
                            try {
                                // Each page is appended to companies, so the list grows across the
                                // chain of requests.
                                JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(rs);
                                JSONPage jsonPage = JsonUtils.getPageInfo(rs);
                                if (bizobj != null && bizobj.length() > 0) {
                                    for (int i = 0; i < bizobj.length(); i++) {
                                        JSONObject rsObj = bizobj.getJSONObject(i);
                                        FilterCompany c=new FilterCompany(rsObj);
                                        companies.add(c);
                                    }
                                }
                                // Pages load one after another, each requested from the previous
                                // response. With a total of 120, the counts go 50, 100, 120 over
                                // three pages, and the third response calls showCompanies.
                                if (jsonPage.getTotal_items() > companies.size()) {
                                    pageIndex++;
                                    loadCompanies();
                                } else {
                                    showCompanies();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On a nonzero status, the server's message is shown and the list is
                            // never displayed.
                            EETOPINApplication.showToast2(status.getError_msg());
                        }
                    }

                    @Override
                    public void onResponseFail(String msg) {
                    }
                });
    }

    private void showCompanies(){
        // Letters must be filled before getSectionKeys reads them through getFirstLetter.
        fillFirstLetters(companies);

        Collections.sort(companies,supplierComparator);
        sideBar.setArray(getSectionKeys(companies));
        sideBar.setVisibility(View.VISIBLE);
        // Every preselected id is compared against every company. A company whose id appears among
        // them is marked selected; the others keep their current state.
        if (!TextUtils.isEmpty(selectedCompanyIds)){
            String[] companyIds=selectedCompanyIds.split(",");
            if(companyIds.length>0){
                for (int i=0;i<companies.size();i++){
                    for (String companyId:companyIds){
                        if (companyId.equals(companies.get(i).getContactCompanyId())){
                            companies.get(i).setSelect(true);
                        }
                    }
                }
            }
        }
        contactAdapter.updateData(companies,"");
    }

    private void initData(){
        Intent intent=getIntent();
        selectedCompanyIds=intent.getStringExtra("contactCompanyIds");
        // The user id read from preferences forms both storage keys. For example, user "12" reads
        // "SCM_ACCOUNT12" and "SCM_OFFICE12".
        String accountId = SharedPrefs.getInstance(this).getString("userId", "");
        scmAccount = SPUtils.getSCMAccount(MoreSupplierActivity.this, "SCM_ACCOUNT" + accountId);
        hospitalOffice = SPUtils.getSCMOffice(MoreSupplierActivity.this, "SCM_OFFICE"+accountId);
    }

    private void initView() {
        sideBar = (SideBar) findViewById(R.id.sidebar);
        contactListView = (ListView) findViewById(R.id.contacts_listView);
        contactAdapter=new SupplierAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object obj) {
                // The adapter reports the tapped position as an Integer. Any other object, or an
                // index outside companies, is ignored.
                if (!(obj instanceof Integer)) return;
                int index = (int) obj;
                if (index<0||index>=companies.size()) return;
                FilterCompany c=companies.get(index);
                c.setSelect(!c.isSelect());
                contactAdapter.updateData(companies,"");
            }
        });
        contactListView.setAdapter(contactAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // entry in that section, and the list does not scroll.
                int position = contactAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    contactListView.setSelection(position);
                }
            }
        });
    }

    /**
     * Builds one sort key per company in list order, then drops repeats while keeping the
     * first-seen order. For example, the keys K1, K1, K2 become K1, K2. Because showCompanies
     * sorts first, the side bar shows the keys in list order.
     */
    public ArrayList<String> getSectionKeys(ArrayList<FilterCompany> companies) {
        ArrayList<String> keys = new ArrayList<String>();
        for (FilterCompany company:companies) {
            keys.add(AppUtils.getSortKey(company.getFirstLetter()));
        }
        Set<String> areaListSet = new HashSet<String>();
        List<String> distityAreaList = new ArrayList<String>();
        for (String ai : keys) {
            if (areaListSet.add(ai)) {
                distityAreaList.add(ai);
            }
        }
        // The same list object is refilled with the distinct keys and returned.
        keys.clear();
        keys.addAll(distityAreaList);
        return keys;
    }
}
