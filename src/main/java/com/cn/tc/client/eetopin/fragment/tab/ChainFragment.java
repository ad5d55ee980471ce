/*
 * Runs a tab screen for chain points: it loads a user's base data and a pool of mines from the
 * server, shows the points (score) and compute power, and lets the user tap mines to collect them.
 * Base data fills the shared fields score, computePowerNum, isSign, isInvite and isCertification;
 * the update methods then redraw the counters, buttons and task list from those fields. Mines
 * arrive in mineList and go to HdcView in batches of at most eight, and each new batch is handed
 * over after the previous one is cleared. Sign-in, invite-code and certification results change
 * the same fields locally without a refetch. initView2 must run first, because it creates the
 * views and opens sharedPrefs, and every later handler uses both.
 */
package com.cn.tc.client.eetopin.fragment.tab;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.activity.ActivateInviteCodeActivity;
import com.cn.tc.client.eetopin.activity.ChainGoodsListActivity;
import com.cn.tc.client.eetopin.activity.ChainPowerStrategyActivity;
import com.cn.tc.client.eetopin.activity.ChainUserFinancActivity;
import com.cn.tc.client.eetopin.activity.ChainUserPowerNumActivity;
import com.cn.tc.client.eetopin.activity.DataToChainBaseActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.InviteCodeActivity;
import com.cn.tc.client.eetopin.activity.RpkResultActivity;
import com.cn.tc.client.eetopin.adapter.HighScoreAdapter;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.custom.HdcView;
import com.cn.tc.client.eetopin.custom.SignDialog;
import com.cn.tc.client.eetopin.entity.HighScore;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Mine;
import com.cn.tc.client.eetopin.fragment.base.BaseFragment;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AliRPK;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.WeakHandler;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区块链tab
 * */
public class ChainFragment extends BaseFragment implements View.OnClickListener, WeakHandler.MessageListener {

    private Toolbar toolbar;
    /**
     * Floating placeholder. It is shown and bobs while no mines are on screen, and it is hidden
     * whenever a batch of mines is shown.
     */
    private View floatView;
    private HdcView hdcView;
    /**
     * Queue of mines not yet handed to hdcView. The mine-pool handler and the remove listener both
     * drain it, eight at a time.
     */
    ArrayList<Mine> mineList =  new ArrayList<>();
    private TextView hdcTextView,calculationTextView;
    /**
     * Backing list shared with highScoreAdapter. updateTaskList rebuilds it in place, so the
     * adapter picks up changes after notifyDataSetChanged without being replaced.
     */
    List<HighScore> highScoreList= new ArrayList<>();
    private RecyclerView recyclerView;
    private HighScoreAdapter highScoreAdapter;
    private SharedPrefs sharedPrefs;//本地存储
    /**
     * Read from the base response and passed to the asset activity as wall_path. It stays null
     * until base data arrives.
     */
    private String wallPath;//资产管理
    /**
     * The flags are string codes from the server. The defaults "0" make both buttons offer their
     * action until data arrives. isCertification starts at "-1", which matches neither "0" nor
     * "1", so the click checks treat the user as uncertified. chainUserNum appears in the sync
     * task subtitle.
     */
    private String userId,chainUserNum="0", isCertification = "-1",isSign="0",isInvite="0";//赚取算力的userId
    private TextView signTextView,inviteTextView;//签到、邀请码填写按钮
    private CustomDialog alertDialog;
    private RefreshLayout refreshLayout;
    /**
     * Delivers message 0 to handleMessage, which closes the daily reward dialog. It is created in
     * initView2 and cleared in onDestroyView.
     */
    private WeakHandler<ChainFragment> handler;
    /**
     * Holds whichever SignDialog is current, either the first-sign reward or the daily reward. It
     * is replaced each time one is built.
     */
    private SignDialog signDialog;
    /**
     * Double balance. It is set from base data and raised locally by collected mines and sign-in
     * rewards.
     */
    private double score;//hdc
    /**
     * Integer power count. It is set from base data and raised locally by sign-in (+1 or
     * calculateValue), invite code (+3) and certification (+50).
     */
    private int computePowerNum;//算力

