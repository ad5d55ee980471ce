/*
 * Shows the detail page of one stored-value card: a banner, a grid of function buttons and a list
 * of recent bills, all parsed from the JSON string the card returns from getNextInfo, or a
 * placeholder image when no card was passed in. onCreateView reads the serialized card from the
 * arguments and binds the views. It then loads the user id and bound number from shared
 * preferences before filling the banner, buttons and bills, so later taps and requests can read
 * those fields. A tap on a button goes to onCardClick, which first checks the card status and then
 * dispatches on the button's icon name. Most branches post a request for the user's patients,
 * hospital branches or triage symptoms, decrypt and parse the reply, and open another screen with
 * the parsed result.
 */
package com.cn.tc.client.eetopin.fragment.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ActivateCunjiCardActivity;
import com.cn.tc.client.eetopin.activity.AllTopicListActivity;
import com.cn.tc.client.eetopin.activity.AppointReservationActivity;
import com.cn.tc.client.eetopin.activity.AppointmentStartActivity;
import com.cn.tc.client.eetopin.activity.CJAppointmentActivity;
import com.cn.tc.client.eetopin.activity.CheckHospitalOrderActivity;
import com.cn.tc.client.eetopin.activity.CheckListActivity;
import com.cn.tc.client.eetopin.activity.CjOrderPayActivity;
import com.cn.tc.client.eetopin.activity.CunjiCardBillListActivity;
import com.cn.tc.client.eetopin.activity.CunjiClaimActivity;
import com.cn.tc.client.eetopin.activity.CunjiRechargeActivity;
import com.cn.tc.client.eetopin.activity.CunjiRegistrationActivity;
import com.cn.tc.client.eetopin.activity.DhcReportActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.HospitalRecordsStartActivity;
import com.cn.tc.client.eetopin.activity.ImplantListActivity;
import com.cn.tc.client.eetopin.activity.InitialRegisterActivity;
import com.cn.tc.client.eetopin.activity.PeriodontalListActivity;
import com.cn.tc.client.eetopin.activity.RecordListByBandActivity;
import com.cn.tc.client.eetopin.activity.SpecialistRegisterActivity;
import com.cn.tc.client.eetopin.activity.TriageSymptomListActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.activity.mvpactivity.BenefitsListActivity;
import com.cn.tc.client.eetopin.adapter.BillAdapter;
import com.cn.tc.client.eetopin.adapter.CardButtonAdapter;
import com.cn.tc.client.eetopin.widget.RoundImageView;
import com.cn.tc.client.eetopin.custom.CustomDialog.AlertDialogBuilder;
import com.cn.tc.client.eetopin.entity.BranchItem;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.entity.CunjiCardBillItem;
import com.cn.tc.client.eetopin.entity.HomePayCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.entity.RegisterChargeInfoItem;
import com.cn.tc.client.eetopin.entity.SymptomItem;
import com.cn.tc.client.eetopin.callback.ItemClickListener;
import com.cn.tc.client.eetopin.callback.ListCallback;
import com.cn.tc.client.eetopin.callback.PatientListCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.ui.activity.HospitalCostActivity;
import com.cn.tc.client.eetopin.ui.activity.QueuingActivity;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.GlideImageLoader;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存济卡详情界面
 */

public class CunjiCardContentFragment extends Fragment {

    /**
     * Single image shown in place of the carousel: the placeholder drawable when there is no card,
     * or the one banner image when bannerList has exactly one entry.
     */
    private RoundImageView bannerImage;

    /**
     * Image addresses from bannerList, kept index-aligned with bannerUrls so that a tap at
     * position i opens bannerUrls[i].
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Click targets in the same order and count as bannerImages; optString stores an empty string
     * for an entry without "url", so both lists grow by one per element.
     */
    private List<String> bannerUrls = new ArrayList<>();

    /**
     * Button configs from mainAreaButtonList. The same list instance is handed to the grid
     * adapter, and taps look items up here by position, so the adapter data and this list share
     * one order.
     */
    private List<CardConfigItem> buttonList = new ArrayList<>();

