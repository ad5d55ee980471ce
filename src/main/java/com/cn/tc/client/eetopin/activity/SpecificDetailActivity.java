/*
 * Shows a detail screen for one record fetched from the implant/specificDetail endpoint. onCreate
 * inflates the layout, looks up every view, reads implantId and hospitalId from the launching
 * Intent, and then sends the request. handleResponse turns the reply into JSON and checks its
 * status, and on success bindDetail fills the views from the data object, hiding rows whose value
 * is empty. addToothRow and setToothLabel draw the tooth-position string as a four-quadrant chart,
 * placing each number in one of eight labels within a quadrant. The view fields and the two ids
 * are shared state that must be set before the response is handled.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * 种植档案详情
 */
public class SpecificDetailActivity extends TitleBarActivity {

    /**
     * TextViews filled by bindDetail. Each is looked up in initView, so each stays null until
     * onCreate has run initView, and binding before that would throw.
     */
    private TextView toothBitView;
    private TextView doctorNameView;
    private TextView guideDoctorNameView;
    private TextView lostReasonNameView;
    private TextView plantingTimeNameView;
    private TextView bonemassView;
    private TextView healingWayNameView;
    private TextView incisionTypeNameView;
    private TextView plantingSysNameView;
    private TextView implantNameView;
    private TextView boneGraftNameView;
    private TextView boneTypeNameView;
    private TextView membraneTypeNameView;
    private TextView healingDescNameView;
    private TextView healingCapTypeView;
    private TextView closeScrewNameView;
    private TextView healingCapNameView;
    private TextView repairDoctorView;
    private TextView baseTypeView;
    private TextView repairWayView;
    private TextView restorationView;
    private TextView easyTypeView;
    private TextView isFailedView;
    private TextView otherView;
    private TextView torqueView;

    /**
     * Row containers whose visibility setOptionalText toggles, so an empty value hides the label
     * and the value together. toothContentLayout is different: it receives the inflated tooth
     * chart from addToothRow.
     */
    private LinearLayout toothContentLayout;
    private LinearLayout doctorNameLayout;
    private LinearLayout guideDoctorNameLayout;
    private LinearLayout lostReasonNameLayout;
    private LinearLayout plantingTimeNameLayout;
    private LinearLayout bonemassLayout;
    private LinearLayout healingWayNameLayout;
    private LinearLayout incisionTypeNameLayout;
    private LinearLayout plantingSysNameLayout;
    private LinearLayout implantNameLayout;
    private LinearLayout torqueLayout;
    private LinearLayout boneGraftNameLayout;
    private LinearLayout boneTypeNameLayout;
    private LinearLayout membraneTypeNameLayout;
    private LinearLayout healingDescNameLayout;
    private LinearLayout healingCapTypeLayout;
    private LinearLayout closeScrewNameLayout;
    private LinearLayout healingCapNameLayout;
    private LinearLayout baseTypeNameLayout;
    private LinearLayout repairWayNameLayout;
    private LinearLayout restorationNameLayout;
    private LinearLayout otherLayout;

    /**
     * Set from the launching Intent in initData and sent as request parameters. Either one is null
     * if the caller did not put that extra.
     */
    private String implantId;
    private String hospitalId;

    /**
     * The left title-bar button closes the screen without setting a result.
     */
    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected String getTitleText() {
        return "种植档案";
    }