    /**
     * Arguments are attached only when calculateValue is non-empty, and then both keys are stored
     * even if mineYield is empty. For example, newInstance("", "5") attaches nothing, so
     * showFirstSignDialog returns without showing a dialog.
     */
    public static ChainFragment newInstance(String calculateValue, String mineYield) {
        ChainFragment fragment = new ChainFragment();
        if (!TextUtils.isEmpty(calculateValue)){
            if (!TextUtils.isEmpty(calculateValue)){
                Bundle bundle = new Bundle();
                bundle.putString("mineYield",mineYield);
                bundle.putString("calculateValue",calculateValue);
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    /**
     * Bobs the view vertically between the absolute offsets -15 and +15 pixels, taking 1000 ms
     * each way. REVERSE with a repeat count of Integer.MAX_VALUE makes it swing back and forth
     * continuously until clearAnimation is called.
     */
    private void startFloatAnimation(View view) {
        //移动动画
        Animation mAnimTranslate = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -15, Animation.ABSOLUTE, 15);
        mAnimTranslate.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimTranslate.setDuration(1000);
        mAnimTranslate.setRepeatCount(Integer.MAX_VALUE);
        mAnimTranslate.setRepeatMode(Animation.REVERSE);
        view.startAnimation(mAnimTranslate);
    }

    /**
     * The animation is cleared before hiding so the invisible view does not keep animating.
     */
    private void hideFloatView() {
        floatView.clearAnimation();
        floatView.setVisibility(View.INVISIBLE);
    }

    private void showFloatView() {
        floatView.setVisibility(View.VISIBLE);
        startFloatAnimation(floatView);
    }

    /**
     * Only pull-to-refresh is enabled, because the page has no paged data to load more of.
     */
    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // One pull-to-refresh fires both requests. Each request calls finishRefresh() on success and on
        // failure, so finishRefresh() runs twice per refresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchChainBase();//chain
                fetchMinePool();//hdc
            }
        });
    }

    /**
     * get mine list
     * */
    private void fetchMinePool() {
        // Posts userId to the mine-pool endpoint. The handler refills mineList and the first batch
        // of mines.
        String url = Configuration.HTTP_HOST+"chainUser/getMinePool";
        HashMap<String,String> map = RequestParams.minePoolParams(userId);
        HttpClient.postForm(url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                //json解析
                handleMinePoolResponse(response);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String error) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 登录后基本数据
     * */
    private void fetchChainBase() {
        // Posts userId to the base endpoint. The response drives every counter, flag and the task
        // list through handleChainBaseResponse.
        String url = Configuration.HTTP_HOST + "chainUser/base";
        HashMap<String, String> map = RequestParams.chainBaseParams(userId);
        HttpClient.postForm(url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                //json解析
                handleChainBaseResponse(response);
                // The raw response is cached only when its status code is zero. loadLocalData
                // replays this cache at startup, so the buttons and counters show the last known
                // state before any request returns.
                JSONObject cached = DecryptionUtils.transtoObject(response);
                if (cached != null && JsonUtils.getStatus(cached).getStatus_code() == 0
                        && JsonUtils.getBIZOBJ_JSONObject(cached) != null)
                    sharedPrefs.putString("chainUser/base", response);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponseFail(String error) {
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 亮矿,mine
     * */
    private void pickMine(final TextView view, final Mine mine) {
        // The mine is disabled before the request goes out. onResponseFail leaves it disabled; the
        // fall animation that HdcView starts on the tap removes it from the screen either way.
        view.setClickable(false);
        // Stops any animation still running on this mine's view before the request is sent.
        view.clearAnimation();
        String url = Configuration.HTTP_HOST+"chainUser/pickMine";
        // The mine's sn identifies it to the server. Its score is passed on to the handler and
        // added to the balance only when the server confirms the pick.
        HashMap<String,String> map = RequestParams.pickMineParams(userId,mine.getSn());
        HttpClient.postForm(url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                //json解析
                handlePickMineResponse(response,view,mine.getScore());
            }

            @Override
            public void onResponseFail(String error) {

            }
        });
    }

    /**
     * 本地数据
     * */
    private void loadLocalData() {
        //本地存储
        sharedPrefs = SharedPrefs.open("sharedpref", getActivity());
        //userId
        userId = sharedPrefs.getString("userId", "-1");
        //首次签到奖励弹框
        showFirstSignDialog();
        //本地签到、邀请码填写状态
        String cacheChainBase = sharedPrefs.getString("chainUser/base", "");
        // userId falls back to "-1" when no user is stored. The cached base response is replayed
        // through the same handler as a network reply. That handler writes to sharedPrefs and
        // updates views, so sharedPrefs must be opened above and initView must already have run.
        if (!TextUtils.isEmpty(cacheChainBase)) {
            handleChainBaseResponse(cacheChainBase);
        }

    }

    /**
     * Shows a non-cancelable reward dialog only when newInstance attached arguments and at least
     * one of the two values is non-empty. When the user confirms with an empty value, the dialog
     * just closes with a success toast. Otherwise signIn(value, "1") claims the reward, and the
     * dialog is closed later by the sign-in handler or on request failure.
     */
    public void showFirstSignDialog(){
        //首次签到奖励弹框
        if (getArguments() != null) {
            //首次签到奖励弹框
            String calculateValue = getArguments().getString("calculateValue");
            String mineYield = getArguments().getString("mineYield");
            if (TextUtils.isEmpty(calculateValue) && TextUtils.isEmpty(mineYield))
                return;
            signDialog = new SignDialog.SignDialogBuilder(getActivity())
                    .setTitle("首次签到奖励")
                    .setFirstReward(calculateValue)
                    .setSecondReward(mineYield)
                    .setShowConfirm()
                    .setConfirmButton("立即领取", new SignDialog.SignDialogBuilder.SignDialogConfirmListener() {
                        @Override
                        public void onConfirm(SignDialog dialog, String value) {
                            if (TextUtils.isEmpty(value)){
                                dialog.dismiss();
                                EETOPINApplication.showToast("奖励领取成功");
                            }else {
                                //领取hdc
                                signIn(value, "1");
                            }
                        }
                    })
                    .build();
            signDialog.setCanceledOnTouchOutside(false);
            signDialog.show();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The refresh layout is set up first so the fetches can call finishRefresh on it.
        initRefreshLayout();
        toolbar = rootView.findViewById(R.id.tcbar);
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(toolbar).fitsSystemWindows(true).keyboardEnable(true, 32).init();
        //返回
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the host activity, not just this fragment.
                getActivity().finish();
            }
        });

        //float view
        floatView = rootView.findViewById(R.id.float_view);
        //float view 漂浮动画
        startFloatAnimation(floatView);

        //hdcView width
        int screenWidth = AppUtils.getScreenWidth(getActivity());
        // Sets the mine area's height to the screen width in pixels. For example, a
        // 1080-pixel-wide screen gives a 1080-pixel-tall area.
        RelativeLayout hdcPkWidth=rootView.findViewById(R.id.rl_width);
        ViewGroup.LayoutParams layoutParams=hdcPkWidth.getLayoutParams();
        layoutParams.height=screenWidth;
        hdcPkWidth.setLayoutParams(layoutParams);
        //hdcView
        hdcView=rootView.findViewById(R.id.hdc);
        // onFinished decides what happens after the mines on screen are cleared. With an empty
        // queue, it shows the float view and refetches base data. Otherwise it hands over the next
        // batch of up to eight. For example, 19 pooled mines become 8 shown and 11 queued; the
        // next call shows 8 and leaves 3; the call after that shows the last 3 and empties the
        // queue.
        hdcView.setOnRemoveListener(new HdcView.RemoveListener() {
            @Override
            public void onFinished() {
                if (mineList.size() == 0) {
                    //动画显示
                    showFloatView();
                    //圈都给拿完了,刷新本地数据
                    fetchChainBase();//chain
                }else {
                    //隐藏float view
                    hideFloatView();
                    //赋值8个mineView
                    if (mineList.size() < 8) {
                        hdcView.setList(mineList);
                        mineList.clear();
                    } else {
                        // The queue holds at least eight here, so getFirstEightMines returns its
                        // first eight rather than null.
                        List<Mine> subList = getFirstEightMines(mineList);
                        hdcView.setList(subList);
                        // Removing index 0 eight times drops the batch just handed over. For
                        // example, a queue of 11 becomes 3.
                        for (int i = 0; i < 8; i++)
                            mineList.remove(0);
                    }
                }
            }

            @Override
            public void onRemove(final TextView view, final Mine mine) {
                //view点击不可用
                view.setClickable(false);
                // A tapped mine is made unclickable at once so a second tap cannot send a
                // duplicate pick request.
                pickMine(view, mine);
            }
        });

        //recyclerView
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Vertical list of the two task rows built by updateTaskList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        highScoreAdapter = new HighScoreAdapter(getActivity(),highScoreList);
        recyclerView.setAdapter(highScoreAdapter);

        //ll
        LinearLayout llActivecode = rootView.findViewById(R.id.ll_activecode);
        LinearLayout llInvite = rootView.findViewById(R.id.ll_invite);
        LinearLayout llSign = rootView.findViewById(R.id.ll_sign);
        hdcTextView = rootView.findViewById(R.id.tv_hdc);
        TextView tvInvite = rootView.findViewById(R.id.tv_invite);
        signTextView = rootView.findViewById(R.id.tv_isSign);
        inviteTextView = rootView.findViewById(R.id.tv_isinvite);
        calculationTextView = rootView.findViewById(R.id.tv_calculation);
        View tvAppstrategy = rootView.findViewById(R.id.tv_appstrategy);
        View tvChaninMall = rootView.findViewById(R.id.tv_chaninMall);
        //tv listener
        tvInvite.setOnClickListener(this);
        llSign.setOnClickListener(this);
        llActivecode.setOnClickListener(this);
        llInvite.setOnClickListener(this);
        calculationTextView.setOnClickListener(this);
        hdcTextView.setOnClickListener(this);
        tvAppstrategy.setOnClickListener(this);
        tvChaninMall.setOnClickListener(this);
        highScoreAdapter.setItemClickListener(new HighScoreAdapter.HighScoreItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows are matched by title, not by position, because updateTaskList puts them in
                // a different order depending on isCertification.
                HighScore highScore= highScoreList.get(position);
                if(highScore.getTitle().equals("同步健康数据")){
                    // Health-data sync needs isCertification "1". The is_set_password flag passed
                    // along was cached by handleChainBaseResponse.
                    if(isCertification.equals("1")){
                        String is_set_password = sharedPrefs.getString("is_set_password", "");
                        Intent intent = new Intent(getActivity(), DataToChainBaseActivity.class);
                        intent.putExtra("is_set_password", is_set_password);
                        startActivity(intent);
                    }else {
                        showRealnameDialog(getResources().getString(R.string.chain_remind_up_realname));
                    }
                }else if(highScore.getTitle().equals("就诊实名认证")&&highScore.getStatus().equals("立即认证")){
                    checkCameraPermissionAndRpk();
                }
            }
        });
    }

    /**
     * update sign view
     * */
    private void updateSignButtons(){
        //签到按钮
        signTextView.setText(isSign.equals("0") ? getString(R.string.gosign) : getString(R.string.completed));
        //邀请码按钮
        inviteTextView.setText(isInvite.equals("0") ? getString(R.string.fill_in) : getString(R.string.completed));
    }

    /**
     * update score textview
     * */
    private void updateScoreTexts(){
        // The score is formatted with AppUtils.chainFormat into the hdc_number resource, and power
        // is shown as plain integer text.
        String hdc = String.format(getResources().getString(R.string.hdc_number), AppUtils.chainFormat(score));
        String power = String.format(getResources().getString(R.string.calculation_number), ""+computePowerNum);
        hdcTextView.setText(hdc);
        calculationTextView.setText(power);
    }

    /**
     * update task list
     * */
    private void updateTaskList(){
        // With "0", the certification task comes first with its action status. Any other value,
        // including "1" and the empty string optString returns for a missing key, puts the sync
        // task first and marks certification as done.
        if (isCertification.equals("0")){
            highScoreList.clear();
            highScoreList.add(new HighScore(R.drawable.shirenrenzheng, "就诊实名认证",
                    "认证后可管理自己的就诊数据", "+50", "立即认证"));
            highScoreList.add(new HighScore(R.drawable.synchronous_health_data, "同步健康数据",
                    "已有"+chainUserNum+"人完成并提升算力", "+100", "立即同步"));
        }else {
            highScoreList.clear();
            highScoreList.add(new HighScore(R.drawable.synchronous_health_data, "同步健康数据",
                    "已有"+chainUserNum+"人完成并提升算力", "+100", "立即同步"));
            highScoreList.add(new HighScore(R.drawable.shirenrenzheng, "就诊实名认证", "认证后可管理自己的就诊数据", "+50","已认证"));
        }
        // The whole list is redrawn, since both rows are rebuilt each time.
        highScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // rootView is kept because initView and initRefreshLayout look up every child through it.
        rootView = inflater.inflate(R.layout.fragment_chain, container, false);
        return rootView;
    }

    /**
     * chain base response
     * */
    private void handleChainBaseResponse(String response) {
        // Used both for live replies and for the cached copy replayed at startup. A reply that
        // cannot be parsed gives a network-error toast and changes nothing.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        // Fields are updated only with status 0 and a business object. On any other status, the
        // error toast is shown and the previous values stay.
        if (status.getStatus_code() == 0&& bizobj!=null) {
            //hdc数量
            score = bizobj.optDouble("score");
            String inviteCode = bizobj.optString("inviteCode");
            wallPath = bizobj.optString("wallPath");
            //resposne获取isCertification
            isCertification = bizobj.optString("isCertification");
            chainUserNum = bizobj.optString("dataToChainUserNum");
          //算力
            computePowerNum = bizobj.optInt("computePowerNum");
            wallPath = bizobj.optString("wallPath");
            //highscorelist
            updateTaskList();
            String isSetPrivateKey = bizobj.optString("isSetPrivateKey");
            String isSetPassword = bizobj.optString("isSetPassword");
            String identificationCardName = bizobj.optString("identificationCardName");
            //local store password and privateKey flags
            sharedPrefs.putString("is_set_password", isSetPassword);
            sharedPrefs.putString("is_set_private_key", isSetPrivateKey);
            sharedPrefs.putString("inviteCode", inviteCode);
            sharedPrefs.putString("identificationCardName", identificationCardName);
            //sign state
            isSign = bizobj.optString("isSign");
            isInvite = bizobj.optString("isInvite");
            updateTaskList();
            //update text nums
            updateScoreTexts();
            //update btn text
            updateSignButtons();
        } else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * mine list response
     * */
    private void handleMinePoolResponse(String response) {
        // Parses the mine pool. A reply that cannot be parsed gives a network-error toast; a
        // non-zero status leaves the queue and the screen unchanged.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        if (status.getStatus_code() == 0) {
            JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(jsonObject);
            // A successful response replaces any mines still waiting in mineList. Mines already
            // placed in hdcView are replaced when it gets the new batch.
            mineList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                mineList.add(new Mine(jsonArray.optJSONObject(i)));
            }
            // An empty pool shows the float view. Exactly eight mines takes the sub-list branch
            // and empties the queue; seven takes the direct branch.
            if (mineList.size()==0) {
                //动画显示
                showFloatView();
            } else {//一系列矿山操作
                //隐藏float view
                hideFloatView();
                //赋值8个mineView
                if (mineList.size() < 8) {
                    hdcView.setList(mineList);
                    mineList.clear();
                } else {
                    List<Mine> subList = getFirstEightMines(mineList);
                    hdcView.setList(subList);
                    for (int i = 0; i < 8; i++)
                        mineList.remove(0);
                }
            }
        }
    }

    /**
     * 亮矿
     */
    private void handlePickMineResponse(String response, TextView view, double finalTmpV) {
        // finalTmpV is the score of the mine being picked. If the reply cannot be parsed, the
        // method returns before reaching the code that removes the view.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        if (status.getStatus_code() == 0&& bizobj!=null) {
            // Only a business statusCode of "1" adds the mine's score; the view is still removed
            // otherwise. For example, a score of 10.5 plus a mine worth 0.25 gives 10.75.
            if (bizobj.optString("statusCode").equals("1")) {
                score = AppUtils.doubleAdd(score,finalTmpV);
                //hdc number
                updateScoreTexts();
            }
            //删除当前矿
            hdcView.removeView(view);
        } else {
            //删除当前矿
            hdcView.removeView(view);
            //fail
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * 签到
     */
    private void signIn(String hdcCapital,final String capitalLog) {
        // hdcCapital is null for the daily sign-in started by the button, which sends log type
        // "2". It holds the dialog value for the first-sign claim, which sends "1".
        String url = Configuration.HTTP_HOST+"chainTask/signIn";
        HashMap<String,String> map = RequestParams.signInParams(userId,hdcCapital,capitalLog);
        // The request is sent with the activity as its context.
        HttpClient.postFormWithContext(getActivity(), url, map, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                //json解析
                if (hdcCapital==null&&signDialog != null && signDialog.isShowing())
                    signDialog.dismiss();
                // hdcCapital is passed as the handler's type argument, so null selects the daily
                // path and a value selects the claim path.
                handleSignInResponse(response,hdcCapital);
            }

            @Override
            public void onResponseFail(String error) {
                // A failed request closes any open sign dialog, whichever flow opened it.
                if (signDialog != null && signDialog.isShowing())
                    signDialog.dismiss();
            }
        });
    }

    /**
     * 初始化
     * */
    @Override
    public void initView2() {
        // The order matters. The handler must exist before any sign-in reply can post its delayed
        // dismiss. Views must exist before loadLocalData replays the cache into them. The receiver
        // comes last so broadcasts find a fully set-up fragment.
        handler = new WeakHandler<>(this);
        //init view
        initView();
        //本地数据加载
        loadLocalData();
        //registerReceiver
        registerActionReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 99 is the request code used by every camera permission request here. Permanent denial
        // opens app settings, plain denial shows the rationale, and a grant starts verification.
        if (requestCode == 99) {
            // 相机
            PermissionUtils.onRequestFragmentPermissionResult(this, Manifest.permission.CAMERA, grantResults, new PermissionUtils.OnPermissionListener() {
                @Override
                public void alwaysDenied(String... permission) {
                    PermissionUtils.goToAppSetting(getActivity(), "相机");
                }

                @Override
                public void onPermissionDenied(String... permission) {
                    showCameraPermissionRationale();
                }

                @Override
                public void onPermissionGranted() {
                    //rpk result page
                    startRpkVerification();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is also the activity request code for invite-code activation; permission results and
        // activity results arrive through separate callbacks. On success, the toast shows the
        // returned calculateValue, while power is raised by a fixed 3, for example from 20 to 23.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            isInvite ="1";
            //parse compute task
            showComputePowerToast(data.getStringExtra("calculateValue"));
            //update power
            computePowerNum = computePowerNum + 3;
            isInvite = "1";
            //update tv
            updateScoreTexts();
            //update sign btn text
            updateSignButtons();
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch below is chosen by view id. The sign, invite-code and mall entries are gated
        // by the current flags.
        switch (v.getId()){
            case R.id.ll_activecode://激活邀请码
                // The activation screen opens only while no invite code has been entered.
                if (isInvite.equals("0"))//未填写
                    startActivityForResult(new Intent(getActivity(), ActivateInviteCodeActivity.class),99);
                break;
            case R.id.ll_invite://获取邀请码
            // Both the row and its text open the same invite screen.
            case R.id.tv_invite:
                startActivity(new Intent(getActivity(), InviteCodeActivity.class));
                break;
            case R.id.ll_sign://签到
                // Daily sign-in is sent only when isSign is "0", so repeated taps after a
                // successful sign-in do nothing.
                if(isSign.equals("0"))
                    signIn(null,"2");
                break;
            case R.id.tv_appstrategy://赚算力攻略
                startActivity(new Intent(getActivity(), ChainPowerStrategyActivity.class));
                break;
            case R.id.tv_calculation://算力
                Intent intent = new Intent(getActivity(), ChainUserPowerNumActivity.class);
                // Power is passed as a string extra.
                intent.putExtra("compute_power_num", computePowerNum+"");//算力
                startActivity(intent);
                break;
            case R.id.tv_chaninMall:
                // The mall needs isCertification "1"; otherwise the certification prompt is shown.
                if(isCertification.equals("1")){
                    //hdc
                    Intent i = new Intent(getActivity(),ChainGoodsListActivity.class);
                    i.putExtra("score",score);
                    startActivity(i);
                }else
                    showRealnameDialog(getResources().getString(R.string.chain_remind_score_realname));
                break;
            case R.id.tv_hdc://资产管理
                Intent intentUserFinanc = new Intent(getActivity(), ChainUserFinancActivity.class);
                // Passes the wallPath and score received from the base data.
                intentUserFinanc.putExtra("wall_path", wallPath);
                intentUserFinanc.putExtra("score", score);
                startActivity(intentUserFinanc);
                break;
        }
    }

    /**
     * alert dialog
     * */
    private void showRealnameDialog(String content){
        // Kept in a field so onDestroyView can dismiss it. Confirming leads into the camera
        // permission check and then verification.
        alertDialog = new CustomDialog.AlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(content)
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkCameraPermissionAndRpk();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * A grant starts verification directly, and a denial shows the rationale dialog. On the
     * alwaysDenied path, the fragment requests the permission itself with code 99, and the answer
     * comes back through onRequestPermissionsResult.
     */
    private void checkCameraPermissionAndRpk() {
        // 判断是否有相机权限，如果没有就申请相机权限
        PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA, new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                //rpk result page
                startRpkVerification();
            }

            @Override
            public void onPermissionDenied(String... permission) {
                //showcamera
                showCameraPermissionRationale();
            }

            @Override
            public void alwaysDenied(String... permission) {
                //allow camera
                PermissionUtils.requestFragmentPermission(ChainFragment.this, Manifest.permission.CAMERA, 99);
            }
        });
    }

    /**
     * sign in response
     * */
    private void handleSignInResponse(String response,String type) {
        // type is the hdcCapital from signIn. A reply that cannot be parsed gives a network-error
        // toast.
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast(getString(R.string.net_error));
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        if (status.getStatus_code() == 0&&bizobj!=null) {
          //计算任务
            String calculateValue  = bizobj.optString("calculateValue");
            String mineYield  = bizobj.optString("mineYield");
            // Daily path: mark signed, add 1 power (for example 20 to 21), and show the reward
            // dialog when calculateValue is present. The return keeps the claim-path updates below
            // from running.
            if (type==null||TextUtils.isEmpty(type)){
                isSign = "1";
                //按钮显示已领取
                updateSignButtons();
                //算力+1
                computePowerNum = computePowerNum + 1;
                //update power number
                updateScoreTexts();
                //alert
                if (!TextUtils.isEmpty(calculateValue))
                    showSignRewardDialog(calculateValue);
                return;
            }
            // calculateValue must be whole-number text in this branch, because
            // Integer.parseInt throws NumberFormatException on text such as "0.5". The mineYield
            // is parsed as a double and added to the double score.
            if (!TextUtils.isEmpty(calculateValue)){
                //display compute task
                showComputePowerToast(calculateValue);
                //算力+
                computePowerNum = computePowerNum + Integer.parseInt(calculateValue);
            }
            // For example, calculateValue "10" and mineYield "2.5" with power 20 and score 3 give
            // power 30 and score 5.5.
            if (!TextUtils.isEmpty(mineYield))
                score = score + Double.parseDouble(mineYield);
            if (signDialog != null && signDialog.isShowing())
                signDialog.dismiss();
            //领取hdc,直接更新数据
            isSign = "1";
            // The claim path marks both sign and invite as done.
            isInvite = "1";
            //按钮显示已领取
            updateSignButtons();
            //update hdc
            updateScoreTexts();
        } else if (status.getStatus_code() == 1410) {
            // Status 1410 also notifies the open dialog through onSignInFailed. Every other
            // non-zero status only shows the error toast.
            if (signDialog != null)
                signDialog.onSignInFailed();
            EETOPINApplication.showToast(status.getError_msg());
        } else {
            EETOPINApplication.showToast(status.getError_msg());
        }
    }

    /**
     * toast
     * */
    private void showComputePowerToast(String content) {
        // The content is appended after the prefix and two line breaks.
        String result = "邀请码奖励" + "\n\n" + "算力+"+content;
        EETOPINApplication.showToast(result);
    }

    /**
     * 签到奖励
     * */
    private void showSignRewardDialog(String content) {
        // The daily reward dialog closes on an outside touch. Message 0, sent 2000 ms later,
        // closes it through handleMessage if it is still showing.
        signDialog = new SignDialog.SignDialogBuilder(getActivity())
                .setTitle("今日登录奖励")
                .setContent(content)
                .build();
        signDialog.setCanceledOnTouchOutside(true);
        signDialog.show();
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 前8个矿，不足8个时返回null
     */
    public List<Mine> getFirstEightMines(List<Mine> list) {
        // Returns the first eight as List.subList, a view backed by the passed list. It returns
        // null for a null or empty list or fewer than eight, so 5 gives null and 12 gives elements
        // 0 to 7.
        List<Mine> lists = null;
        if (list != null && list.size() != 0) {
            if (list.size() >= 8)
                lists = list.subList(0, 8);
            else
                return null;
            return lists;
        } else {
            return null;
        }
    }

    private void showCameraPermissionRationale() {
        // The permission name is inserted into the permission_notice text. Confirming asks for the
        // camera again with code 99, and cancel just closes the dialog.
        String str_cause = String.format(getResources().getString(R.string.permission_notice), "相机");
        new AlertDialog.Builder(getActivity()).setTitle("权限申请").setMessage(str_cause)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestFragmentPermission(ChainFragment.this, Manifest.permission.CAMERA, 99);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }


    @Override
    public void handleMessage(Message msg) {
        // Only message 0, the delayed reward-dialog dismissal, is handled; other codes are
        // ignored.
        switch (msg.what) {
            case 0:
                if (signDialog != null && signDialog.isShowing())
                    signDialog.dismiss();
                break;
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerActionReceiver() {
        // Registering with a permission string means only senders that hold that permission can
        // deliver these actions. The receiver is unregistered in onDestroyView.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_CHAIN_ACTIVITY");
        intentFilter.addAction("ACTION_RPK_CHAIN_ACTIVITY");
        getActivity().registerReceiver(actionReceiver,intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh action refetches base data. The rpk action starts the camera permission
            // check and then verification.
            if (intent == null||intent.getAction() == null) return;
            //更新chain
            if(intent.getAction().equals("ACTION_REFRESH_CHAIN_ACTIVITY")){
                //chain base
                fetchChainBase();
            }
            if(intent.getAction().equals("ACTION_RPK_CHAIN_ACTIVITY")){
                //rpk
                checkCameraPermissionAndRpk();
            }
        }
    };

    /**
     * On success, the local state is updated without a refetch: certification is marked, power
     * rises by 50 (for example 21 to 71), the task list is rebuilt, and the result page opens with
     * success true.
     */
    private void startRpkVerification() {
        //start rpk
        AliRPK.doRpkStart(getActivity(),"1", new AliRPK.CallBack() {
            @Override
            public void onFail(String errorMsg) {
                //failed
                showRpkFailResult(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                //update isCertification state
                isCertification = "1";
                //calculate power+50
                computePowerNum = computePowerNum + 50;
                //update score and power views
                updateScoreTexts();
                //update list
                updateTaskList();
                Intent intent = new Intent();
                intent.setClass(getActivity(), RpkResultActivity.class);
                intent.putExtra("success",true);
                intent.putExtra("msg","恭喜您，实名认证成功" + "\n" + "算力 +50");
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the same result page with success false and the message returned by the failed call.
     */
    private void showRpkFailResult(String msg) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RpkResultActivity.class);
        intent.putExtra("success",false);
        intent.putExtra("msg",msg);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Pending messages are removed so the delayed dismiss cannot run after the view is gone.
        // Open dialogs are closed and their fields cleared, and the receiver registered in
        // initView2 is removed.
        super.onDestroyView();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (signDialog != null) {
            if (signDialog.isShowing())
                signDialog.dismiss();
            signDialog = null;
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing())
                alertDialog.dismiss();
            alertDialog = null;
        }
        getActivity().unregisterReceiver(actionReceiver);
    }

    @Override
    public void onNetLoad() {
        //chain base
        fetchChainBase();
        //mine list
        fetchMinePool();
    }

    @Override
    protected void onHidden() {
        // Stops mine and float animations while the tab is hidden. onVisible restarts them.
        super.onHidden();
        hdcView.clearAnimations();
        // The float view is handled only when visible, so a hidden float is neither cleared nor
        // restarted.
        if (floatView.getVisibility() == View.VISIBLE)
            floatView.clearAnimation();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        hdcView.shakeAll();
        if (floatView.getVisibility() == View.VISIBLE)
            startFloatAnimation(floatView);
    }

    /**
     * A public no-argument constructor lets Android re-create the fragment. Arguments are supplied
     * through newInstance.
     */
    public ChainFragment() {
    }

}
