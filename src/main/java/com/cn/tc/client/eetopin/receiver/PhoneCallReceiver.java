/*
 * Registers a call-state listener with TelephonyManager the first time a broadcast other than an
 * outgoing call arrives. When the state becomes ringing, the listener sends a
 * "CHAT_BROADCAST_ACTION_CALLCOMING" broadcast. Because the listener is an inner class, it reaches
 * notifyCallComing through the receiver instance that created it.
 */
package com.cn.tc.client.eetopin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cn.tc.client.eetopin.utils.AppUtils;

/**
 * 电话状态更新消息的时候 计算时间 告诉声音采集器不用录音了
 *
 */
public class PhoneCallReceiver extends BroadcastReceiver {
    private View view = null;
    private Context context;
    /**
     * Static, so registration state outlives individual receiver instances; non-null means the
     * listener is already registered.
     */
    private static CallStateListener callStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // notifyCallComing later reads this field through the listener's outer instance, so the
        // context of the registering broadcast is the one used for every later notification.
        this.context = context;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);// 获取TelephonyManager
        // Outgoing-call broadcasts are ignored. Any other action registers the
        // CallStateListener once for the process.
        if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL") && callStateListener == null) {
            callStateListener = new CallStateListener(context);
            // LISTEN_CALL_STATE limits callbacks to call-state changes.
            manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // 通知系统电话来了，停止录音
    private void notifyCallComing() {
        Intent intent = new Intent("CHAT_BROADCAST_ACTION_CALLCOMING");
        context.sendBroadcast(intent);
    }

    public class CallStateListener extends PhoneStateListener {
        private Context context;

        public CallStateListener(Context context) {
            super();
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            AppUtils.log("TelListener-------->", "state=" + state);
            AppUtils.log("TelListener-------->", "时间=" + System.currentTimeMillis());
            // Only ringing sends the broadcast; idle and off-hook states are only logged.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                // 电话铃声响起的时候
                notifyCallComing();
            }
        }
    }
}
