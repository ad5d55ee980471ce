/*
 * Lists family doctors page by page, with a grid of gift packages in the list header. A tapped
 * doctor either opens its detail page or, when the screen was opened from chat or a doctor page,
 * is confirmed and bound to the user. onCreate builds the views, reads the flags and the userId,
 * and calls loadDoctors. parseDoctorList fills doctorItems and allGifts, and refreshViews passes
 * them to the two adapters. pageNum is shared between refresh, load-more and parsing: page 1
 * replaces the doctor list and later pages append to it. Binding runs confirmSelect, then
 * bindDoctor, then handleBindResult, which on success stores the doctor id and moves on to
 * FamilyDoctorActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.DoctorListAdapter;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.DoctorGiftItem;
import com.cn.tc.client.eetopin.entity.FamilyDoctorItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择家庭医生Activity
 */
public class SelectFamilyDoctorActivity extends TitleBarActivity {
    /**
     * The page sent with the next request. When it is 1, parseDoctorList clears doctorItems before
     * adding.
     */
    private int pageNum = 1;
    /**
     * Used both in the request and in the load-more page calculation.
     */
    private int pageSize = 10;

    private SharedPrefs userPreferences;

    /**
     * Either this or fromDoctorActivity makes a doctor tap open the bind confirmation instead of
     * the detail page.
     */
    private boolean fromChat;

    private ListView doctorListView;
    private RefreshLayout refreshLayout;
    private DoctorListAdapter doctorAdapter;
    private ArrayList<FamilyDoctorItem> doctorItems;
    private View headerView;
    private GridView giftGridView;
    private GiftAdapter giftAdapter;
    /**
     * True means the grid shows giftDisplayList, which holds at most four gifts. False means it
     * shows allGifts. The header toggle flips it.
     */
    private boolean giftExpanded = true;
    private RelativeLayout giftLayout;
    private LinearLayout noDataLayout;
    private TextView emptyText;
    /**
     * The first four gifts of allGifts, or all of them when there are four or fewer. refreshViews
     * rebuilds it.
     */
    private ArrayList<DoctorGiftItem> giftDisplayList;
    /**
     * Cleared on every successful page parse, so it holds only the packages of the latest reply.
     */
    private ArrayList<DoctorGiftItem> allGifts;
    private ImageView toggleImage;

