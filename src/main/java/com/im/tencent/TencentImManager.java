package com.im.tencent;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.im.ImSession;
import com.im.base.ImSendCallback;
import com.mellanix.base.utils.LogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

import org.json.JSONObject;

import java.util.List;

/**
 * The Tencent IM session of the app (IM_IS_OPEN == 1): start-up, login, listeners,
 * conversations and sending.
 */
public class TencentImManager {

    /** Receives the details of IM groups. */
    public interface GroupInfoCallback {
        void onGroupInfo(List<TIMGroupDetailInfoResult> groupDetailInfos);
    }

    /** Told of group events (members joining or leaving). */
    public interface GroupTipsCallback {
        void onGroupTipsEvent(TIMGroupTipsElem tipsEvent);
    }

    private static final TencentImManager INSTANCE = new TencentImManager();

    private TIMUserStatusListener userStatusListener;
    private GroupTipsCallback groupTipsCallback;
    private boolean initialized;

    public static TencentImManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK once, with the app id the server gave (SDK_APPID in OTHERFUNC_FLAG). */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        int appId = SharedPrefs.getInstance("OTHERFUNC_FLAG", context).getInt("SDK_APPID", 0);
        initialized = V2TIMManager.getInstance().initSDK(context.getApplicationContext(), appId, new V2TIMSDKConfig(),
                new V2TIMSDKListener() {
                    @Override
                    public void onKickedOffline() {
                        ImSession.getInstance().setLoggedIn(false);
                        if (userStatusListener != null) {
                            userStatusListener.onForceOffline();
                        }
                    }

                    @Override
                    public void onUserSigExpired() {
                        ImSession.getInstance().setLoggedIn(false);
                        if (userStatusListener != null) {
                            userStatusListener.onUserSigExpired();
                        }
                    }
                });
    }

    /** Registers the receiver of new messages and of the end of the login. */
    public void initListeners(TIMMessageListener messageListener, TIMUserStatusListener statusListener) {
        TIMManager.getInstance().addMessageListener(messageListener);
        userStatusListener = statusListener;
    }

    /** Registers the receiver of new messages (again). */
    public void bindListener(TIMMessageListener listener) {
        TIMManager.getInstance().addMessageListener(listener);
    }

    public void addMessageListener(TIMMessageListener listener) {
        TIMManager.getInstance().addMessageListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        TIMManager.getInstance().removeMessageListener(listener);
    }

    /** Drops the listeners initListeners registered. */
    public void removeListener(Object listener) {
        if (listener instanceof TIMMessageListener) {
            TIMManager.getInstance().removeMessageListener((TIMMessageListener) listener);
        }
        if (listener == userStatusListener) {
            userStatusListener = null;
        }
    }

    public void login(String userId, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, callBack);
    }

    /** Marks the session logged in (after login succeeded). */
    public void notifyLoginSuccess() {
        ImSession.getInstance().setLoggedIn(true);
    }

    public void logout(final TIMCallBack callBack) {
        ImSession.getInstance().setLoggedIn(false);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError(code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        });
    }

    /** C2C for a personal chat, else Group. */
    public TIMConversationType getConversationType(boolean single) {
        return single ? TIMConversationType.C2C : TIMConversationType.Group;
    }

    public TIMConversation getConversation(String peer, TIMConversationType type) {
        return TIMManager.getInstance().getConversation(type, peer);
    }

    /**
     * Sends message in conversation. On success item takes the message's id and time; the
     * callback gets the id item had before.
     */
    public void sendMessage(TIMConversation conversation, TencentMessageBase message, final ImSendCallback callback,
                            final ChatMessageItem item) {
        final String msgId = item.getMsg_id();
        conversation.sendMessage(message.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d("tcim", "send fail:" + code + "-" + desc);
                callback.onFailure(code, msgId, item);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                item.setMsg_id(timMessage.getMsgId());
                item.setSend_time(timMessage.timestamp());
                callback.onSuccess(msgId, item);
            }
        });
    }

    /** Sends a custom message of the given type to userId; the result is only logged. */
    public void sendCustomMessage(String userId, final int type, JSONObject data) {
        TencentMessage message = new TencentMessage(type, data);
        getConversation(userId, TIMConversationType.C2C).sendMessage(message.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d("tcim", "send custom " + type + " fail:" + code + "-" + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                LogUtils.d("tcim", "send custom " + type + " success");
            }
        });
    }

    /** Joining a group needs the IM group service, which is not reachable: the callback gets the error. */
    public void joinGroup(String groupId, TIMCallBack callBack) {
        callBack.onError(TIMManager.ERR_NO_SERVICE, "no IM group service is reachable");
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        callBack.onError(TIMManager.ERR_NO_SERVICE, "no IM group service is reachable");
    }

    /** Group details come from the IM group service, which is not reachable: nothing is reported. */
    public void getGroupInfo(List<String> groupIds, GroupInfoCallback callback) {
        LogUtils.d("tcim", "no IM group service for " + groupIds);
    }

    public void getGroupsInfo(List<String> groupIds, GroupInfoCallback callback) {
        getGroupInfo(groupIds, callback);
    }

    public void setGroupTipsCallback(GroupTipsCallback callback) {
        groupTipsCallback = callback;
    }

    private TencentImManager() {
    }
}
