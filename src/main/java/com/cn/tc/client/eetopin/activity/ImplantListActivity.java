/*
 * Lists a patient's implant archives at one chosen hospital and lets the user switch either the
 * patient or the hospital. onCreate restores the last hospital id and name from shared preferences
 * and the patient from the intent, then loads the hospital list. When the saved id is in that
 * list, it becomes selectedBranch and implants are requested. Tapping the patient row fetches the
 * user's patients and opens PatientListActivity for result 0, and tapping the hospital row opens
 * BranchChooseActivity for result 1. Each result updates patient or selectedBranch and reloads,
 * onPause saves the hospital for the next launch, and tapping an archive opens
 * ImplantDetailActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.ImplantListAdapter;
import com.cn.tc.client.eetopin.custom.NoDataView;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.ImplantListItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImplantListActivity extends TitleBarActivity {
    private RelativeLayout layoutPatient;
    private ListView implantListView;
    private ImplantListAdapter implantAdapter;
    /**
     * Shared with implantAdapter through setList; handleImplants clears and refills it on each
     * successful load.
     */
    private ArrayList<ImplantListItem> implantItems = new ArrayList<>();
    /**
     * Hospital list from index/GetBranchList, kept so the hospital row can open the chooser
     * without another request once it is filled.
     */
    private ArrayList<BranchItem> branchList = new ArrayList<>();
    private RelativeLayout layoutHospital;
    private TextView tvHospital;
    private Patient patient;
    private String userId;
    private String branchName;
    /**
     * Hospital id and name restored from preferences in initData; they become selectedBranch only
     * if the id appears in the loaded hospital list.
     */
    private String branchId;
    private SharedPrefs prefs;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvPatient;
    private RelativeLayout layoutSelectPatient;
    private ImageView ivAdd;
    private RefreshLayout refreshLayout;
    private View footerView;
    private NoDataView noDataView;
    /**
     * The hospital whose implants are listed; both it and patient must be set before loadImplants
     * sends a request.
     */
    private BranchItem selectedBranch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_implant_list);
        // initView runs first because initData calls refreshPatientView, which toggles
        // refreshLayout and the patient views.
        initView();
        initData();
        loadBranches(false);

    }

    /**
     * 选择医院
     */
    private void openBranchChooser() {
        // Passes the cached list and the current choice; the result arrives in onActivityResult as
        // request code 1 with a branch extra.
        Intent intent = new Intent(this, BranchChooseActivity.class);
        intent.putExtra("branchlist", branchList);
        intent.putExtra("selectedBranch", selectedBranch);
        intent.putExtra("type", "12");
        startActivityForResult(intent, 1);
    }
    /**
     * open is true when the user asked for the chooser, which then opens after loading; false is
     * the startup path, which restores the saved hospital and loads implants.
     */
    private void loadBranches(boolean open) {
        HttpClient.request(this, Configuration.HTTP_HOST + "index/GetBranchList", RequestParams.branchList("12"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseString) {
                handleBranches(responseString,open);
            }

            @Override
            public void onResponseFail(String responseString) {
                // On the startup path a failed request still calls loadImplants, which only ends
                // the refresh because no hospital is chosen yet.
                if(!open){
                    loadImplants();
                }
            }
        });
    }

    /**
     * Rebuilds branchList from each reply; a null reply or a nonzero status shows a toast and
     * neither opens the chooser nor loads implants.
     */
    private void handleBranches(String responseString,boolean openSelect) {
        JSONObject data_jsonObj = DecryptionUtils.transtoObject(responseString);
        if (data_jsonObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(data_jsonObj);
        if (jsonStatus.getStatus_code() == 0) {
            JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(data_jsonObj);
            branchList.clear();
            if (bizobj_JSONArray != null) {
                for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                    BranchItem branchItem=new BranchItem(bizobj_JSONArray.optJSONObject(i));
                    branchList.add(branchItem);
                }
            }
            if(openSelect){
                if(branchList!=null&&branchList.size()>0){
                    openBranchChooser();
                }else{
                    EETOPINApplication.showToast2("暂无可选择的医院");
                }

            }else{
                // selectedBranch is rebuilt from the saved id and name rather than taken from the
                // list item, and stays null unless a loaded hospital's id equals the saved one;
                // for example, saved id B2 with list ids B1 and B2 gives a BranchItem of B2 and
                // the saved name.
                selectedBranch=null;
                if(branchList!=null){
                    for(int i=0;i<branchList.size();i++){
                        if(branchList.get(i).getBranchId().equals(branchId)){
                            selectedBranch=new BranchItem(branchId,branchName);
                            break;
                        }
                    }
                }
                if(selectedBranch!=null){
                    tvHospital.setText(selectedBranch.getBranchName());
                }
                // With no restored hospital loadImplants sends nothing and only calls finishRefresh().
                loadImplants();
            }

        } else {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    /**
     * refreshLayout.finishRefresh() is called on every path: missing patient or hospital, status "2", success
     * and failure.
     */
    private void loadImplants() {
        // Sends implant/list with the patient id and the hospital id; the reply is parsed into
        // implantItems before the list view and the no-data view are refreshed.
        if(patient!=null&&selectedBranch!=null){
            // patients with status "2" are not queried
            if(patient.getPatient_status().equals("2")){
                refreshLayout.finishRefresh();
                return;
            }
            HttpClient.request(this, Configuration.HTTP_HOST + "implant/list", RequestParams.implantList(patient.getPatient_id(),
                    selectedBranch.getBranchId()), new ResponseCallback() {
                @Override
                public void onResponseSuccess(String responseString) {
                    handleImplants(responseString);
                    // refreshImplantView runs even when handleImplants returned early, so the
                    // previous items stay on screen with the no-data view set to match them.
                    refreshImplantView();
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onResponseFail(String responseString) {
                    refreshLayout.finishRefresh();
                }
            });
        }else{
            refreshLayout.finishRefresh();
        }
        
    }

    /**
     * Turns a managePatient reply into Patient objects for the callback; an absent array gives an
     * empty list through onSuccess, while a null reply or a nonzero status goes to fail with a
     * message.
     */
    private void parsePatients(String responseString, PatientListCallback callback) {
        JSONObject data_jsonObj = DecryptionUtils.transtoObject(responseString);
        if (data_jsonObj == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(data_jsonObj);
        if (jsonStatus.getStatus_code() == 0) {
            List<Patient> list = new ArrayList<>();
            JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(data_jsonObj);
            if (bizobj_JSONArray != null) {
                for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                    Patient po = new Patient(bizobj_JSONArray.optJSONObject(i));
                    list.add(po);
                }
            }
            callback.onSuccess(list);
        } else {
            callback.fail(jsonStatus.getError_msg());
        }
    }

    /**
     * With a patient, shows its name and phone, enables pull-to-refresh and shows the default
     * avatar; without one, shows the prompt text, disables refresh and shows the add icon.
     */
    private void refreshPatientView() {
        if (patient != null) {
            layoutSelectPatient.setVisibility(View.VISIBLE);
            tvPatient.setVisibility(View.GONE);
            tvName.setText(patient.getPatient_name());
            tvPhone.setText(patient.getPatient_phone());
            refreshLayout.setEnableRefresh(true);
            ivAdd.setImageResource(R.drawable.morentouxiang);
        } else {
            layoutSelectPatient.setVisibility(View.GONE);
            tvPatient.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            ivAdd.setImageResource(R.drawable.tianjia);
        }
    }

    private void refreshImplantView() {
        // The no-data view is shown whenever the list is empty, including after a load that
        // returned no archives.
        if (implantItems != null && implantItems.size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
        implantAdapter.setList(implantItems);
    }

    /**
     * Restores the user id and saved hospital from the sharedpref store, and the patient from the
     * data extra, before the first hospital request; userId is later sent by fetchPatients.
     */
    private void initData() {
        prefs= SharedPrefs.getInstance("sharedpref", this);
        userId=prefs.getString("userId","");
        branchId=prefs.getString("implant_branchId","");
        branchName=prefs.getString("implant_branchName","");
        patient = (Patient) getIntent().getSerializableExtra("data");
        refreshPatientView();
        // Only an Integer within implantItems' bounds opens ImplantDetailActivity, passing the
        // patient plus the tapped archive's archiveId and hospitalId, which that screen reads as
        // intent extras.
        implantAdapter = new ImplantListAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object o) {
                if (!(o instanceof Integer)) {
                    return;
                }
                int position = (int) o;
                if (position < 0 || position >= implantItems.size()) {
                    return;
                }
                Intent intent = new Intent(ImplantListActivity.this, ImplantDetailActivity.class);
                intent.putExtra("patient", patient);
                intent.putExtra("archiveId", implantItems.get(position).getArchiveId());
                intent.putExtra("hospitalId", implantItems.get(position).getHospitalId());

                startActivity(intent);
            }
        });
        implantListView.setAdapter(implantAdapter);
    }

    private void initView() {
        // Inflated once with no parent so handleImplants can attach it later as the ListView
        // footer.
        footerView=LayoutInflater.from(this).inflate(R.layout.footview_data_over, null);
        noDataView=(NoDataView)findViewById(R.id.nodata);
        noDataView.setText("未在当前医院查到您的种植档案");
        implantListView=(ListView) findViewById(R.id.implant_listView);
        // initRefresh assigns refreshLayout, which refreshPatientView in initData then uses.
        initRefresh();
        ivAdd = (ImageView) findViewById(R.id.iv_tianjia);
        layoutPatient = (RelativeLayout) findViewById(R.id.layout_patinet);
        layoutSelectPatient = (RelativeLayout) findViewById(R.id.layout_select_patient);
        layoutHospital = (RelativeLayout) findViewById(R.id.layout_hospital);
        tvPatient = (TextView) findViewById(R.id.tv_patient);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvHospital= (TextView) findViewById(R.id.tv_hospital);
        // Both rows route their clicks to the onClick override below.
        layoutPatient.setOnClickListener(this);
        layoutHospital.setOnClickListener(this);
    }

    @Override
    protected void setupButtons(ImageView iv_left, ImageView iv_right) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "种植档案";
    }



    public void initRefresh() {
       refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);//是否启用上拉加载功能
        refreshLayout.setEnableLoadMore(false);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Loading more is refused until a hospital is chosen, and finishRefresh() is still called.
                if(selectedBranch==null){
                    EETOPINApplication.showToast2("请选择医院");
                    refreshLayout.finishRefresh();
                    return;
                }
                // With a hospital chosen, loadImplants either sends the request or, with no
                // patient or a patient status of "2", only finishes the refresh.
                loadImplants();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {

            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The patient list is fetched on every tap of the patient row; the hospital row reuses the
        // cached list when it is non-empty, and otherwise loadBranches(true) loads it and then
        // opens the chooser.
        switch (v.getId()) {
            case R.id.layout_patinet:
                fetchPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Intent intentToPatientListActivity = new Intent(ImplantListActivity.this, PatientListActivity.class);
                            Bundle bundle = new Bundle();
                            // The list travels as a Serializable bundle extra, together with
                            // from=1 and, when a patient is set, that patient's id.
                            bundle.putSerializable("list", (Serializable) list);
                            intentToPatientListActivity.putExtra("from", 1);
                            if (patient != null) {
                                intentToPatientListActivity.putExtra("id", patient.getPatient_id());
                            }
                            intentToPatientListActivity.putExtras(bundle);
                            startActivityForResult(intentToPatientListActivity, 0);
                        }
                    }

                    @Override
                    public void fail(String msg) {
                        EETOPINApplication.showToast2(msg);
                    }
                });
                break;
            case R.id.layout_hospital:
                if(branchList.size()>0){
                    openBranchChooser();
                }else{
                    loadBranches(true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * A failed request passes the raw response string to fail, where it becomes the toast text; a
     * successful one is parsed by parsePatients.
     */
    public void fetchPatients(PatientListCallback callback) {
        HttpClient.request(this, Configuration.HTTP_HOST + "patient/managePatient",
                RequestParams.managePatient(userId), new ResponseCallback() {
                    @Override
                    public void onResponseFail(String responseString) {
                        callback.fail(responseString);
                    }

                    @Override
                    public void onResponseSuccess(String responseString) {
                        parsePatients(responseString, callback);
                    }
                });
        
    }

    /**
     * 种植档案列表
     */
    protected void handleImplants(String responseString) {
        // A null reply shows a toast and leaves implantItems unchanged.
        JSONObject data_jsonObj = DecryptionUtils.transtoObject(responseString);
        if (data_jsonObj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(data_jsonObj);
        if (jsonStatus.getStatus_code() == 0) {
            JSONArray bizobj_JSONArray = JsonUtils.getBIZOBJ_JSONArray(data_jsonObj);
            // Clearing first makes each successful load replace the list instead of appending to
            // it.
            if (implantItems != null) {
                implantItems.clear();
            }
            if (bizobj_JSONArray != null && bizobj_JSONArray.length() > 0) {
                for (int i = 0; i < bizobj_JSONArray.length(); i++) {
                    // getJSONObject throws for an entry that is not an object; that entry is
                    // logged and skipped, so the list can end up shorter than the array.
                    try {
                        ImplantListItem item = new ImplantListItem(bizobj_JSONArray.getJSONObject(i));
                        implantItems.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(implantItems.size()>0){
                    // The footer is attached only when none is present, so repeated loads do not
                    // stack footers.
                    if (implantListView.getFooterViewsCount() == 0) {
                        implantListView.addFooterView(footerView);
                    }

                }

            }
        } else {
            // A nonzero status keeps the old items and shows the server's message.
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker changes nothing.
        if (resultCode == Activity.RESULT_OK) {
           switch (requestCode){
               case 0://患者选择结果
                   // A patient is applied only if one comes back; implants reload right away when
                   // a hospital is already chosen, and otherwise the user is asked to pick one.
                   Patient selectedPatient = (Patient) data.getSerializableExtra("patient");
                   if (selectedPatient != null) {
                       patient = selectedPatient;
                       refreshPatientView();
                       if(selectedBranch!=null){
                           loadImplants();
                       }else{
                           EETOPINApplication.showToast2("请选择医院");
                       }
                   }
                   break;
               case 1:
                   // This local shadows the field, hence the qualified assignment below;
                   // loadImplants runs even if no branch came back, using the previous selection.
                   BranchItem selectedBranch = (BranchItem) data.getSerializableExtra("branch");
                   if (selectedBranch != null) {
                       ImplantListActivity.this.selectedBranch=selectedBranch;
                       tvHospital.setText(selectedBranch.getBranchName());
                   }
                   loadImplants();
                   break;
               default:
                   break;
           }

        }

    }
    @Override
	protected void onPause() {
		super.onPause();
		// Saves the current hospital under the keys initData reads, so the next launch restores it
		// if it is still in the hospital list.
		if(selectedBranch!=null){
	        prefs.putString("implant_branchId",selectedBranch.getBranchId());
	        prefs.putString("implant_branchName",selectedBranch.getBranchName());
        }

	}
}
