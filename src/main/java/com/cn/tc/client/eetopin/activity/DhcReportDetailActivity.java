/*
 * Shows the detail of a first-visit dental report. The report item passed in the launching Intent
 * fills the header at once; its key is then posted to the server, and the parsed reply fills every
 * section. onCreate binds the views, reads the Intent and sends the request, in that order. The
 * success callback hands the reply to handleDetailResponse, which calls parseDetail; that fills
 * the activity's fields and lists and then calls updateUi. Check, diagnosis and plan entries
 * become rows with four tooth quadrants labelled by fillToothLabels, and the photo map is split
 * into a teeth grid and an X-ray grid that open an image viewer on tap.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.BaseListAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.NoScrollGridView;
import com.cn.tc.client.eetopin.entity.DhcReportItem;
import com.cn.tc.client.eetopin.entity.EMediaItem;
import com.cn.tc.client.eetopin.entity.FileInfoItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description:初诊报告详情
 */
public class DhcReportDetailActivity extends TitleBarActivity {

    /**
     * View references bound once by initView. initData and updateUi write into them, so they must
     * be bound before either runs.
     */
    private TextView timeText;
    private TextView nameText;
    private TextView ageText;
    private TextView hospitalText;
    private TextView doctorText;
    private TextView officeText;
    private TextView complaintText;
    private TextView presentIllnessText;
    private TextView pastHistoryText;
    private TextView noChecklistText;
    private TextView noDiagnosisText;
    private TextView noPlanText;
    private LinearLayout checklistLayout;
    private LinearLayout diagnosisLayout;
    private LinearLayout planLayout;
    private NoScrollGridView teethGrid;
    private NoScrollGridView xrayGrid;
    /**
     * Report summary taken from the Intent extra "dhcItem". When it is null, the header keeps its
     * layout text and the request goes out with an empty key.
     */
    private DhcReportItem dhcItem;

    private TextView receptionCardText;

    /**
     * Entries parsed from the reply's checkList, diagnosisList and planList arrays. parseDetail
     * only appends, so each list holds every entry parsed during this activity's life.
     */
    private ArrayList<EMediaItem> diagnosisItems = new ArrayList<>();
    private ArrayList<EMediaItem> checkItems = new ArrayList<>();
    private ArrayList<EMediaItem> planItems = new ArrayList<>();

    /**
     * fileInfos holds every key/value pair of the reply's fileInfo object. parseDetail copies the
     * non-empty teeth-view entries into teethItems and the non-empty "xray" entry into xrayItems,
     * and those two lists back the grids and the image viewer.
     */
    private ArrayList<FileInfoItem> fileInfos = new ArrayList<>();
    private ArrayList<FileInfoItem> xrayItems = new ArrayList<>();
    private ArrayList<FileInfoItem> teethItems = new ArrayList<>();

    /**
     * Header and history values copied from the reply by parseDetail and read by updateUi. Missing
     * string keys come back from optString as empty strings, and a missing date comes back as 0.
     */
    private String patientName;
    private long receptionDate;
    private String doctorName;
    private String patientAge;
    private String receptionCard;
    private String officeName;
    private String chiefComplaint;
    private String pastHistory;
    private String presentIllness;


