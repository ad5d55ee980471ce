/*
 * Shows the user's card details and lets the user redo identity verification, pick an industry and
 * set an address. initData reads the user id, bind number and card number from shared prefs and
 * takes the shared eggplantCard from EETOPINApplication. It then requests the card info and the
 * industry list and redraws the review hint. The parsed response becomes the tccardInfo bean,
 * which showCardInfo copies into the text views. Verification, industry and address changes write
 * into that bean, redraw and post to the server, and paths that need the bean while it is still
 * null reload it instead.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.EggplantCard;
import com.cn.tc.client.eetopin.entity.IndustryInfo;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TccardInfoBean;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AliRPK;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TccardInfoActivity extends com.mellanix.base.base.BaseActivity {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_nation)
    TextView tv_nation;
    @BindView(R.id.tv_card_type)
    TextView tv_card_type;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.tv_idcard_time)
    TextView tv_idcard_time;
    @BindView(R.id.tv_industry)
    TextView tv_industry;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_checking_hint)
    TextView tv_checking_hint;

    /**
     * Built by showIndustryPicker on the first industry list that parses; later lists are handed
     * to the same picker.
     */
    private OptionsPickerView<IndustryInfo> industryPicker;
    /**
     * Set only by parseCardInfo, so it stays null until a card info response parses, and each
     * successful reload replaces it together with any local edits.
     */
    private TccardInfoBean tccardInfo;
    /**
     * Cleared and refilled by parseIndustries; onClick treats a non-empty list as meaning the
     * picker already exists.
     */
    private ArrayList<IndustryInfo> industryList =new ArrayList<>();
    private String userId;
    private String bindNumber;
    private String tccardNo;
    private EggplantCard eggplantCard;
    /**
     * Last values returned by AddAddressActivity, passed back to it as extras on the next launch
     * and joined with no separator for display and upload.
     */
    private String area;
    private String address;

    private void showCardInfo(){
        // Leaves the views as they are until card info has loaded.
        if (tccardInfo==null)return;
        tv_name.setText(tccardInfo.getUserName());
        tv_sex.setText(tccardInfo.getGender());
        tv_nation.setText(tccardInfo.getNation());
        tv_card_type.setText(tccardInfo.getGuestCertType());
        tv_idcard.setText(tccardInfo.getIdCard());
        // The validity period is the start and the expiry joined by the literal " 至 ".
        tv_idcard_time.setText(tccardInfo.getIdcardStart()+" 至 "+tccardInfo.getIdcardExpire());
        tv_industry.setText(tccardInfo.getIndustry_str());
        tv_address.setText(tccardInfo.getOftenPlace());
        tv_mobile.setText(tccardInfo.getMobile());


    }

    /**
     * Runs the AliRPK verification. On failure it opens RpkResultActivity; on success it submits
     * the recognised document fields along with the bean's current address and industry, then
     * writes the new values into the bean and redraws.
     */
    private void startRpkVerify() {
        AliRPK.doRpkStart(this, "1", new AliRPK.CallBack() {
            @Override
            public void onFail(String msg) {
                showRpkFailure(msg);
            }

            @Override
            public void onSuccess(JSONObject result) {

                String idcard_name = result.optString("name");
                String idcard_num = result.optString("num");
                String certType =  result.optString("guestCertTypeName");
                String idcard_address =  result.optString("address");
                String idcard_frontUrl =  result.optString("frontUrl");
                String idcard_backUrl =  result.optString("backUrl");
                String idcard_startDate =  result.optString("startDate");
                String idcard_endDate =  result.optString("endDate");
                String sex =  result.optString("sex");

                // Address and industry are taken from tccardInfo, so picks already made on this
                // screen go out with the verified document data.
                HashMap<String, String> params = RequestParams.buildSubmitParams(userId,
                        idcard_name, bindNumber,
                        idcard_num, idcard_address,
                        tccardInfo.getOftenPlace(),tccardInfo.getIndustry(),
                        idcard_frontUrl, idcard_backUrl,
                        idcard_startDate,
                        idcard_endDate);

                // The submission is asynchronous; the bean below is updated and shown at once,
                // without waiting for the server's answer.
                submitCardInfo(params);

                // The name and id number are shown through AppUtils.getStarString, while the
                // submitted params carry them exactly as verification returned them.
                tccardInfo.setUserName(AppUtils.getStarString(0,-2,idcard_name));
                tccardInfo.setGender(sex);
                tccardInfo.setIdCard(AppUtils.getStarString(1,-2,idcard_num));
                tccardInfo.setGuestCertType(certType);

                tccardInfo.setIdcardStart(idcard_startDate);
                tccardInfo.setIdcardExpire(idcard_endDate);
                showCardInfo();
            }
        });
    }

    /**
     * On status 0 the shared card status becomes "6", a home-refresh broadcast is sent and the
     * hint is redrawn. A transport failure reloads the card info, so the display drops the
     * unsent data.
     */
    private void submitCardInfo(HashMap<String, String> params) {
        HttpClient.post(this, Configuration.HTTP_HOST + "TcCard/SubQzIden", params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseString2) {
                JSONObject obj = DecryptionUtils.transtoObject(responseString2);
                // A null result from DecryptionUtils.transtoObject is reported as a network error
                // and nothing else changes.
                if (obj == null) {
                    EETOPINApplication.showToast2(getString(R.string.net_error));
                    return;
                }

                JSONStatus status = JsonUtils.getStatus(obj);
                if (status.getStatus_code() == 0) {
                    // The status is set before refreshCheckingHint so that the redraw picks it up;
                    // eggplantCard is the application-wide instance, so the change is visible
                    // wherever that instance is read.
                    eggplantCard.setStatus("6");
                    Intent intent = new Intent("ACTION_REFRESH_HOME_EGGCARD");
                    sendBroadcast(intent);

                    refreshCheckingHint();
                    EETOPINApplication.showToast2("资料已提交");

                } else {
                    EETOPINApplication.showToast2(status.getError_msg());
                }
            }

            @Override
            public void onResponseFail(String errString2) {
                loadCardInfo();
            }
        });
    }


    /**
     * showPicker is passed through to parseIndustries to decide whether to open the picker after
     * parsing; a failed request is ignored and industryList keeps its old contents.
     */
    private void loadIndustries(final boolean showPicker) {
        HttpClient.get(RequestParams.buildUrl(Configuration.HTTP_HOST + "TcCard/GetIndustry"), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String responseString) {
                parseIndustries(showPicker, responseString);
            }

            @Override
            public void onResponseFail(String errString) {

            }
        });
    }

    /**
     * Opens RpkResultActivity with success false and the verification message; this screen is not
     * finished and stays underneath.
     */
    private void showRpkFailure(String msg) {
        Intent intent = new Intent();
        intent.setClass(TccardInfoActivity.this, RpkResultActivity.class);
        intent.putExtra("success", false);
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    /**
     * Registered in a field initialiser so the launcher exists before the activity starts, as the
     * Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> addressLauncher = registerForActivityResult(new
            ActivityResultContracts.StartActivityForResult(), result -> {
        onAddressResult(result);
    });

    private void onAddressResult(ActivityResult result) {
        // A cancelled result changes nothing. On RESULT_OK both extras are read from data, so data
        // must not be null here.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            area = data.getStringExtra("area");
            address = data.getStringExtra("address");
            if (tccardInfo!=null){
                tccardInfo.setOftenPlace(area + address);
            }
            tv_address.setText(area + address);
            // Sends an empty industry code with the combined address, the mirror of the industry
            // picker, which sends an empty address.
            updateCardInfo("",area + address);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tccard_info;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The layout is shared with ui.activity.TccardInfoActivity, whose bar is the TitleBar; this
        // screen's title and back arrow go into the toolbar, so it shows that bar instead.
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.tb_tccard_info).setVisibility(View.GONE);
        onSetTitle("个人信息");

        // The prefs must be read before loadCardInfo, which sends tccardNo. eggplantCard must be
        // set before refreshCheckingHint and onClick, because both dereference it.
        SharedPrefs sharedPrefs = SharedPrefs.getPrefs("sharedpref", this);
        userId = sharedPrefs.getString("userId", "-1");
        bindNumber = sharedPrefs.getString("bind_number", "");
        tccardNo=sharedPrefs.getString("TCCARD_NO", "");
        eggplantCard = EETOPINApplication.eggplantCard;

        loadCardInfo();
        // Fetches industries ahead of time without opening the picker, so the first tap on the
        // industry row can show it straight away.
        loadIndustries(false);
        refreshCheckingHint();
    }




   /**
    * The validity row and the verification row both start verification. Verification is refused
    * while the card is checking, and if no card info has loaded yet a reload is started so that a
    * later tap can go ahead.
    */
   @OnClick({R.id.ll_idcard_time,R.id.ll_rpk,R.id.lv_industry,R.id.ll_address}) public void onClick(View v){
       switch (v.getId()){
           case R.id.ll_rpk:
           case R.id.ll_idcard_time:
               if ((eggplantCard.isChecking())){
                   return;
               }
               if (tccardInfo == null) {
                   loadCardInfo();
                   return;
               }
                   startRpkVerify();

               break;

           case R.id.ll_address:
               Intent intent=new Intent(this, AddAddressActivity.class);
               intent.putExtra("area", area);
               intent.putExtra("address", address);
               addressLauncher.launch(intent);
               break;
           case R.id.lv_industry:

               // A non-empty list means parseIndustries has built the picker, so
               // dismissIndustryPicker shows it; otherwise the list is fetched and the picker
               // opens once it arrives.
               if (industryList.size() > 0) {
                   dismissIndustryPicker();
               } else {
                   loadIndustries(true);
               }
               break;

       }
   }



    private void loadCardInfo() {
        // Reads the global_user_id pref, not the userId key the field comes from, and sends it
        // with the device UUID and the card number; a failed request is ignored.
        String userId = SharedPrefs.getPrefs("sharedpref", this).getString("global_user_id", "-1");
        String deviceUUID = UUID.getDeviceUUID(this);
        HttpClient.getWithContext(this, RequestParams.buildCardInfoParams(Configuration.HTTP_HOST + "TcCard/CardInfo",userId,deviceUUID,tccardNo), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                parseCardInfo(response);
            }

            @Override
            public void onResponseFail(String errorString) {

            }
        });
    }

    /**
     * Posts either a new industry code or a new address, with the other left empty, keyed by the
     * card's encoded id. Without loaded card info it shows a network error and reloads. A
     * transport failure also reloads, which replaces the local edits with the server's data.
     */
    private void updateCardInfo(String industry_no, String address) {
        if (tccardInfo == null) {
            EETOPINApplication.showToast2(getString(R.string.net_error));
            loadCardInfo();
            return;
        }
        HashMap<String, String> params = RequestParams.buildUpdateParams(userId, tccardInfo.getEncode_id_card(), address, industry_no);

        HttpClient.post(this, Configuration.HTTP_HOST + "TcCard/UpdateInfo", params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String s) {
                JSONObject obj = DecryptionUtils.transtoObject(s);
                if (obj == null) {
                    EETOPINApplication.showToast2(getString(R.string.net_error));
                    return;
                }

                JSONStatus status = JsonUtils.getStatus(obj);

                if (status.getStatus_code() == 0) {
                    EETOPINApplication.showToastRes(R.string.idcard_update_success);
                } else {
                    EETOPINApplication.showToast2( status.getError_msg());
                }

            }

            @Override
            public void onResponseFail(String s) {
                loadCardInfo();
            }
        });
    }

    /**
     * Replaces tccardInfo with the BIZOBJ object decoded by Gson and redraws; if the status is 0
     * but BIZOBJ is missing, the old bean and the views stay as they were.
     */
    private void parseCardInfo(String respone) {

        JSONObject obj = DecryptionUtils.transtoObject(respone);

        if (obj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }

        JSONStatus status = JsonUtils.getStatus(obj);
        if (status.getStatus_code() == 0) {

            JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(obj);
            if (bizobj != null) {
                Gson gson = new Gson();
                tccardInfo = gson.fromJson(bizobj.toString(), TccardInfoBean.class);
                showCardInfo();
            }
        } else {
            EETOPINApplication.showToast2( status.getError_msg());
        }

    }

    /**
     * Only statuses "6" and "7" show the hint, the second with the reject remark appended; any
     * other status, including null, hides it.
     */
    private void refreshCheckingHint() {
        if ("6".equals(eggplantCard.getStatus())) {
            tv_checking_hint.setVisibility(View.VISIBLE);
            tv_checking_hint.setText( "证件审核中...");
        } else if ("7".equals(eggplantCard.getStatus())) {
            tv_checking_hint.setVisibility(View.VISIBLE);
            tv_checking_hint.setText("证件审核未通过。原因：" + eggplantCard.getRejectRemark());
        } else {
            tv_checking_hint.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the picker if it has been built and does nothing before the first industry list has
     * parsed.
     */
    private void dismissIndustryPicker() {
        if (industryPicker != null) {
            industryPicker.show();
        }
    }

    /**
     * Builds the picker on the first call only; every call then hands it the current industryList.
     */
    protected void showIndustryPicker() {
        if (industryPicker == null) {
            industryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes industryList as it was when setPicker last ran. The code is
                    // stored in the bean only if card info has loaded, but it is always shown and
                    // posted.
                    String tx = industryList.get(options1).getIndustry();
                    if (tccardInfo != null) {
                        tccardInfo.setIndustry(tx);
                        tccardInfo.setIndustry_str(industryList.get(options1).getTitle());
                    }
                    tv_industry.setText(industryList.get(options1).getTitle());

                    updateCardInfo(tx,"");
                }
            }).setSubmitColor(Color.rgb(165, 69,
                            230)).setCancelColor(Color.rgb(102, 102, 102)).setSubCalSize(14)
                    .setContentTextSize(20).setTitleBgColor(0xFFFFFFFF).build();
        }

        industryPicker.setPicker(industryList, null, null);
    }

    /**
     * Returns silently on an undecodable response, a non-zero status or a missing array, keeping
     * the previous list.
     */
    protected void parseIndustries(boolean showIndustryPicker, String responseString) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(responseString);
        if (jsonObject == null) {
            return;
        }

        JSONStatus status = JsonUtils.getStatus(jsonObject);

        JSONArray jsonIndustries = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
        if (jsonIndustries == null || status.getStatus_code() != 0) {
            return;
        }

        industryList.clear();

        for (int i = 0; i < jsonIndustries.length(); i++) {
            try {
                // An entry that fails to parse is skipped, so the list can be shorter than the
                // array.
                IndustryInfo indl = new IndustryInfo(jsonIndustries.getJSONObject(i));
                industryList.add(indl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The picker is built or refreshed after every successful parse, but opened only when the
        // caller asked for it.
        showIndustryPicker();

        if (showIndustryPicker) {
            dismissIndustryPicker();
        }
    }
}
