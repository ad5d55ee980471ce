/*
 * Shows one examination report: it fetches the report detail for the user and examination passed
 * in, fills the patient header, and turns the report's nested item JSON into text rows. onCreate
 * binds views, reads the intent and prefs, then sends the request. onReportResponse hands the
 * json_data array to renderItems, which parses each top-level entry into an ItemNode tree and
 * walks it with appendItem. That walk builds categoryName and detailText as shared scratch fields,
 * and it also fills photoItems and xrayItems, which the two entry buttons later open in
 * GalleryActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.DhcItemDict;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.PictureItem;
import com.cn.tc.client.eetopin.entity.ReportListByBandItem;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailActivity extends TitleBarActivity {

    private TextView patientNameText;
    private TextView patientSexText;
    private TextView patientAgeText;
    private TextView patientNationText;
    private TextView doctorNameText;
    private TextView examinationTimeText;
    private TextView patientTelText;
    private TextView noDataText;
    private TextView photoEntry, xrayEntry;
    private LinearLayout detailContainer;
    private RelativeLayout detailLayout;

    private SharedPrefs prefs;
    private String userId;
    private String examinationId;

    private ReportListByBandItem reportItem;
    /**
     * Scratch state written by appendItem while one top-level entry is walked; renderItems clears
     * both before each entry, so text never carries over between rows.
     */
    private String categoryName = "";
    private String detailText = "";

    /**
     * Filled from picture nodes during rendering and read in onClick; both stay empty until a
     * report with matching sections arrives.
     */
    private ArrayList<PictureItem> photoItems;
    private ArrayList<PictureItem> xrayItems;


    private void addDivider() {

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.height = 1;
        lParams.setMargins(0, 0, 0, 0);
        View lineView = new View(this);
        lineView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_line_more_gray));
        lineView.setLayoutParams(lParams);
        detailContainer.addView(lineView);

    }

    /**
     * Inflates the two-column row layout, with value1 in the first text view and value2 in the
     * second; renderItems passes the category name and its accumulated detail text.
     */
    private View createItemView(String value1, String value2) {

        View vertical = LayoutInflater.from(this).inflate(R.layout.verticalview_item, null);

        TextView textView1 = (TextView) vertical.findViewById(R.id.vertical_itemview1);
        TextView textView2 = (TextView) vertical.findViewById(R.id.vertical_itemview2);

        textView1.setText(value1);
        textView2.setText(value2);

        return vertical;
    }

    /**
     * In-memory mirror of one report item and its sub-items, so the tree can be walked more than
     * once (text, photos, X-rays) without re-reading JSON.
     */
    class ItemNode {
        DhcItemDict item;
        ItemNode[] children;
    }

    /**
     * Recurses depth first: each object's dhcItemDict becomes the node's item, and each entry of
     * subExaminationItems becomes a child in array order. An empty subExaminationItems array
     * yields a zero-length children array, so recursion stops there.
     */
    private ItemNode parseItemTree(JSONObject obj) {
        ItemNode node = new ItemNode();
        node.item = new DhcItemDict(obj.optJSONObject("dhcItemDict"));

        JSONArray childJsond = obj.optJSONArray("subExaminationItems");
        node.children = new ItemNode[childJsond.length()];

        for (int i = 0; i < childJsond.length(); i++) {
            node.children[i] = parseItemTree(childJsond.optJSONObject(i));
        }

        return node;
    }

    /**
     * Posts userId and examinationId to the report/detail endpoint and passes the success body to
     * onReportResponse.
     */
    private void requestReport() {
        String url = Configuration.HTTP_HOST + "report/detail";
        HttpClient.sendRequest(this, RequestParams.getReportDetailParams(url, userId, examinationId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String json) {
                onReportResponse(json);
            }

            @Override
            public void onResponseFail(String json) {

            }
        });
    }

    /**
     * For each top-level entry, this parses the tree, resets the scratch strings and lets
     * appendItem fill them. A row is added only when the walk found a root category name and some
     * detail text, and never for the category labelled "就诊原因及目的：" (reason and purpose of visit).
     * Each added row is followed by a divider.
     */
    private void renderItems(JSONArray arr){

        for (int i = 0; i < arr.length(); i++){
            ItemNode node = parseItemTree(arr.optJSONObject(i));
            categoryName = "";
            detailText = "";
            appendItem(node);
            if (!categoryName.equals("") && !categoryName.equals("就诊原因及目的：") && !detailText.equals(""))
            {
                detailContainer.addView(createItemView(categoryName, detailText));
                addDivider();
            }
        }

    }

    /**
     * Depth-first walk of the subtree that adds every node whose default value contains "http" as
     * a PictureItem built from its name and that value.
     */
    private void collectPhotos(ItemNode node) {
        if (node.item != null && node.item.getDefaultValue().indexOf("http") >= 0) {
            photoItems.add(new PictureItem(node.item.getItemName(), node.item.getDefaultValue()));
        }
        if (node.children != null) {
            for (int i = 0; i < node.children.length; i++) {
                collectPhotos(node.children[i]);
            }
        }
    }

    /**
     * Same walk as collectPhotos, but it fills xrayItems.
     */
    private void collectXrays(ItemNode node) {
        if (node.item != null && node.item.getDefaultValue().indexOf("http") >= 0) {
            xrayItems.add(new PictureItem(node.item.getItemName(), node.item.getDefaultValue()));
        }
        if (node.children != null) {
            for (int i = 0; i < node.children.length; i++) {
                collectXrays(node.children[i]);
            }
        }
    }

    /**
     * Appends one node's text to detailText, then recurses into its children. Picture sections
     * come first. Under "牙体情况" (tooth condition) and "X光检查" (X-ray check), the lists are rebuilt
     * from the children and text output goes on. "照片" (photo) and "X光片" (X-ray film) rebuild the
     * lists and then return, so their subtrees add no text. Each rebuild with children clears the
     * list first, so the last matching section in the report decides what the gallery shows.
     */
    private void appendItem(ItemNode node){

        if (node.item.getItemName().equals("牙体情况") && node.children.length > 0) {
            photoItems.clear();
            for (int i = 0; i < node.children.length; i++) {
                collectPhotos(node.children[i]);
            }
        }
        if (node.item.getItemName().equals("X光检查") && node.children.length > 0) {
            xrayItems.clear();
            for (int i = 0; i < node.children.length; i++) {
                collectXrays(node.children[i]);
            }
        }
        if (node.item.getItemName().equals("照片")) {
            if (node.children.length > 0) {
                photoItems.clear();

                for (int i = 0; i < node.children.length; i++) {
                    collectPhotos(node.children[i]);
                }

            }
            return;
        }

        if (node.item.getItemName().equals("X光片")) {
            if (node.children.length > 0) {
                xrayItems.clear();

                for (int i = 0; i < node.children.length; i++) {
                    collectXrays(node.children[i]);
                }

            }
            return;
        }

        // Root items (parent code 0) supply the row's category name instead of text. "异常"
        // (abnormal) items add nothing themselves, though their children are still walked.
        if (node.item.getParentCode() == 0) {
            categoryName = node.item.getItemName();
        } else if (node.item.getItemName().equals("异常")) {
            detailText = detailText+"";
        } else if (!TextUtils.isEmpty(node.item.getDefaultValue())) {

            // Item type 0 starts a new block with a blank line, i.e. two line breaks before the
            // name and value.
            if (node.item.getItemType() == 0)
            {
                detailText = detailText+"\n";
                detailText = detailText+"\n";
            }
            String itemName = node.item.getItemName().trim();
            String itemData = node.item.getDefaultValue().trim();
            // Values are cleaned before output. The name "其它" (other) is dropped, and so are a
            // value of "on" and a value equal to the item's own code. Any value containing "http"
            // drops both name and value, because pictures are reached through the gallery.
            if (itemName.equals("其它"))
            {
                itemName = "";
            }
            if (itemData.equals("on"))
            {
                itemData = "";
            }
            if (itemData.equals(node.item.getItemCode()+""))
            {
                itemData = "";
            }
            if (itemData.indexOf("http")>= 0 )
            {
                itemName = "";
                itemData = "";
            }

            // A value containing "type" is read as a JSON array of entries, each holding a
            // data_arr object whose position keys are turned into labelled text.
            if (itemData.indexOf("type")>= 0 )
            {
                // The leading line break is added before parsing, so it stays even if parsing
                // fails. On a JSONException the stack trace is printed and itemData keeps whatever
                // it held when the failure happened.
                try {
                    detailText = detailText+"\n";
                    JSONArray arr = new JSONArray(itemData);
                    itemData = "";
                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject obj = arr.getJSONObject(i);
                        JSONObject data_arr = obj.optJSONObject("data_arr");

                        Iterator<String> stringIterator = data_arr.keys();
                        // Non-empty t_r and t_l values go straight into itemData as 右上 (upper
                        // right) and 左上 (upper left), while b_r and b_l are held here as 右下 and 左下
                        // and appended after. For example, data_arr {"b_l":"3","t_r":"6"} yields "
                        // 右上6 左下3" whatever order the keys iterate in.
                        String itemData_b = "";
                        while(stringIterator.hasNext()) {

                            String key = stringIterator.next();
                            String value = data_arr.getString(key);
                            if (key.equals("t_r") && !value.equals(""))
                            {
                                itemData = itemData+" 右上"+value;
                            }
                            else if (key.equals("t_l") && !value.equals(""))
                            {
                                itemData = itemData+" 左上"+value;
                            }
                            else if (key.equals("b_r") && !value.equals(""))
                            {
                                itemData_b = itemData_b+" 右下"+value;
                            }
                            else if (key.equals("b_l") && !value.equals(""))
                            {
                                itemData_b = itemData_b+" 左下"+value;
                            }
                        }
                        itemData = itemData+itemData_b;


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



                // Parsed values end with a line break, while plain name/value pairs below end with
                // a tab so several can share one line.
                detailText = detailText+itemName+itemData+"\n";

            }
            else{

                detailText = detailText+itemName+itemData+"\t";

            }
        } else {
            // Items without a value add only their name. A type 0 item gets a blank line before
            // it, and "建议" (advice) gets an extra line break.
            if (node.item.getItemType() == 0)
            {
                detailText = detailText+"\n";
                detailText = detailText+"\n";
            }
            if (node.item.getItemName().equals("建议"))
            {
                detailText = detailText+"\n";
            }
            detailText = detailText+node.item.getItemName()+"\t";
        }
        // Type 1 items close their line after their own text, except "异常", whose own text is
        // empty.
        if (node.item.getItemType() == 1 && !node.item.getItemName().equals("异常")) {
            detailText = detailText + "\n";
        }

        // Children are visited after the node's own text, so sub-items follow their heading in
        // reading order.
        for (int i = 0; i < node.children.length; i++) {
            appendItem(node.children[i]);
        }
    }

    /**
     * examination_time is treated as milliseconds for Date; when it is absent, optLong gives 0 and
     * the epoch day is shown. Missing text keys show optString's empty string.
     */
    private void fillHeader(JSONObject jsond){
        long examinationTime = jsond.optLong("examination_time");
        SimpleDateFormat df_msg = new SimpleDateFormat("yyyy/MM/dd");
        patientNameText.setText(jsond.optString("patient_name"));
        patientSexText.setText(jsond.optString("patient_sex"));
        patientAgeText.setText(jsond.optString("patient_age"));
        patientNationText.setText(jsond.optString("patient_nation"));
        doctorNameText.setText("体检医生： " + jsond.optString("doctor_name"));
        examinationTimeText.setText("体检日期： " + df_msg.format(new Date(examinationTime)));
        patientTelText.setText("手机号码： " + jsond.optString("patient_tel"));

    }

    /**
     * Decodes the response, and a null result shows the no-network message. Rows are rendered only
     * when the status code is 0 and business data is present. In that case the header is filled
     * even if json_data is absent, and the no-data text then shows instead of the detail layout.
     * Any other outcome shows the server's error message.
     */
    protected void onReportResponse(String response){

        JSONObject jsObject = DecryptionUtils.transtoObject(response);

        if (jsObject == null) {
            EETOPINApplication.showToast2(getResources().getString(R.string.dialog_no_net_title));
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsObject);
        JSONObject jsObjectData = JsonUtils.getBIZOBJ_JSONObject(jsObject);

        if (jsObjectData != null && status.getStatus_code() == 0){

            JSONArray jsonArray = jsObjectData.optJSONArray("json_data");
            if (jsonArray != null) {
                renderItems(jsonArray);
                noDataText.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.VISIBLE);
            }
            fillHeader(jsObjectData);
        }
        else {
            EETOPINApplication.showToast2(status.getError_msg());
        }

    }

    /**
     * Must run before requestReport. The item the list screen passed under "report_list_data"
     * supplies examinationId, and the picture lists must exist before rendering adds to them.
     */
    private void initData() {

        prefs = SharedPrefs.getInstance("sharedpref", this);
        userId = prefs.getString("global_user_id", "");

        reportItem = (ReportListByBandItem) getIntent().getSerializableExtra("report_list_data");
        examinationId =  reportItem.getExamination_id();

        photoItems = new ArrayList<>();
        xrayItems = new ArrayList<>();
    }

    private void initView() {

        patientNameText = (TextView)findViewById(R.id.txt_patient_name);
        patientSexText = (TextView)findViewById(R.id.txt_patient_sex);
        patientAgeText = (TextView)findViewById(R.id.txt_patient_age);
        patientNationText = (TextView)findViewById(R.id.txt_patient_nation);
        doctorNameText = (TextView)findViewById(R.id.txt_doctor_name);
        examinationTimeText = (TextView)findViewById(R.id.txt_examination_time);
        patientTelText = (TextView)findViewById(R.id.txt_patient_tel);
        photoEntry = (TextView) findViewById(R.id.report_photo);
        xrayEntry = (TextView) findViewById(R.id.report_xray);

        noDataText = (TextView)findViewById(R.id.reportdetail_no_data_txt);
        detailContainer = (LinearLayout)findViewById(R.id.report_detail);
        detailLayout = (RelativeLayout)findViewById(R.id.report_detail_relativelayout);
        // The activity itself is the click listener for both entries, handled in onClick.
        photoEntry.setOnClickListener(this);
        xrayEntry.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.report_detail);
    }
    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

    }
    @Override
    protected void onLeftClick() {
        finish();
    }
    @Override
    protected void onRightClick() {

    }

    /**
     * Views are bound before data, and the request goes last, because its callback writes to both
     * the views and the picture lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_detail_activity);
        initView();
        initData();
        requestReport();
    }

    /**
     * Each entry opens GalleryActivity with its list under "datalist", passed as a parcelable list
     * extra; an empty list shows the no-data hint instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.report_photo:
                if (photoItems == null || photoItems.size() <= 0) {
                    EETOPINApplication.showToastRes(R.string.no_data_hint);
                    break;
                }
                intent = new Intent(this, GalleryActivity.class);
                intent.putParcelableArrayListExtra("datalist", photoItems);
                startActivity(intent);
                break;
            case R.id.report_xray:
                if (xrayItems == null || xrayItems.size() <= 0) {
                    EETOPINApplication.showToastRes(R.string.no_data_hint);
                    break;
                }
                intent = new Intent(this, GalleryActivity.class);
                intent.putParcelableArrayListExtra("datalist", xrayItems);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



}