    /**
     * Carousel used when bannerList has two or more entries; it is hidden in every other case.
     */
    private Banner banner;
    private GridView buttonGrid;
    /**
     * The bill list and its enclosing layout are always shown or hidden together.
     */
    private ListView listView;
    private LinearLayout billLayout;
    /**
     * Parsed "billList" entries. loadBills clears this list before it appends.
     */
    private ArrayList<CunjiCardBillItem> billList = new ArrayList<>();

    /**
     * Read in loadUserInfo with a default of "-1"; sent with the patient and registration requests
     * and passed into banner web links.
     */
    private String userId;
    /**
     * Default is a string of zeros when unset; used only when building banner web links.
     */
    private String bindNumber;

    /**
     * Host activity captured in onCreateView; network calls, toasts' dialogs and most screen
     * launches go through it, including from asynchronous callbacks.
     */
    private FragmentActivity activity;

    /**
     * Card read from the "card" argument. When null, onCreateView shows the placeholder and runs
     * none of the loaders, so every method that dereferences it relies on the non-null branch
     * having been taken.
     */
    private CJCard cjCard;

    /**
     * Inflates the layout, reads the card and chooses between the placeholder layout and the full
     * card view. In the full case the user info is loaded first, so userId and bindNumber are
     * already set when requests and banner clicks read them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the inflated layout is returned unattached; the fragment manager
        // attaches it to the container.
        View view = inflater.inflate(R.layout.fragment_card, null);
        // Requires an argument bundle such as newInstance creates; a fragment built any other way
        // has no arguments and this call would throw.
        cjCard = (CJCard) getArguments().getSerializable("card");
        activity = getActivity();

        bindViews(view);

        // 支付卡为空，显示为占位图
        if (cjCard == null) {
            // Only the bill area and banner are toggled here; the button grid keeps its layout
            // visibility and gets no adapter.
            listView.setVisibility(View.GONE);
            billLayout.setVisibility(View.GONE);

            banner.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            bannerImage.setImageResource(R.drawable.banner_default);
        } else {
            // Each loader below parses the next-info string on its own, so malformed JSON in one
            // only logs a stack trace and leaves that section empty or hidden.
            loadUserInfo();
            setupBanner();
            loadCardButtons();
            loadBills();
        }

        return view;
    }

    /**
     * Fills the bill list from the "billList" array of the card's next-info JSON. The adapter is
     * attached before parsing and only receives data when at least one item was parsed. Example:
     * an array of three objects gives three items and makes both the list and its layout visible;
     * a missing key, an empty array or unparseable JSON leaves zero items and hides both.
     */
    private void loadBills() {
        final BillAdapter billAdapter = new BillAdapter(getActivity());
        listView.setAdapter(billAdapter);
        billList.clear();
        String nextInfo = cjCard.getNextInfo();
        try {
            JSONObject jsonObject = new JSONObject(nextInfo);
            // This local shadows the buttonList field; here it holds bill entries, not buttons.
            JSONArray buttonList = jsonObject.optJSONArray("billList");
            if (buttonList != null && buttonList.length() > 0) {
                for (int i = 0; i < buttonList.length(); i++) {
                    CunjiCardBillItem homePageTopicItems = new CunjiCardBillItem(buttonList.optJSONObject(i));
                    billList.add(homePageTopicItems);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Decides visibility from the parsed count; the adapter stays attached but empty when
        // nothing parsed.
        if (billList.size() > 0) {
            billAdapter.setData(billList);
            billLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            billLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the logged-in user's id and bound number from the "sharedpref" store. The fallback
     * values are returned unchanged when the keys are missing, and nothing here rejects them, so
     * later requests send them as they are.
     */
    private void loadUserInfo() {
        userId = SharedPrefs.get("sharedpref", activity).getString("userId", "-1");
        bindNumber = SharedPrefs.get("sharedpref", activity).getString("bind_number", "00000000000");
    }

    /**
     * Posts userId to patient/managePatient and passes the reply through parsePatients to the
     * caller's callback; a transport failure goes straight to callback.fail with the error text.
     * userId is only set after loadUserInfo, which runs only when the fragment has a card.
     */
    public void requestPatients(final PatientListCallback callback) {
        String url = Configuration.HTTP_HOST + "patient/managePatient";
        HashMap<String, String> map = RequestParams.getManagePatientParams(userId);
        HttpClient.post(activity, url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parsePatients(result, callback);
            }

            @Override
            public void onResponseFail(String error) {
                callback.fail(error);
            }
        });
    }

    /**
     * Builds the function grid from the "mainAreaButtonList" array. The item listener is attached
     * before the field is refilled, but it reads the field by position at tap time, so it always
     * sees the current contents. An empty array or unparseable JSON hides the grid instead of
     * showing an empty one.
     */
    private void loadCardButtons() {
        CardButtonAdapter adapter = new CardButtonAdapter(getActivity());
        buttonGrid.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                onCardClick(buttonList.get(position));
            }
        });
        // Clearing before parsing keeps a repeated call from appending duplicate buttons.
        buttonList.clear();
        String nextInfo = cjCard.getNextInfo();
        LogUtils.d("CunjiCardContent", "nextinfo = " + nextInfo);
        try {
            JSONObject jsonObject = new JSONObject(nextInfo);
            // This local array shadows the field, which is why the add below qualifies the field
            // with CunjiCardContentFragment.this.
            JSONArray buttonList = jsonObject.optJSONArray("mainAreaButtonList");
            if (buttonList != null && buttonList.length() > 0) {
                for (int i = 0; i < buttonList.length(); i++) {
                    CardConfigItem homePageTopicItems = new CardConfigItem(buttonList.optJSONObject(i));
                    CunjiCardContentFragment.this.buttonList.add(homePageTopicItems);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The local array was declared inside the try block, so buttonList here refers to the
        // field again.
        if (buttonList.size() > 0) {
            adapter.setData(buttonList);
        } else {
            buttonGrid.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the card under the "card" key that onCreateView reads back. onCreateView casts the
     * stored object to CJCard, so the object passed here has to be a CJCard at runtime; a null
     * card leads to the placeholder layout.
     */
    public static CunjiCardContentFragment newInstance(HomePayCard homePayCard) {
        CunjiCardContentFragment cardFragment = new CunjiCardContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("card", homePayCard);
        cardFragment.setArguments(bundle);
        return cardFragment;
    }


    /**
     * Looks up the five views by id; must run before the placeholder branch or any loader touches
     * them.
     */
    private void bindViews(View view) {
        bannerImage = (RoundImageView) view.findViewById(R.id.riv_banner);
        banner = (Banner) view.findViewById(R.id.banner);
        buttonGrid = (GridView) view.findViewById(R.id.mainAreaButtonList);
        listView = (ListView) view.findViewById(R.id.listview);
        billLayout = (LinearLayout) view.findViewById(R.id.ll_bill);
    }

    /**
     * Decrypts and parses the managePatient reply. A null decryption result reports a network
     * error to fail. Status code 0 builds one Patient per BIZOBJ element, and an absent array
     * still yields an empty list to onSuccess. Any other code passes the server's error message to
     * fail. Example: status 0 with no array calls onSuccess with an empty list, which the click
     * handlers turn into a null "data" extra.
     */
    private void parsePatients(String resultMap, PatientListCallback callback) {

        JSONObject jObject = DecryptionUtils.transtoObject(resultMap);
        if (jObject == null) {
            callback.fail("网络错误！");
            return;
        }
        JSONStatus bpstatus = JsonUtils.getStatus(jObject);

        if (bpstatus.getStatus_code() == 0) {
            List<Patient> patientList = new ArrayList<Patient>();
            JSONArray BIZOBJJSONArray = JsonUtils.getBIZOBJ_JSONArray(jObject);
            if (BIZOBJJSONArray != null) {
                for (int i = 0; i < BIZOBJJSONArray.length(); i++) {
                    Patient patient = new Patient(BIZOBJJSONArray.optJSONObject(i));
                    patientList.add(patient);
                }
            }
            callback.onSuccess(patientList);
        } else {
            callback.fail(bpstatus.getError_msg());
        }


    }

    /**
     * Handles a tap on a grid button. The card status is checked first: "1" opens the activation
     * screen and "4" the claim screen, and in both cases the button's own action is skipped.
     * Otherwise the icon name selects the action, and a name matching no case does nothing. Many
     * branches request the patient list and pass one chosen patient as the "data" extra, which is
     * null when the list is empty or nothing qualifies.
     */
    private void onCardClick(CardConfigItem item) {
        // equals is called on the status, so getStatus must not return null for a card shown here.
        if (cjCard.getStatus().equals("1")) {
            Intent intent = new Intent(getActivity(), ActivateCunjiCardActivity.class);
            startActivity(intent);
            return;
        } else if (cjCard.getStatus().equals("4")) {
            Intent intent = new Intent(getActivity(), CunjiClaimActivity.class);
            startActivity(intent);
            return;
        }

        // A string switch throws NullPointerException on a null value, so every configured button
        // needs an icon name.
        String identifier = item.getIconName();
        switch (identifier) {
            case "first_register"://预约挂号
                // The mode string is passed unchanged to getBranchListParams; this branch sends
                // "5" and the specialist branch sends "8".
                requestBranches("5", new ListCallback<BranchItem>() {
                    @Override
                    public void onSuccess(List<BranchItem> list) {
                        // A null list does nothing, and an empty list shows a toast instead of
                        // opening the registration screen.
                        if (list != null) {
                            if (list.size() > 0) {
                                Intent intent = new Intent(activity, InitialRegisterActivity.class);
                                // The cast holds because parseBranches builds an ArrayList, which
                                // is serializable.
                                intent.putExtra("data", (Serializable) list);
                                activity.startActivity(intent);
                            } else {
                                EETOPINApplication.showToast2("当前无可挂号医院");
                            }
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "appointment":
                Intent intent1 = new Intent(activity, CJAppointmentActivity.class);
                activity.startActivity(intent1);
                break;
            case "lineup"://当日排队
                // Takes the first patient, or null for an empty list, and opens the queue screen
                // in either case.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }

                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, QueuingActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "appointment_hold"://预约延号
                startActivity(new Intent(getContext(), AppointmentStartActivity.class));
                break;
            case "reservation"://预约挂号(存济)
                // Picks the first patient that qualifies. When unauthorized_register is "0" the
                // patient must be certified (is_certified "1"); otherwise its status must not be
                // "2". Example: [A with register "0" and certified "0", B with register "1" and
                // status "1"] skips A and picks B. With no match the reservation screen still
                // opens, with a null patient.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getUnauthorized_register().equals("0")) {
                                        if (list.get(i).getIs_certified().equals("1")) { //已认证
                                            patient = list.get(i);
                                            break;
                                        }
                                    } else {
                                        if (!list.get(i).getPatient_status().equals("2")) { //未删除
                                            patient = list.get(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, AppointReservationActivity.class);
                            intent.putExtra("data", patient);
                            // Launches through the fragment's startActivity, unlike the
                            // neighbouring branches that use the captured activity.
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "report"://检查检验报告
                // Same first-patient rule as the queue branch, opening the examination report
                // list.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, CheckListActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            // Two spellings of the icon name reach the same branch.
            case "electronicCase":
            case "electronic_case"://电子病历
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                // Prefers the first patient when it is marked master ("1");
                                // otherwise takes the first entry whose status is non-null and not
                                // "2". Example: [A master "0" status "2", B master "0" status "1"]
                                // gives B. Entries with a null status are skipped, and no match
                                // leaves the patient null.
                                if (list.get(0) != null && list.get(0).getIs_master().equals("1")) {
                                    patient = list.get(0);
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        String isDisplay = list.get(i).getPatient_status();
                                        if (isDisplay != null) {
                                            if (!isDisplay.equals("2")) {//没有删除
                                                patient = list.get(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, RecordListByBandActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "hospitalization_record"://住院健康档案
                // First patient or null, passed to the inpatient records screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, HospitalRecordsStartActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "triageGuidance":// 智能分诊
                // A non-empty symptom list is passed whole to the triage screen; an empty one
                // shows a not-yet-available toast.
                requestSymptoms(new ListCallback<SymptomItem>() {
                    @Override
                    public void onSuccess(List<SymptomItem> list) {
                        if (list != null) {
                            if (list.size() > 0) {
                                Intent intent = new Intent(activity, TriageSymptomListActivity.class);
                                intent.putExtra("data", (Serializable) list);
                                activity.startActivity(intent);
                            } else {
                                EETOPINApplication.showToast2("暂未开放,敬请期待");
                            }
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "specialist": //专家预约挂号
                // Same flow as first_register with mode "8", opening the specialist registration
                // screen.
                requestBranches("8", new ListCallback<BranchItem>() {
                    @Override
                    public void onSuccess(List<BranchItem> list) {
                        if (list != null) {
                            if (list.size() > 0) {
                                Intent intent = new Intent(CunjiCardContentFragment.this.activity, SpecialistRegisterActivity.class);
                                intent.putExtra("data", (Serializable) list);
                                CunjiCardContentFragment.this.activity.startActivity(intent);
                            } else {
                                EETOPINApplication.showToast2("当前无可挂号医院");
                            }
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;

            case "hospitalization_info":// 住院费用
                // First patient or null, passed to the hospital cost screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, HospitalCostActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "recharge"://充值

                // Maps the card status to a local state: "0" gives 0 and opens recharge with the
                // card, "2" gives 1 and shows the locked toast, "3" gives 2 and shows the frozen
                // toast, and any other value gives -1 and does nothing.
                String cardState = cjCard.getStatus();
                int state = -1;
                switch (cardState) {
                    case "0":
                        state = 0;
                        break;
                    case "2":
                        state = 1;
                        break;
                    case "3":
                        state = 2;
                        break;
                    default:
                        state = -1;
                        break;
                }
                switch (state) {
                    case 0:
                        Intent intent = new Intent();
                        intent.setClass(activity, CunjiRechargeActivity.class);
                        intent.putExtra("card", cjCard);
                        intent.putExtra("left_btn_title", "首页");
                        activity.startActivity(intent);
                        break;
                    case 1:
                        EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                        break;
                    case 2:
                        EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                        break;
                    default:
                        break;
                }


                break;

            case "registration"://门诊挂号
                // A card whose certification flag is "0" stops here with a toast; any other value
                // requests register info, whose reply decides whether the registration screen
                // opens.
                if (cjCard.getIsCertification().equals("0")) {
                    EETOPINApplication.showToast2("存济卡未认证，不可挂号；\n请携带身份证至医院认证");
                    return;
                }

                requestRegisterInfo();
                break;

            case "firstVisitReport"://首诊报告
                // Picks the patient with the same master-first rule as the electronic record
                // branch, then opens the first-visit report screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                if (list.get(0) != null && list.get(0).getIs_master().equals("1")) {
                                    patient = list.get(0);
                                } else {
                                    for (int i = 0; i < list.size(); i++) {
                                        String isDisplay = list.get(i).getPatient_status();
                                        if (isDisplay != null) {
                                            if (!isDisplay.equals("2")) {//没有删除
                                                patient = list.get(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, DhcReportActivity.class);
                            intent.putExtra("data", patient);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "doctor_advice_query"://查询医嘱
                // First patient or null, passed to the doctor's-orders screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, CheckHospitalOrderActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "periodontal_query"://牙周图
                // First patient or null, passed to the periodontal list screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, PeriodontalListActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "implant_query"://种植牙
                // First patient or null, passed to the implant list screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, ImplantListActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;
            case "bill"://账单
                // Opens the bill list without passing the card or a patient.
                Intent intent_bill = new Intent(activity, CunjiCardBillListActivity.class);
                activity.startActivity(intent_bill);
                break;

            case "card_rights"://会员权益
                // First patient or null, passed to the benefits list screen.
                requestPatients(new PatientListCallback() {
                    @Override
                    public void onSuccess(List<Patient> list) {
                        if (list != null) {
                            Patient patient = null;
                            if (list.size() > 0) {
                                patient = list.get(0);
                            }
                            Intent intent = new Intent(CunjiCardContentFragment.this.activity, BenefitsListActivity.class);
                            intent.putExtra("data", patient);
                            CunjiCardContentFragment.this.activity.startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        EETOPINApplication.showToast2(message);
                    }
                });
                break;

            case "mainSpendAmt"://缴费
                // Same status mapping as recharge; only status "0" continues to the patient
                // request, while "2" and "3" show the locked or frozen toast.
                String cardState1 = cjCard.getStatus();
                int state1 = -1;
                switch (cardState1) {
                    case "0":
                        state1 = 0;
                        break;
                    case "2":
                        state1 = 1;
                        break;
                    case "3":
                        state1 = 2;
                        break;
                    default:
                        state1 = -1;
                        break;
                }
                switch (state1) {
                    case 0:
                        // Picks the patient with the master-first rule, then opens the order
                        // payment screen with it.
                        requestPatients(new PatientListCallback() {
                            @Override
                            public void onSuccess(List<Patient> list) {
                                if (list != null) {
                                    Patient patient = null;
                                    if (list.size() > 0) {
                                        if (list.get(0) != null && list.get(0).getIs_master().equals("1")) {
                                            patient = list.get(0);
                                        } else {
                                            for (int i = 0; i < list.size(); i++) {
                                                String isDisplay = list.get(i).getPatient_status();
                                                if (isDisplay != null) {
                                                    if (!isDisplay.equals("2")) {//没有删除
                                                        patient = list.get(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(CunjiCardContentFragment.this.activity, CjOrderPayActivity.class);
                                    intent.putExtra("data", patient);
                                    CunjiCardContentFragment.this.activity.startActivity(intent);
                                }
                            }

                            @Override
                            public void fail(String message) {
                                EETOPINApplication.showToast2(message);
                            }
                        });
                        break;
                    case 1:
                        EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                        break;
                    case 2:
                        EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                        break;
                    default:
                        break;
                }
                break;
        }

    }

    /**
     * Posts userId to RegisterCharge/getinfo through postWithLoading; a successful response goes
     * to handleRegisterInfo and a transport error is shown as a toast.
     */
    private void requestRegisterInfo() {
        String url = Configuration.HTTP_HOST + "RegisterCharge/getinfo";
        HashMap<String, String> map = RequestParams.getRegisterInfoParams(userId);


        HttpClient.postWithLoading(activity, url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(final String result) {
                handleRegisterInfo(result);
            }

            @Override
            public void onResponseFail(String error) {
                EETOPINApplication.showToast2(error);
            }
        }, false);
    }

    /**
     * Decrypts the branch-list reply. Status 0 builds one BranchItem per BIZOBJ element, giving an
     * empty list when the array is absent; another status passes the server message to fail, and
     * an undecryptable reply passes a network-error message.
     */
    private void parseBranches(String result, ListCallback callback) {
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json != null) {
            JSONStatus status = JsonUtils.getStatus(json);
            if (status.getStatus_code() == 0) {
                List<BranchItem> list = new ArrayList<>();
                JSONArray arr = JsonUtils.getBIZOBJ_JSONArray(json);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        list.add(new BranchItem(arr.optJSONObject(i)));
                    }
                }
                callback.onSuccess(list);
            } else {
                callback.fail(status.getError_msg());
            }
        } else {
            callback.fail("网络错误！");
        }
    }

    /**
     * The mode is forwarded to getBranchListParams; a successful response is parsed by
     * parseBranches and then delivered to the callback.
     */
    private void requestBranches(String mode, final ListCallback callback) {
        String url = Configuration.HTTP_HOST + "index/GetBranchList";
        HashMap<String, String> map = RequestParams.getBranchListParams(mode);

        HttpClient.post(activity, url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseBranches(result, callback);
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    /**
     * Status 0 wraps the BIZOBJ object in a RegisterChargeInfoItem and opens the registration
     * screen with it under "registerInfo". Code 1000 is the one case that shows the server message
     * in a dialog; any other status shows it as a toast, and an undecryptable reply shows the
     * net_error string.
     */
    private void handleRegisterInfo(String result) {


        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json != null) {
            JSONStatus status = JsonUtils.getStatus(json);
            if (status.getStatus_code() == 0) {

                JSONObject BIZOBJJsonObject = JsonUtils.getBIZOBJ_JSONObject(json);
                RegisterChargeInfoItem registerChargeInfoItem = new RegisterChargeInfoItem(BIZOBJJsonObject);

                Intent intent = new Intent(activity, CunjiRegistrationActivity.class);
                intent.putExtra("registerInfo", registerChargeInfoItem);
                activity.startActivity(intent);
            } else if (status.getStatus_code() == 1000) {
                showAlert(status.getError_msg());
            } else {
                EETOPINApplication.showToast2(status.getError_msg());
            }
        } else {
            EETOPINApplication.showToast2(getString(R.string.net_error));
        }
    }

    /**
     * Same parsing shape as parseBranches, building SymptomItem entries from the BIZOBJ array and
     * passing a non-zero status's message to fail.
     */
    private void parseSymptoms(String result, final ListCallback callback) {
        JSONObject json = DecryptionUtils.transtoObject(result);
        if (json != null) {
            JSONStatus status = JsonUtils.getStatus(json);
            if (status.getStatus_code() == 0) {
                List<SymptomItem> list = new ArrayList<>();
                JSONArray arr = JsonUtils.getBIZOBJ_JSONArray(json);
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        list.add(new SymptomItem(arr.optJSONObject(i)));
                    }
                }
                callback.onSuccess(list);
            } else {
                callback.fail(status.getError_msg());
            }
        } else {
            EETOPINApplication.showToast2("网络错误！");
        }
    }

    /**
     * Fetches the triage symptom list with fixed parameters; a successful response is parsed by
     * parseSymptoms before reaching the callback.
     */
    private void requestSymptoms(final ListCallback callback) {
        String url = Configuration.HTTP_HOST + "Triage/SymptomList";
        HashMap<String, String> map = RequestParams.getSymptomListParams();

        HttpClient.post(activity, url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                parseSymptoms(result, callback);
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    /**
     * Dialog with a title, the given message and one button that only dismisses it; reached from
     * handleRegisterInfo for code 1000.
     */
    private void showAlert(String message) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Reads bannerList into the two parallel lists, then picks the display by count. Two or more
     * entries start the carousel with a 3000 ms delay, exactly one goes into the static image
     * view, and none hides the carousel. Example: two entries show both images in the carousel,
     * and a tap on the second opens bannerUrls.get(1).
     */
    private void setupBanner() {
        String nextInfo = cjCard.getNextInfo();

        try {
            JSONObject jsonObject = new JSONObject(nextInfo);
            JSONArray bannerArray = jsonObject.optJSONArray("bannerList");
            if (bannerArray != null && bannerArray.length() > 0) {
                // The lists are only cleared when a non-empty array was found; otherwise they keep
                // whatever they already held.
                bannerImages.clear();
                bannerUrls.clear();

                for (int i = 0; i < bannerArray.length(); i++) {

                    String url = bannerArray.optJSONObject(i).optString("url");
                    String bannerImg = bannerArray.optJSONObject(i).optString("img");
                    bannerImages.add(bannerImg);
                    bannerUrls.add(url);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (bannerImages.size() > 1) {
            banner.setVisibility(View.VISIBLE);

            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The carousel position indexes bannerUrls, which depends on both lists having
                    // been filled in the same order.
                    onBannerUrlClick(bannerUrls.get(position));
                }
            });
            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(bannerImages);
            banner.isAutoPlay(false);
            banner.setDelayTime(3000);
            banner.isAutoPlay(true);
            banner.setViewPagerIsScroll(true);
            banner.start();
        } else if (bannerImages.size() == 1) {
            banner.setVisibility(View.GONE);
            bannerImage.setVisibility(View.VISIBLE);
            // The placeholder is set first so the view shows something until ImageLoader2 delivers
            // the remote image.
            bannerImage.setImageResource(R.drawable.banner_default);
            ImageLoader2.getInstance().displayImage(bannerImages.get(0), bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerUrlClick(bannerUrls.get(0));
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a banner target. An address starting with "http", which also covers "https", opens
     * the in-app web view with a link built by AppUtils.getWebSite from the url, bindNumber and
     * userId. Otherwise three keyword checks run in order and open the topic list, open the
     * appointment screen, or send a broadcast. Any other value, including an empty string or null,
     * does nothing.
     */
    private void onBannerUrlClick(String url) {
        if (url != null && url.startsWith("http")) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
            intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
            activity.startActivity(intent);
        } else if (url != null && url.contains("红包")) {
            startActivity(new Intent(activity, AllTopicListActivity.class));
        } else if (url != null && url.contains("预约")) {
            Intent intent2 = new Intent(activity, CJAppointmentActivity.class);
            startActivity(intent2);
        } else if (url != null && url.contains("富购")) {
            // Sends a broadcast with this custom action instead of starting a screen directly;
            // receivers registered for it handle navigation.
            Intent intent = new Intent("ACTION_TO_RICHPAY_PAGE");
            activity.sendBroadcast(intent);
        }
    }
}