    /**
     * 添加牙位图，toothBits 为逗号分隔的牙位编号
     */
    private void addToothRow(LinearLayout linearLayout, String Toothbits) {
        // Appends one tooth chart to the container on every call, so binding twice shows two
        // charts. Every non-empty comma-separated entry must parse as an int; spaces make parseInt
        // throw, and empty entries are skipped. For example, "16,24" puts 16 in the upper-left chart and 24 in the
        // upper-right one.
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the item root's layout_ attributes are not applied. The
        // container's default layout params take effect when addView attaches the chart at the
        // end.
        View layouts = mLayoutInflater.inflate(
                R.layout.emedia_fragment_item, null);
        // The four includes are separate copies of one eight-label quadrant layout. That is why
        // setToothLabel can look up label1 to label8 inside whichever quadrant it is given.
        final View uppperLeftLayout = layouts.findViewById(R.id.emedia_upper_left_include);
        View upperRightLayout = layouts.findViewById(R.id.emedia_upper_right_include);
        View lowerLeftLayout = layouts.findViewById(R.id.emedia_lower_left_include);
        View lowerRightLayout = layouts.findViewById(R.id.emedia_lower_right_include);
        //toothBits
        String[] ToothBit = Toothbits.split(",");
        // Sized to the split count, so an empty entry such as the middle of "16,,24" leaves its
        // slot at 0. Zero falls in no range below and draws nothing. String.split drops trailing
        // empty strings, so "16,24," yields just two entries.
        int[] toothBitsInt = new int[ToothBit.length];
        for (int i = 0; i < ToothBit.length; i++) {
            if (TextUtils.isEmpty(ToothBit[i])) {
                continue;
            }
            toothBitsInt[i] = Integer.parseInt(ToothBit[i]);
        }
        // Routes each number to a quadrant by range: 11–18 to uppperLeftLayout, 21–28 to
        // upperRightLayout, 31–38 to lowerRightLayout and 41–48 to lowerLeftLayout. Any other
        // number, such as 19 or 50, is ignored. Parsing String.valueOf of an int gives back the
        // same int, so each test compares toothBitsInt[j] itself.
        for(int j = 0; j < toothBitsInt.length; j++){
            if(Integer.parseInt(String.valueOf(toothBitsInt[j])) >= 11
                    && Integer.parseInt(String.valueOf(toothBitsInt[j])) <= 18){
                setToothLabel(Integer.parseInt(String.valueOf(toothBitsInt[j])), uppperLeftLayout);
            } else if(Integer.parseInt(String.valueOf(toothBitsInt[j])) >= 21
                    && Integer.parseInt(String.valueOf(toothBitsInt[j])) <= 28){
                setToothLabel(Integer.parseInt(String.valueOf(toothBitsInt[j])), upperRightLayout);
            } else if(Integer.parseInt(String.valueOf(toothBitsInt[j])) >= 31
                    && Integer.parseInt(String.valueOf(toothBitsInt[j])) <= 38){
                setToothLabel(Integer.parseInt(String.valueOf(toothBitsInt[j])),lowerRightLayout);
            } else if(Integer.parseInt(String.valueOf(toothBitsInt[j])) >= 41
                    && Integer.parseInt(String.valueOf(toothBitsInt[j])) <= 48){
                setToothLabel(Integer.parseInt(String.valueOf(toothBitsInt[j])),lowerLeftLayout);
            }
        }

        // Attached only after all labels are set. The container is not cleared first.
        linearLayout.addView(layouts);
    }

    /**
     * Writes the tooth number into one of the quadrant's eight labels; labels that are not hit
     * keep the text the layout gave them. The cases for 11–18 and 41–48 run in reverse, so the
     * lowest number lands in label8, while 21–28 and 31–38 run forward from label1. Examples: 16
     * goes to label3, 24 to label4, 41 to label8 and 48 to label1. A number with no case sets
     * nothing.
     */
    private void setToothLabel(int toothBits, View layout){
        TextView label1 = (TextView)layout.findViewById(R.id.label1);
        TextView label2 = (TextView)layout.findViewById(R.id.label2);
        TextView label3 = (TextView)layout.findViewById(R.id.label3);
        TextView label4 = (TextView)layout.findViewById(R.id.label4);
        TextView label5 = (TextView)layout.findViewById(R.id.label5);
        TextView label6 = (TextView)layout.findViewById(R.id.label6);
        TextView label7 = (TextView)layout.findViewById(R.id.label7);
        TextView label8 = (TextView)layout.findViewById(R.id.label8);
        switch (toothBits){
            case 11:
                label8.setText(""+toothBits);
                break;
            case 12:
                label7.setText(""+toothBits);
                break;
            case 13:
                label6.setText(""+toothBits);
                break;
            case 14:
                label5.setText(""+toothBits);
                break;
            case 15:
                label4.setText(""+toothBits);
                break;
            case 16:
                label3.setText(""+toothBits);
                break;
            case 17:
                label2.setText(""+toothBits);
                break;
            case 18:
                label1.setText(""+toothBits);
                break;
            case 21:
                label1.setText(""+toothBits);
                break;
            case 22:
                label2.setText(""+toothBits);
                break;
            case 23:
                label3.setText(""+toothBits);
                break;
            case 24:
                label4.setText(""+toothBits);
                break;
            case 25:
                label5.setText(""+toothBits);
                break;
            case 26:
                label6.setText(""+toothBits);
                break;
            case 27:
                label7.setText(""+toothBits);
                break;
            case 28:
                label8.setText(""+toothBits);
                break;
            case 31:
                label1.setText(""+toothBits);
                break;
            case 32:
                label2.setText(""+toothBits);
                break;
            case 33:
                label3.setText(""+toothBits);
                break;
            case 34:
                label4.setText(""+toothBits);
                break;
            case 35:
                label5.setText(""+toothBits);
                break;
            case 36:
                label6.setText(""+toothBits);
                break;
            case 37:
                label7.setText(""+toothBits);
                break;
            case 38:
                label8.setText(""+toothBits);
                break;
            case 41:
                label8.setText(""+toothBits);
                break;
            case 42:
                label7.setText(""+toothBits);
                break;
            case 43:
                label6.setText(""+toothBits);
                break;
            case 44:
                label5.setText(""+toothBits);
                break;
            case 45:
                label4.setText(""+toothBits);
                break;
            case 46:
                label3.setText(""+toothBits);
                break;
            case 47:
                label2.setText(""+toothBits);
                break;
            case 48:
                label1.setText(""+toothBits);
                break;
        }
    }

