/*
 * Shows, page by page, the friend list of the user named by the "to_user_id" extra, fetched from
 * HTTP_HOST + "communication/friendList" with the current user's id from SharedPrefs. onCreate
 * wires the views and the refresh listener, then sets up the ids and the adapter, then loads page
 * 1. Pull-to-refresh reloads from page 1, and load-more asks for the next page. Every successful
 * response goes through parseFriendList, which updates the friendItems list that the adapter and
 * the row click handler both use. Tapping a row builds a UserDetail from that FriendItem and opens
 * PersonalHomepageActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.adapter.BaseListAdapter;
import com.mellanix.base.utils.Configuration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对方好友列表
 */

public class FriendsListActivity extends TitleBarActivity {

    private ListView listView;
    private SharedPrefs sharedPrefs;
    private ArrayList<FriendItem> friendItems;
    private FriendListAdapter adapter;
    /**
     * parseFriendList reads this to tell a first page, which replaces the list, from a later page,
     * which is appended.
     */
    private int pageIndex = 1;// 页码，从1开始
    private int pageSize = 10;// 每页10条
    /**
     * "0" when no user id is stored.
     */
    private String userId;// 当前用户ID
    /**
     * Null if the starting intent has no "to_user_id" extra.
     */
    private String toUserId;// 对方用户ID
    private RefreshLayout refreshLayout;