    private String userId;
    /**
     * Besides changing what a tap does, it hides the hint text and the gift section.
     */
    private boolean fromDoctorActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_familydoctor);
        // initView creates the list and the grid that initData gives adapters to. loadDoctors runs
        // last because it needs the userId read in initData.
        initView();
        initData();

        loadDoctors();
    }

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadDoctors();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (doctorItems.size() <= 0) {
                    pageNum = 1;
                } else {
                    // Asks for the page after the ones already loaded. For example, 10 items gives
                    // (9/10)+2 = 2, and 15 items gives (14/10)+2 = 3.
                    pageNum = ((doctorItems.size() - 1) / pageSize) + 2;
                }
                loadDoctors();
            }
        });
    }

    private void initData() {
        fromChat = getIntent().getBooleanExtra("from_chat", false);
        userPreferences = SharedPrefs.getInstance(this);
        // Defaults to an empty string when no userId is stored. It is sent with both the list and
        // the bind requests.
        userId = userPreferences.getString("userId", "");

        doctorItems = new ArrayList<>();
        allGifts = new ArrayList<>();
        giftDisplayList = new ArrayList<>();
        fromDoctorActivity = getIntent().getBooleanExtra("fromDoctorActivity", false);
        doctorAdapter = new DoctorListAdapter(this, new ItemClickCallback() {
            @Override
            public void callback(Object obj) {

                // The adapter reports the tapped position as an Integer. Anything else, or a
                // position outside doctorItems, is ignored.
                if (!(obj instanceof Integer)) {
                    return;
                }
                int position = (Integer) obj;
                if (position >= 0 && position < doctorItems.size()) {
                    FamilyDoctorItem item = doctorAdapter.getItem(position);
                    //从聊天详情或医生页面过来
                    if (fromChat || fromDoctorActivity) {
                        confirmSelect(item);

                    } else {
                        openDoctorDetail(item);
                    }
                }
            }
        });
        // initView has already added the header. ListView on older Android versions requires
        // header views to be added before setAdapter.
        doctorListView.setAdapter(doctorAdapter);

        giftAdapter = new GiftAdapter(this);
        giftGridView.setAdapter(giftAdapter);
    }

    private void initView() {
        doctorListView = findViewById(R.id.select_doctor_listview);
        initRefresh();

        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_selectdoctor, null);
        giftGridView = headerView.findViewById(R.id.gv_gift);
        giftLayout = headerView.findViewById(R.id.layout_gift);
        emptyText = headerView.findViewById(R.id.tv_selectdoctor);
        noDataLayout = headerView.findViewById(R.id.layout_nodata);

        toggleImage = headerView.findViewById(R.id.img_toggle);
        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with six gifts the collapsed grid shows four and an arrow pointing
                // down. A tap shows all six and an arrow pointing up.
                if (giftExpanded) {
                    // 当前只显示部分礼包，点击后显示全部
                    giftAdapter.setGifts(allGifts);
                    toggleImage.setImageDrawable(getResources().getDrawable(R.drawable.gift_arrow_up));
                    giftExpanded = false;
                } else {
                    giftAdapter.setGifts(giftDisplayList);
                    toggleImage.setImageDrawable(getResources().getDrawable(R.drawable.gift_arrow_down));
                    giftExpanded = true;
                }
            }
        });


        doctorListView.addHeaderView(headerView);
    }

    /**
     * 跳转到家庭医生详情页面
     */
    protected void openDoctorDetail(FamilyDoctorItem item) {
        Intent intent = new Intent(this, FamilyDoctorActivity.class);
        intent.putExtra("selected_family_doctor", item);
        startActivity(intent);
    }


    /**
     * 处理绑定结果
     */
    protected void handleBindResult(String result, FamilyDoctorItem item) {
        // A reply that cannot be decrypted is dropped without any message.
        JSONObject base = DecryptionUtils.transtoObject(result);
        if (base == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(base);
        JSONObject biz = JsonUtils.getBIZOBJ_JSONObject(base);

        // A failed status or a missing bizobj shows the server's error message and binds nothing.
        if (biz == null || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }

        // 绑定结果，0 为绑定成功
        int sts = biz.optInt("status");
        String msg = biz.optString("msg");
        // The server's message is shown whether or not the bind succeeded.
        EETOPINApplication.showToast2(msg);

        if (sts == 0) {
            // On success, stores the doctor's ent_id, opens the family doctor page with the
            // fromChat flag, and finishes this screen so Back does not return to it.
            SharedPrefs.getInstance(this).putString("LOGIN_FAMILYDOCTOR_UID", item.getEnt_id());
            Intent intent = new Intent(this, FamilyDoctorActivity.class);
            intent.putExtra("from_chat",fromChat);
            startActivity(intent);
            finish();
        }

    }

    /**
     * 加载医生列表
     */
    private void loadDoctors() {
        // The URL carries userId, pageNum and pageSize. Both callbacks stop the refresh and
        // load-more animations, whatever the outcome.
        String url = RequestParams.getDoctorListUrl(Configuration.HTTP_HOST + "HomeDoctor/GetDoctorList",
                userId, pageNum, pageSize);
        HttpClient.request(this, url, new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponseSuccess(String result) {
                parseDoctorList(result);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 接口响应，解析家庭医生列表数据
     */
    protected void parseDoctorList(String result) {
        JSONObject base = DecryptionUtils.transtoObject(result);
        if (base == null) {
            return;
        }
        JSONStatus status = JsonUtils.getStatus(base);
        if (status.getStatus_code() == 0) {
            JSONObject jsonObject = JsonUtils.getBIZOBJ_JSONObject(base);
            JSONObject returnData = jsonObject == null ? null : jsonObject.optJSONObject("returnData");
            if (returnData != null) {
                if (pageNum == 1) {
                    doctorItems.clear();
                }
                // Gifts are replaced on every page, not appended like doctors.
                allGifts.clear();
                giftDisplayList.clear();

                JSONArray doctorList = returnData.optJSONArray("doctor_list");
                JSONArray giftList = returnData.optJSONArray("packagelist");
                // Both loops share one try. A bad doctor entry stops that loop and also skips all
                // gifts. Items added before the error are kept.
                try {
                    if (doctorList != null) {
                        for (int i = 0; i < doctorList.length(); i++) {
                            doctorItems.add(new FamilyDoctorItem(doctorList.getJSONObject(i)));
                        }
                    }

                    if (giftList != null) {
                        for (int i = 0; i < giftList.length(); i++) {
                            allGifts.add(new DoctorGiftItem(giftList.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs whenever the status code is 0, even if returnData was missing.
            refreshViews();
        }
    }

    /**
     * 刷新界面
     */
    private void refreshViews() {
        // Uses the lists parseDoctorList has just refilled. giftDisplayList is cleared and
        // rebuilt here.
        giftDisplayList.clear();
        // With no doctors, the no-data layout inside the header is shown and the hint is hidden.
        if (doctorItems.size() <= 0) {
            emptyText.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

        } else {
            if (fromDoctorActivity) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }

            noDataLayout.setVisibility(View.GONE);
        }

        if (allGifts.size() > 0 && !fromDoctorActivity) {
            giftLayout.setVisibility(View.VISIBLE);
            // More than four gifts shows the toggle and puts the first four into giftDisplayList.
            // Four or fewer are all shown with no toggle.
            if (allGifts.size() > 4) {
                toggleImage.setVisibility(View.VISIBLE);
                for (int i = 0; i < 4; i++) {
                    giftDisplayList.add(allGifts.get(i));
                }
            } else {
                toggleImage.setVisibility(View.GONE);
                for (int i = 0; i < allGifts.size(); i++) {
                    giftDisplayList.add(allGifts.get(i));
                }
            }
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        // Keeps the current expanded or collapsed mode across reloads.
        if (giftExpanded) {
            giftAdapter.setGifts(giftDisplayList);
        } else {
            giftAdapter.setGifts(allGifts);

        }
        doctorAdapter.setItems(doctorItems);

    }

    /**
     * 弹框确认是否选择该医生
     */
    protected void confirmSelect(FamilyDoctorItem item) {
        // The positive button closes the dialog and then binds. The negative button only closes
        // it.
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage(String.format("是否确定选择%s作为您的家庭医生？", item.getName()));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 绑定该医生
                bindDoctor(item);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 绑定家庭医生
     */
    private void bindDoctor(FamilyDoctorItem item) {
        String url = RequestParams.getBindDoctorUrl(Configuration.HTTP_HOST
                + "HomeDoctor/BindOtherDoctor", userId, item.getEnt_id());
        // A failed bind request is ignored without any message.
        HttpClient.request(SelectFamilyDoctorActivity.this, url, new ResponseCallback() {
            @Override
            public void onResponseFail(String msg) {

            }

            @Override
            public void onResponseSuccess(String result) {
                handleBindResult(result, item);
            }
        });
    }


    /**
     * Gift grid view adapter
     */
    private class GiftAdapter extends BaseAdapter {

        /**
         * The adapter's own list. setGifts copies into it, so clearing giftDisplayList or allGifts
         * later does not empty the grid until setGifts is called again.
         */
        private ArrayList<DoctorGiftItem> gifts;
        private Context context;

        public GiftAdapter(Context context) {
            this.context = context;
            gifts = new ArrayList<>();
        }

        public void setGifts(ArrayList<DoctorGiftItem> gifts) {
            // Null is ignored and the grid keeps its current gifts.
            if (gifts == null) {
                return;
            }
            this.gifts.clear();
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int i) {
            return gifts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses convertView and its tagged holder when one is given, and inflates a new row
            // only when it is null.
            DoctorGiftItem item = gifts.get(i);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_gift_gridview, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.layout_item_gift);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Shows the gift name, two spaces, the count, and the unit character.
            holder.nameText.setText(item.getName() + "  " + item.getNum() + "张");
            return convertView;
        }

        class ViewHolder {
            TextView nameText;
        }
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

    @Override
    protected String getTitleText() {
        return "选择家庭医生";
    }
}