    /**
     * Posts to HTTP_HOST plus implant/specificDetail with parameters built from implantId and
     * hospitalId, so initData has to run first. The success body is passed whole to
     * handleResponse. The failure callback is empty, so no message is shown and the views keep the
     * state initView left them in.
     */
    private void requestDetail() {
        HttpClient.request(this, Configuration.HTTP_HOST + "implant/specificDetail", RequestParams.getSpecificDetailParams(implantId, hospitalId), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onResponseFail(String result) {

            }
        });
    }

    /**
     * Shared rule for optional rows: empty or null text sets the whole row to GONE, so it takes no
     * space, and non-empty text shows the row and sets the value. Visibility is set in both
     * branches, so binding again can bring a hidden row back.
     */
    private void setOptionalText(LinearLayout layout, TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Maps fields from the data object onto the views. optString returns "" for a missing key, so
     * absent fields hide their rows through setOptionalText instead of throwing. A null object, as
     * when a success status carries no business object, leaves every view as it was.
     */
    private void bindDetail(JSONObject dataJo) {
        if (dataJo == null) {
            return ;
        }
        // toothBit is used twice, as the header text and as the source for the chart. A
        // non-numeric entry makes addToothRow throw after the header has already been set, and the
        // rows below are then never bound.
        toothBitView.setText("种植牙位 " + dataJo.optString("toothBit"));
        addToothRow(toothContentLayout, dataJo.optString("toothBit"));
        setOptionalText(doctorNameLayout, doctorNameView, dataJo.optString("doctorName"));
        setOptionalText(guideDoctorNameLayout, guideDoctorNameView, dataJo.optString("guideDoctorName"));
        setOptionalText(lostReasonNameLayout, lostReasonNameView, dataJo.optString("lostReasonName"));
        setOptionalText(plantingTimeNameLayout, plantingTimeNameView, dataJo.optString("plantingTimeName"));
        // The bone-mass row is hidden only when all three sizes are empty. If any one is present,
        // the row shows and the missing sizes are formatted as empty strings; for example, length
        // "10" with no width or height still shows the row.
        if(TextUtils.isEmpty(dataJo.optString("bonemassLength"))
                && TextUtils.isEmpty(dataJo.optString("bonemassWidth"))
                && TextUtils.isEmpty(dataJo.optString("bonemassHeight"))){
            bonemassLayout.setVisibility(View.GONE);
        }else{
            bonemassLayout.setVisibility(View.VISIBLE);
            // The three values fill the bonemass string resource's placeholders in order: length,
            // width, then height.
            bonemassView.setText(String.format(getResources().getString(R.string.bonemass),dataJo.optString("bonemassLength"),dataJo.optString("bonemassWidth"),dataJo.optString("bonemassHeight")));
        }
        setOptionalText(healingWayNameLayout, healingWayNameView, dataJo.optString("healingWayName"));
        setOptionalText(incisionTypeNameLayout, incisionTypeNameView, dataJo.optString("incisionTypeName"));
        setOptionalText(plantingSysNameLayout, plantingSysNameView, dataJo.optString("plantingSysName"));
        setOptionalText(implantNameLayout, implantNameView, dataJo.optString("implantName"));
        setOptionalText(boneGraftNameLayout, boneGraftNameView, dataJo.optString("boneGraftName"));
        setOptionalText(boneTypeNameLayout, boneTypeNameView, dataJo.optString("boneTypeName"));
        setOptionalText(membraneTypeNameLayout, membraneTypeNameView, dataJo.optString("membraneTypeName"));
        setOptionalText(healingDescNameLayout, healingDescNameView, dataJo.optString("healingDescName"));
        // Codes "1" to "3" map to fixed labels. Any other code, including a missing key, leaves
        // text empty, so setOptionalText hides the healing-cap-type row.
        String text = "";
        switch(dataJo.optString("healingCapType")){
            case "1":
                text = "先封闭螺丝后愈合帽";
                break;
            case "2":
                text = "直接愈合帽";
                break;
            case "3":
                text = "其他";
                break;
        }
        setOptionalText(healingCapTypeLayout, healingCapTypeView, text);
        setOptionalText(closeScrewNameLayout, closeScrewNameView, dataJo.optString("closeScrewName"));
        setOptionalText(healingCapNameLayout, healingCapNameView, dataJo.optString("healingCapName"));
        // Torque is shown as the raw string from the response, with no unit or formatting added
        // here.
        setOptionalText(torqueLayout, torqueView, dataJo.optString("torque"));
        // Unlike the optional rows, this line stays visible with its prefix even when the
        // repireDoctorName key is missing. In that case only the prefix is shown.
        repairDoctorView.setText("修复医生 " + dataJo.optString("repireDoctorName"));
        setOptionalText(baseTypeNameLayout, baseTypeView, dataJo.optString("baseTypeName"));
        setOptionalText(repairWayNameLayout, repairWayView, dataJo.optString("repairWayName"));
        setOptionalText(restorationNameLayout, restorationView, dataJo.optString("restorationName"));
        setOptionalText(otherLayout, otherView, dataJo.optString("other"));
        // Only "1" shows the failure label, colored with the color_FC6860 resource. "0" and any
        // other value hide the view. The text color is set only in the visible case, so it
        // persists if the view is later shown again by other code.
        switch (dataJo.optString("isFailed")) {
            case "0":
                isFailedView.setText("否");
                isFailedView.setVisibility(View.GONE);
                break;
            case "1":
                isFailedView.setVisibility(View.VISIBLE);
                isFailedView.setText("种植失败");
                isFailedView.setTextColor(ContextCompat.getColor(this, R.color.color_FC6860));
                break;
            default:
                isFailedView.setVisibility(View.GONE);
                isFailedView.setText("");
                break;
        }
        // Codes "1", "2" and "3" show difficulty S, A and C. Any other value, including a missing
        // key, hides the line.
        switch (dataJo.optString("easyType")) {
            case "1":
                easyTypeView.setVisibility(View.VISIBLE);
                easyTypeView.setText("难易程度 S");
                break;
            case "2":
                easyTypeView.setVisibility(View.VISIBLE);
                easyTypeView.setText("难易程度 A");
                break;
            case "3":
                easyTypeView.setVisibility(View.VISIBLE);
                easyTypeView.setText("难易程度 C");
                break;
            default:
                easyTypeView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * getStringExtra returns null when an extra is absent. The values are passed to the request
     * builder unchanged, with no check here.
     */
    private void initData(){
        implantId = getIntent().getStringExtra("implantId");
        hospitalId = getIntent().getStringExtra("hospitalId");
    }

    /**
     * Must run after setContentView. Each id has to exist in activity_specific_detail; otherwise
     * the field stays null, and bindDetail throws when it reaches that view.
     */
    private void initView(){
        toothBitView = findViewById(R.id.tv_toothBit);
        toothContentLayout = findViewById(R.id.layout_toothcontent);
        doctorNameView = findViewById(R.id.tv_doctorName);
        guideDoctorNameView = findViewById(R.id.tv_guideDoctorName);
        lostReasonNameView = findViewById(R.id.tv_lostReasonName);
        plantingTimeNameView = findViewById(R.id.tv_plantingTimeName);
        bonemassView = findViewById(R.id.tv_bonemass);
        healingWayNameView = findViewById(R.id.tv_healingWayName);
        incisionTypeNameView = findViewById(R.id.tv_incisionTypeName);
        plantingSysNameView = findViewById(R.id.tv_plantingSysName);
        implantNameView = findViewById(R.id.tv_implantName);
        boneGraftNameView = findViewById(R.id.tv_boneGraftName);
        boneTypeNameView = findViewById(R.id.tv_boneTypeName);
        membraneTypeNameView = findViewById(R.id.tv_membraneTypeName);
        healingDescNameView = findViewById(R.id.tv_healingDescName);
        healingCapTypeView = findViewById(R.id.tv_healingCapType);
        closeScrewNameView = findViewById(R.id.tv_closeScrewName);
        healingCapNameView = findViewById(R.id.tv_healingCapName);
        repairDoctorView = findViewById(R.id.tv_repireDoctorName);
        baseTypeView = findViewById(R.id.tv_baseTypeName);
        repairWayView = findViewById(R.id.tv_repairWayName);
        restorationView = findViewById(R.id.tv_restorationName);
        easyTypeView = findViewById(R.id.tv_easyType);
        isFailedView = findViewById(R.id.tv_isFailed);
        otherView = findViewById(R.id.tv_other);
        torqueView = findViewById(R.id.tv_torque);
        doctorNameLayout = findViewById(R.id.layout_doctorName);
        guideDoctorNameLayout = findViewById(R.id.layout_guideDoctorName);
        lostReasonNameLayout = findViewById(R.id.layout_lostReasonName);
        plantingTimeNameLayout = findViewById(R.id.layout_plantingTimeName);
        bonemassLayout = findViewById(R.id.layout_bonemass);
        healingWayNameLayout = findViewById(R.id.layout_healingWayName);
        incisionTypeNameLayout = findViewById(R.id.layout_incisionTypeName);
        plantingSysNameLayout = findViewById(R.id.layout_plantingSysName);
        implantNameLayout = findViewById(R.id.layout_implantName);
        torqueLayout = findViewById(R.id.layout_torque);
        boneGraftNameLayout = findViewById(R.id.layout_boneGraftName);
        boneTypeNameLayout = findViewById(R.id.layout_boneTypeName);
        membraneTypeNameLayout = findViewById(R.id.layout_membraneTypeName);
        healingDescNameLayout = findViewById(R.id.layout_healingDescName);
        healingCapTypeLayout = findViewById(R.id.layout_healingCapType);
        closeScrewNameLayout = findViewById(R.id.layout_closeScrewName);
        healingCapNameLayout = findViewById(R.id.layout_healingCapName);
        baseTypeNameLayout = findViewById(R.id.layout_baseTypeName);
        repairWayNameLayout = findViewById(R.id.layout_repairWayName);
        restorationNameLayout = findViewById(R.id.layout_restorationName);
        otherLayout = findViewById(R.id.layout_other);
    }

    /**
     * DecryptionUtils.transtoObject turns the raw reply into JSON, and a null result shows the
     * network-error toast and stops. After that, status code 0 means success and the business
     * object is bound; any other code shows the server's error message instead. The method is
     * protected, so a subclass can replace this handling.
     */
    protected void handleResponse(String result) {
        JSONObject jo = DecryptionUtils.transtoObject(result);
        if(jo == null){
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        // The data object is read before the status check but is used only when the status code is
        // 0.
        JSONStatus status = JsonUtils.getStatus(jo);
        JSONObject dataJo = JsonUtils.getBIZOBJ_JSONObject(jo);
        if(status.getStatus_code() == 0){
            bindDetail(dataJo);
        }else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    /**
     * Order matters. setContentView must precede initView so findViewById can find the views.
     * initView and initData must both precede requestDetail, because the request needs the ids and
     * the response handler writes to the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_detail);
        initView();
        initData();
        requestDetail();
    }
}
