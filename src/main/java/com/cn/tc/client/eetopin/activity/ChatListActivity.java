package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ChatLatestAdapter;
import com.cn.tc.client.eetopin.db.ChatLatestManager;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;
import com.im.chat.ChatHelper;

import java.util.ArrayList;

public class ChatListActivity extends TitleBarActivity {

    private ImageView welcomeImage;
    private ImageView clearButton;
    private EditText searchEdit;
    private ListView chatListView;
    private ArrayList<ChatLatestItem> chatItems; //所有的聊天记录及扩充信息

    private ChatLatestAdapter chatAdapter;

    private Filter chatFilter;

    /**
     * chatItems is one list shared by the filter and the adapter. Each filter pass clears and
     * refills it, and openChat indexes into it by row position.
     */
    protected void initData() {
        if (chatItems == null) {
            chatItems = new ArrayList<>();
        }
        chatFilter = new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();    //过滤结果
                // The list is rebuilt from the database on every pass, so the latest chats are
                // read even when the query is unchanged.
                chatItems.clear();

                ChatLatestManager manager = ChatLatestManager.getInstance(ChatListActivity.this);
                ArrayList<ChatLatestItem> set = manager.getLatestChats();

                // A blank or whitespace-only query returns every chat. Otherwise the query is a
                // case-sensitive substring match on to_name, and chats with an empty name never
                // match.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    String keyword = constraint.toString().trim();
                    for (ChatLatestItem item : set) {
                        String name = item.getTo_name();
                        if (!TextUtils.isEmpty(name) && name.contains(keyword)) {
                            chatItems.add(item);
                        }
                    }
                } else {
                    //不做搜索,将所有记录返回
                    chatItems.addAll(set);
                }
                //刷新未读消息数
                updateUnreadCount();
                results.count = chatItems.size();
                results.values = chatItems;
                return results;
            }

            // An empty search result keeps the list shown. The welcome image appears only when
            // there are no chats and the search box is blank.
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                //更新列表数据
                chatAdapter.setData(chatItems);

                //无数据,显示欢迎页面
                if (chatItems.size() <= 0 && searchEdit.getText().toString().trim().length() <= 0) {
                    welcomeImage.setVisibility(View.VISIBLE);
                    chatListView.setVisibility(View.GONE);
                } else {
                    welcomeImage.setVisibility(View.GONE);
                    chatListView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    protected void initView() {
        welcomeImage = (ImageView) findViewById(R.id.chat_iv_welcome);
        clearButton = (ImageView) findViewById(R.id.chat_cancelview);
        clearButton.setOnClickListener(new View.OnClickListener() {
            // Clearing the text fires afterTextChanged, which hides this button and refilters with
            // an empty query, listing every chat.
            @Override
            public void onClick(View arg0) {
                // 点击清空
                searchEdit.setText(null);
            }
        });
        searchEdit = (EditText) findViewById(R.id.chat_edt_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                //过滤搜索
                chatFilter.filter(editable);
            }
        });
        // The group entry and the message list of this layout belong to JYChatActivity.
        findViewById(R.id.chat_layout_groupIm).setVisibility(View.GONE);
        findViewById(R.id.message_manager_listView).setVisibility(View.GONE);
        chatListView = (ListView) findViewById(R.id.listView_chat_list); //首页对话列表
        chatAdapter = new ChatLatestAdapter(this);
        chatListView.setAdapter(chatAdapter);

        //首页点击,打开聊天窗口
        chatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
                openChat(position);
            }
        });

        //长按事件,消费掉不做处理
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }
        });

        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Redraws the rows whenever the scroll state changes.
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    protected void openChat(int position) {
        ChatLatestItem item = chatItems.get(position);
        ChatHelper.startChat(this, item);
    }

    /**
     * Chat types 1 and 3 read their unread count under "ent_" plus the enterprise id; other types
     * use the peer id as the key. Each item's new_count is overwritten with that value, and the
     * total is summed.
     */
    protected void updateUnreadCount() {
        int unCount = 0;
        SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", this);
        for (ChatLatestItem item : chatItems) {
            int count;
            if (item.getChat_type() == 1 || item.getChat_type() == 3) {
                count = prefs.getInt("ent_" + item.getTo_ent_id(), 0);
            } else {
                count = prefs.getInt(item.getTo_id(), 0);
            }
            item.setNew_count(count);
            unCount = unCount + count;
        }

        // The global counter and red point are cleared only when nothing is being searched, since
        // a filtered list can total zero while hidden chats are still unread.
        if (TextUtils.isEmpty(searchEdit.getText()) && unCount <= 0) {
            //清零
            prefs.putInt("IM_ALL_COUNT", 0);
            prefs.putBoolean("CHAT_NEW_MESSAGE", false);
            PublicBroadcast.sendChatRedPointBroadcast(this);
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshList();
        }
    };

    /*
     * @des 刷新列表
     */
    private void refreshList() {
        //刷新列表
        chatFilter.filter(searchEdit.getText());
    }

    private void registerUpdateReceiver() {
        IntentFilter update_filter = new IntentFilter("CHAT_BROADCAST_ACTION_UPDATELIST");
        // Only senders holding this permission can deliver the update broadcast.
        registerReceiver(updateReceiver, update_filter, "com.cn.tc.client.eetopin.mypermission", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must follow initView and come before any typing, since the text watcher calls
        // chatFilter. The receiver is registered last because refreshList needs both chatFilter
        // and searchEdit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jychat_activity_layout);
        initView();
        initData();
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Refilters with the current search text, so a search in progress is kept when returning
        // to the screen.
        super.onResume();
        //刷新列表
        refreshList();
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
        return "叽歪";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }
}