    private void initRefresh() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                loadFriendList();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Computed by AppUtils.getCurPage from the number of items already loaded and the
                // page size, not kept as a running counter.
                pageIndex = AppUtils.getCurPage(friendItems.size(),
                        pageSize);
                loadFriendList();

            }
        });

    }

    /**
     * 获取好友列表
     */
    private void loadFriendList() {
        // Sends pageIndex as it stands at the time of the call, so each caller sets it first.
        HttpClient.request(
                this,
                RequestParams.friendListRequest(Configuration.HTTP_HOST
                        + "communication/friendList", userId,
                        toUserId, pageIndex, pageSize),
                new ResponseCallback() {
                    @Override
                    public void onResponseFail(String result) {
                        // Both paths stop the refresh and load-more indicators, so they end even
                        // when the request fails.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                    }

                    @Override
                    public void onResponseSuccess(String result) {
                        // Parsing runs before the indicators stop, so the list is already updated
                        // when the spinner goes away.
                        parseFriendList(result);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();

                    }
                });
    }

    private void notifyAdapter() {
        adapter.setData(friendItems);

    }

    private void initData() {
        sharedPrefs = SharedPrefs.getDefault(this);
        // An existing list is kept, so a second call would not drop items already loaded.
        if (friendItems == null) {
            friendItems = new ArrayList<FriendItem>();
        }
        userId = sharedPrefs.getString("userId", "0");
        toUserId = getIntent().getStringExtra("to_user_id");
        adapter = new FriendListAdapter(this);
        // The adapter is set here, after initView, so that the first load in onCreate has an
        // adapter to update.
        listView.setAdapter(adapter);

    }

    private void initView() {
        listView = (ListView) findViewById(R.id.friends_listView);
        initRefresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position indexes friendItems directly, the same list that notifyAdapter
                // hands to the adapter.
                FriendItem item = friendItems.get(position);
                UserDetail detail = new UserDetail(item.getMobile(),
                        item.getAvatarPic(), item.getSex(), item.getNickName(),
                        item.getMobileUid(), "", item.getUserId(), "" + item.getIsFriend());
                Intent intent = new Intent(FriendsListActivity.this,
                        PersonalHomepageActivity.class);
                intent.putExtra("user", detail);
                startActivity(intent);

            }
        });

    }

    protected void parseFriendList(String result) {
        JSONObject data = DecryptionUtils.transtoObject(result);
        // A response that does not decode into a JSON object is reported as a network error and
        // leaves the list as it was.
        if (data == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(data);
        JSONArray jsonArray = JsonUtils.getBIZOBJ_JSONArray(data);
        // A missing array or a non-zero status shows the server's message and also leaves the
        // current list unchanged.
        if (jsonArray == null || status.getStatus_code() != 0) {
            EETOPINApplication.showToast2(status.getError_msg());
            return;
        }

        if (pageIndex == 1) {
            // Clearing here makes a refresh show only the new results.
            friendItems.clear();
        }
        // The adapter is updated after every page, so an empty first page also empties the list
        // on screen.
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    FriendItem bean = new FriendItem(jsonArray.getJSONObject(i));
                    friendItems.add(bean);
                } catch (JSONException e) {
                    // A row that cannot be read as an object is skipped, and the other rows are
                    // still added.
                    e.printStackTrace();
                }
            }
        }
        notifyAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        initView();
        initData();
        // Loads page 1 right after setup, without going through the refresh layout.
        loadFriendList();

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "Ta的好友";
    }

    @Override
    protected void setupButtons(ImageView btn_barleft, ImageView btn_barright) {

    }

    @Override
    protected void onRightClick() {

    }

    /**
     * Built from one JSON row. org.json's optString gives "" and optInt gives 0 for a missing key,
     * so a row without "is_friend" counts as not a friend.
     */
    public class FriendItem implements Serializable {
        private String mobile_uid;
        private String nick_name;
        private String user_rank;
        private String avatar_pic;
        private String create_time;
        private String mobile;
        private String sex;
        private String user_id;
        private int is_friend;

        public FriendItem(JSONObject jsonObject) {
            this.mobile_uid = jsonObject.optString("mobile_uid");
            this.nick_name = jsonObject.optString("nick_name");
            this.user_rank = jsonObject.optString("user_rank");
            // The avatar comes from the "img" key.
            this.avatar_pic = jsonObject.optString("img");
            this.create_time = jsonObject.optString("create_time");
            this.mobile = jsonObject.optString("mobile");
            this.sex = jsonObject.optString("sex");
            this.user_id = jsonObject.optString("user_id");
            this.is_friend = jsonObject.optInt("is_friend");

        }

        public String getAvatarPic() {
            return this.avatar_pic;
        }

        /**
         * 是否是好友 ;
         *
         * @return 1好友
         */
        public int getIsFriend() {
            return this.is_friend;
        }

        public String getMobile() {
            return this.mobile;
        }

        public String getMobileUid() {
            return this.mobile_uid;
        }

        public String getNickName() {
            return this.nick_name;
        }

        public String getSex() {
            return this.sex;
        }

        public String getUserId() {
            return this.user_id;
        }

        public String getUserRank() {
            return this.user_rank;
        }
    }

    class FriendListAdapter extends BaseListAdapter<FriendItem> {

        public FriendListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendViewHolder viewHolder;
            // dataList holds the data last passed through setData.
            FriendItem item = dataList.get(position);
            if (convertView == null) {
                viewHolder = new FriendViewHolder();
                // Inflated without a parent; the ListView attaches the row itself.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.layout_item_friends_list, null);
                viewHolder.avatarView = (ImageView) convertView
                        .findViewById(R.id.img_newfriend);
                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.txt_nickname);
                viewHolder.rankView = (TextView) convertView
                        .findViewById(R.id.txt_rank);
                viewHolder.statusView = (TextView) convertView
                        .findViewById(R.id.txt_friend_status);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (FriendViewHolder) convertView.getTag();
            }
            // Resetting to the default face first means a reused row does not keep the previous
            // user's picture while the new one loads.
            viewHolder.avatarView.setImageResource(R.drawable.def_face_square);
            ImageLoader2.getInstance().displayImage(item.getAvatarPic(),
                    viewHolder.avatarView);
            viewHolder.nameView.setText(item.getNickName());
            if (TextUtils.isEmpty(item.getUserRank())) {
                // An empty rank hides the label instead of leaving a blank line.
                viewHolder.rankView.setVisibility(View.GONE);

            } else {
                viewHolder.rankView.setVisibility(View.VISIBLE);
                viewHolder.rankView.setText(item.getUserRank());

            }
            // 是否是好友 ;1好友
            if (item.getIsFriend() == 1) {
                // The status label shows only when is_friend equals 1; any other value hides it.
                viewHolder.statusView.setVisibility(View.VISIBLE);

            } else {
                viewHolder.statusView.setVisibility(View.GONE);

            }

            return convertView;
        }

        /**
         * Holds the row's views in the view tag, so reused rows skip findViewById.
         */
        class FriendViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView rankView;
            TextView statusView;
        }

    }

}