    @Override
    protected String getTitleText() {
        return "初诊报告详情";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    /**
     * Builds a fresh adapter over teethItems on each call and swaps in the placeholder when there
     * are no photos. A tap opens the viewer at the tapped index; the adapter shows teethItems in
     * order, so the grid position is also the index into the list sent as "fileInfoList".
     */
    private void setupTeethPhotos(){
        PhotoAdapter adapter = new PhotoAdapter(this);
        teethGrid.setAdapter(adapter);
        if(teethItems.size() > 0){
            findViewById(R.id.tv_noTeethPhoto).setVisibility(View.GONE);
            adapter.setItems(teethItems);
        }else{
            findViewById(R.id.tv_noTeethPhoto).setVisibility(View.VISIBLE);
        }
        teethGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DhcReportDetailActivity.this, ShowImagesActivity.class);
                intent.putExtra("fileInfoList", teethItems);
                intent.putExtra("filePos", position);
                startActivity(intent);
            }
        });

    }

    /**
     * 设置X光图片
     */
    private void setupXrayImages() {
        // Same pattern as the teeth grid, using xrayItems and the tv_noXray placeholder.
        PhotoAdapter adapter = new PhotoAdapter(this);
        xrayGrid.setAdapter(adapter);
        if (xrayItems.size() > 0) {
            findViewById(R.id.tv_noXray).setVisibility(View.GONE);
            adapter.setItems(xrayItems);
        } else {
            findViewById(R.id.tv_noXray).setVisibility(View.VISIBLE);
        }
        xrayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DhcReportDetailActivity.this, ShowImagesActivity.class);
                intent.putExtra("fileInfoList", xrayItems);
                intent.putExtra("filePos", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Grid adapter for FileInfoItem photos. It reuses cells through a ViewHolder tag, loads the
     * item's value through ImageLoader2 and captions the cell from the item's key.
     */
    class PhotoAdapter extends BaseListAdapter<FileInfoItem> {

        public PhotoAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            FileInfoItem item = items.get(i);
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.layout_item_dhc_photo, null);
                holder.photoView = view.findViewById(R.id.img_photo);
                holder.positionText = view.findViewById(R.id.tv_position);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Empty values are skipped here; parseDetail already leaves them out of both grid
            // lists.
            if (!TextUtils.isEmpty(item.getFileInfoValue())) {
                ImageLoader2.getInstance().displayImage(item.getFileInfoValue(), holder.photoView);
            }
            // Maps each teeth-view key to its caption. "xray" cells hide the caption, and any
            // other key leaves the caption untouched.
            switch (item.getFileInfoKey()) {
                case "left":
                    holder.positionText.setText("左侧观");
                    break;
                case "right":
                    holder.positionText.setText("右侧观");
                    break;
                case "up":
                    holder.positionText.setText("上颚");
                    break;
                case "down":
                    holder.positionText.setText("下颚");
                    break;
                case "centre":
                    holder.positionText.setText("正中");
                    break;
                case "xray":
                    holder.positionText.setVisibility(View.GONE);
                    break;
            }
            return view;
        }

        class ViewHolder {
            ImageView photoView;
            TextView positionText;
        }
    }

    /**
     * Fills the header from the Intent's DhcReportItem so something shows before the reply
     * arrives. updateUi later overwrites the name, time and doctor, while the hospital name is set
     * only here.
     */
    private void initData() {
        if (getIntent() != null) {
            dhcItem = (DhcReportItem) getIntent().getSerializableExtra("dhcItem");
        }
        if (dhcItem != null) {
            nameText.setText(dhcItem.getPatientName());
            // Uses the same format pattern as updateUi, so the time line keeps its shape when the
            // server's date replaces it.
            timeText.setText(TimeUtils.FormatTimeFormS(dhcItem.getReceptionDate(), "yyyy-MM-dd(E) HH:mm"));
            hospitalText.setText(dhcItem.getHospital());
            doctorText.setText(dhcItem.getDocotrName());
        }

    }


    /**
     * Binds every view field. It must run before initData and updateUi, which dereference these
     * fields.
     */
    private void initView() {
        timeText = findViewById(R.id.tv_time);
        nameText = findViewById(R.id.tv_name);
        ageText = findViewById(R.id.tv_age);
        hospitalText = findViewById(R.id.tv_hospital);
        doctorText = findViewById(R.id.tv_doctor);
        receptionCardText = findViewById(R.id.tv_receptionCard);
        officeText = findViewById(R.id.tv_office);
        complaintText = findViewById(R.id.cheif_complaint);
        presentIllnessText = findViewById(R.id.history_present_illness);
        pastHistoryText = findViewById(R.id.past_history);
        noChecklistText = findViewById(R.id.tv_nochecklist);
        noDiagnosisText = findViewById(R.id.tv_nodiagnosislist);
        noPlanText = findViewById(R.id.tv_noplanlist);
        checklistLayout = findViewById(R.id.checklist_content_layout);
        diagnosisLayout = findViewById(R.id.diagnosislist_content);
        planLayout = findViewById(R.id.planlist_content);
        teethGrid = (NoScrollGridView) findViewById(R.id.teethGrid);
        xrayGrid = (NoScrollGridView) findViewById(R.id.imgXray);

    }


    /**
     * 设置牙齿号码
     *
     * @param position
     * @param mediaLayou
     * @param bRightItem
     */
    private void fillToothLabels(String position, View mediaLayou, boolean bRightItem) {
        // Writes each tooth character of position into one of eight labels in a quadrant view.
        // With bRightItem true, tooth N goes to label N; otherwise the slot is mirrored to label
        // 9-N. For example, "36" on an upper-left view sets label6 to 3 and label3 to 6.
        // Characters 1-8 and A-H are placed, with A-H sharing the slots of 1-8, and any other
        // character is ignored. A null string returns before touching the view, and an empty one
        // loops zero times.
        if (position == null) {
            return;
        }

        TextView label1 = mediaLayou.findViewById(R.id.label1);
        TextView label2 = mediaLayou.findViewById(R.id.label2);
        TextView label3 = mediaLayou.findViewById(R.id.label3);
        TextView label4 = mediaLayou.findViewById(R.id.label4);
        TextView label5 = mediaLayou.findViewById(R.id.label5);
        TextView label6 = mediaLayou.findViewById(R.id.label6);
        TextView label7 = mediaLayou.findViewById(R.id.label7);
        TextView label8 = mediaLayou.findViewById(R.id.label8);
        // Characters are handled one at a time, so a repeated character just rewrites the same
        // label.
        char[] nums = position.toCharArray();

        for (int i = 0; i < nums.length; i++) {
            // Slot pairs: 1/A goes to label1 or label8, 2/B to label2 or label7, and so on up to
            // 8/H to label8 or label1. The left-side slot is always 9 minus the right-side one.
            switch (nums[i]) {
                case '1':
                case 'A':
                    if (bRightItem)
                        label1.setText(nums[i] + "");
                    else
                        label8.setText(nums[i] + "");
                    break;
                case '2':
                case 'B':
                    if (bRightItem)
                        label2.setText(nums[i] + "");
                    else
                        label7.setText(nums[i] + "");
                    break;
                case '3':
                case 'C':
                    if (bRightItem)
                        label3.setText(nums[i] + "");
                    else
                        label6.setText(nums[i] + "");
                    break;
                case '4':
                case 'D':
                    if (bRightItem)
                        label4.setText(nums[i] + "");
                    else
                        label5.setText(nums[i] + "");
                    break;
                case '5':
                case 'E':
                    if (bRightItem)
                        label5.setText(nums[i] + "");
                    else
                        label4.setText(nums[i] + "");
                    break;
                case '6':
                case 'F':
                    if (bRightItem)
                        label6.setText(nums[i] + "");
                    else
                        label3.setText(nums[i] + "");
                    break;
                case '7':
                case 'G':
                    if (bRightItem)
                        label7.setText(nums[i] + "");
                    else
                        label2.setText(nums[i] + "");
                    break;
                case '8':
                case 'H':
                    if (bRightItem)
                        label8.setText(nums[i] + "");
                    else
                        label1.setText(nums[i] + "");
                    break;
            }
        }

    }


    /**
     * Rebuilds layout from items. The container is shown and emptied first, so a second call does
     * not stack rows; a null or empty list leaves it empty but visible. updateUi calls this only
     * with a non-empty list and hides that section's placeholder text at the same time.
     */
    protected void addMediaItems(LinearLayout layout, ArrayList<EMediaItem> items) {
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        if (items != null && items.size() > 0) {
            for (EMediaItem eMediaItem : items) {
                // A fresh row is inflated for each entry, so fillToothLabels never has to clear
                // labels left over from another entry.
                View mediaLayout = LayoutInflater.from(this).inflate(R.layout.emedia_fragment_item, null);
                TextView remarkText = mediaLayout.findViewById(R.id.emedia_remark_txt);
                remarkText.setText(eMediaItem.getRemark());
                // When no quadrant has teeth, the whole tooth chart is hidden. A row with neither
                // teeth nor a remark shows "无" so it is not blank.
                if (TextUtils.isEmpty(eMediaItem.getLower_left_tooth())
                        && TextUtils.isEmpty(eMediaItem.getLower_right_tooth())
                        && TextUtils.isEmpty(eMediaItem.getUpper_left_tooth())
                        && TextUtils.isEmpty(eMediaItem.getUpper_right_tooth())) {
                    mediaLayout.findViewById(R.id.frame_include).setVisibility(View.GONE);
                    if (TextUtils.isEmpty(eMediaItem.getRemark())) {
                        remarkText.setText("无");
                    }
                } else {
                    mediaLayout.findViewById(R.id.frame_include).setVisibility(View.VISIBLE);
                }

                View upperLeftView = mediaLayout.findViewById(R.id.emedia_upper_left_include);
                View upperRightView = mediaLayout.findViewById(R.id.emedia_upper_right_include);
                View lowerLeftView = mediaLayout.findViewById(R.id.emedia_lower_left_include);
                View lowerRightView = mediaLayout.findViewById(R.id.emedia_lower_right_include);

                // Right quadrants pass true and left ones false, which picks the label order
                // inside fillToothLabels. For example, upper-right "1" lands in label1 and
                // upper-left "1" in label8.
                fillToothLabels(eMediaItem.getUpper_left_tooth(), upperLeftView, false);
                fillToothLabels(eMediaItem.getUpper_right_tooth(), upperRightView, true);
                fillToothLabels(eMediaItem.getLower_left_tooth(), lowerLeftView, false);
                fillToothLabels(eMediaItem.getLower_right_tooth(), lowerRightView, true);

                layout.addView(mediaLayout);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhc_report_detail);
        // Order matters: initData writes into views bound by initView, and requestDetail reads the
        // key from the dhcItem that initData loads.
        initView();
        initData();
        requestDetail();
    }

    private void requestDetail() {
        // An empty key is posted when no dhcItem came with the Intent.
        String sdcKey = "";
        if (dhcItem != null) {
            sdcKey = dhcItem.getSdckey();
        }
        HttpClient.post(this, Configuration.HTTP_HOST + "Medical/GetDhcReportDetail", RequestParams.buildDetailParams(sdcKey), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseInfo) {
                handleDetailResponse(responseInfo);
            }

            @Override
            public void onResponseFail(String responseInfo) {

            }
        });
    }

    /**
     * Turns the raw reply into JSON through DecryptionUtils and reports a null result as a network
     * error. Status code 0 with a business object leads to parseDetail. Any other code shows the
     * server's error message. Code 0 without a business object changes nothing on screen.
     */
    protected void handleDetailResponse(String responseInfo) {
        JSONObject jObject = DecryptionUtils.transtoObject(responseInfo);
        if (jObject == null) {
            EETOPINApplication.showToast2("网络错误！");
        } else {
            JSONStatus status = JsonUtils.getStatus(jObject);
            JSONObject dataObject = JsonUtils.getBIZOBJ_JSONObject(jObject);
            if (status.getStatus_code() == 0) {
                if (dataObject != null) {
                    parseDetail(dataObject);
                }
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }


    /**
     * Pushes the parsed fields into the views. The age, reception card and office rows are hidden
     * when their value is empty, while complaint, present illness and past history show "无"
     * instead. Each entry section either hides its placeholder and inflates rows or shows the
     * placeholder, and the two photo grids are rebuilt last.
     */
    protected void updateUi() {
        nameText.setText(patientName);
        timeText.setText(TimeUtils.FormatTimeFormS(receptionDate, "yyyy-MM-dd(E) HH:mm"));
        doctorText.setText(doctorName);

        if (!TextUtils.isEmpty(patientAge)) {
            findViewById(R.id.layout_age).setVisibility(View.VISIBLE);
            // Age arrives as a bare string and gets the 岁 suffix here, so "32" displays as 32岁.
            ageText.setText(patientAge + "岁");
        } else {
            findViewById(R.id.layout_age).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(receptionCard)) {
            findViewById(R.id.layout_receptionCard).setVisibility(View.VISIBLE);
            receptionCardText.setText(receptionCard);
        } else {
            findViewById(R.id.layout_receptionCard).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(officeName)) {
            findViewById(R.id.layout_office).setVisibility(View.VISIBLE);
            officeText.setText(officeName);
        } else {
            findViewById(R.id.layout_office).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(chiefComplaint)) {
            complaintText.setText(chiefComplaint);
        } else {
            complaintText.setText("无");
        }

        if (!TextUtils.isEmpty(presentIllness)) {
            presentIllnessText.setText(presentIllness);
        } else {
            presentIllnessText.setText("无");
        }

        if (!TextUtils.isEmpty(pastHistory)) {
            pastHistoryText.setText(pastHistory);
        } else {
            pastHistoryText.setText("无");
        }

        if (checkItems != null && checkItems.size() > 0) {
            noChecklistText.setVisibility(View.GONE);
            addMediaItems(checklistLayout, checkItems);
        } else {
            // With no entries, addMediaItems is not called and the section container keeps
            // whatever visibility the layout gave it.
            noChecklistText.setVisibility(View.VISIBLE);
        }

        if (diagnosisItems != null && diagnosisItems.size() > 0) {
            noDiagnosisText.setVisibility(View.GONE);
            addMediaItems(diagnosisLayout, diagnosisItems);
        } else {
            noDiagnosisText.setVisibility(View.VISIBLE);
        }

        if (planItems != null && planItems.size() > 0) {
            noPlanText.setVisibility(View.GONE);
            addMediaItems(planLayout, planItems);
        } else {
            noPlanText.setVisibility(View.VISIBLE);
        }

        setupXrayImages();
        setupTeethPhotos();
    }

    /**
     * Reads scalar fields with opt* getters, so missing keys yield defaults instead of exceptions.
     * It then appends each array element as an EMediaItem, flattens fileInfo into FileInfoItems
     * and sorts them, and finally refreshes the screen. A null object returns without touching the
     * UI.
     */
    public void parseDetail(JSONObject dataObject) {
        if (dataObject == null) {
            return;
        }
        receptionDate = dataObject.optLong("receptionDate");
        patientAge = dataObject.optString("patientAge");
        doctorName = dataObject.optString("doctorName");
        patientName = dataObject.optString("patientName");
        receptionCard = dataObject.optString("receptionCard");
        officeName = dataObject.optString("officeName");
        chiefComplaint = dataObject.optString("chiefComplaint");
        pastHistory = dataObject.optString("pastHistory");
        presentIllness = dataObject.optString("historyOfPresentIllness");

        // A missing array key gives null and is skipped. Each element goes to the EMediaItem
        // constructor as is, and optJSONObject turns a non-object element into null.
        JSONArray checklistJsonArray = dataObject.optJSONArray("checkList");
        if (checklistJsonArray != null) {
            for (int i = 0; i < checklistJsonArray.length(); i++) {
                JSONObject eMediaDiagnosisItemObject = checklistJsonArray.optJSONObject(i);
                EMediaItem eMediaCheckItem = new EMediaItem(eMediaDiagnosisItemObject);
                checkItems.add(eMediaCheckItem);
            }
        }

        JSONArray diangosislistJsonArray = dataObject.optJSONArray("diagnosisList");
        if (diangosislistJsonArray != null) {
            for (int i = 0; i < diangosislistJsonArray.length(); i++) {
                JSONObject eMediaDiagnosisItemObject = diangosislistJsonArray.optJSONObject(i);
                EMediaItem eMediaDiagnosisItem = new EMediaItem(eMediaDiagnosisItemObject);
                diagnosisItems.add(eMediaDiagnosisItem);
            }
        }

        JSONArray planlistJsonArray = dataObject.optJSONArray("planList");
        if (planlistJsonArray != null) {
            for (int i = 0; i < planlistJsonArray.length(); i++) {
                JSONObject eMediaPlanItemObject = planlistJsonArray.optJSONObject(i);
                EMediaItem eMediaPlanItem = new EMediaItem(eMediaPlanItemObject);
                planItems.add(eMediaPlanItem);
            }
        }

        // Each key of fileInfo becomes one FileInfoItem holding the value's string form. The order
        // follows the JSON object's key iteration.
        JSONObject fileInfoObject = dataObject.optJSONObject("fileInfo");
        if (fileInfoObject != null) {
            Iterator<String> iterator = fileInfoObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = fileInfoObject.opt(key).toString();
                FileInfoItem item = new FileInfoItem();
                item.setFileInfoKey(key);
                item.setFileInfoValue(value);
                fileInfos.add(item);
            }
        }
        // Teeth-view keys go to teethItems and "xray" to xrayItems, in both cases only when the
        // value is non-empty; any other key stays only in fileInfos. For example,
        // {"left":"p1","up":"","xray":"p2"} yields one teeth photo, no upper view and one X-ray.
        if (fileInfos != null && fileInfos.size() > 0) {
            FileInfoItem item;
            for (int i = 0; i < fileInfos.size(); i++) {
                item = fileInfos.get(i);
                switch (item.getFileInfoKey()) {
                    case "centre":
                    case "up":
                    case "down":
                    case "left":
                    case "right":
                        if (!TextUtils.isEmpty(item.getFileInfoValue())) {
                            teethItems.add(item);
                        }
                        break;
                    case "xray":
                        if (!TextUtils.isEmpty(item.getFileInfoValue())) {
                            xrayItems.add(item);
                        }
                        break;
                }
            }
        }
        // Runs only after every list is filled, because updateUi decides section visibility from
        // the list sizes.
        updateUi();

    }
}
