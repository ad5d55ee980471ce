/*
 * Checks that PhoneCallReceiver broadcasts CHAT_BROADCAST_ACTION_CALLCOMING when the phone rings
 * after a phone-state intent, but not after an outgoing-call intent. The test hands the receiver
 * an intent, then changes the call state on the shadow TelephonyManager and counts matching
 * broadcasts through calls. The count covers the whole test, so each assertion compares against
 * the running total.
 */
package com.cn.tc.client.eetopin.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cn.tc.client.eetopin.receiver.PhoneCallReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice messages: a ringing phone tells the chat screen to stop recording; an outgoing call does not. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallReceiverTest {

    @Test
    public void ringingStopsRecording() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        PhoneCallReceiver receiver = new PhoneCallReceiver();
        receiver.onReceive(app, new Intent("android.intent.action.NEW_OUTGOING_CALL"));
        // setCallState on the shadow notifies any listener registered with the TelephonyManager,
        // so the state change reaches the receiver without another onReceive.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertEquals(0, calls(app));
        // Returns to idle so the second half starts from a quiet phone.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        receiver.onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "10086");
        // Going off-hook alone sends nothing; the total moves from 0 to 1 only when ringing
        // follows.
        assertEquals(0, calls(app));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertEquals(1, calls(app));
    }

    /**
     * Counts every CHAT_BROADCAST_ACTION_CALLCOMING intent the shadow application has recorded
     * since the test began.
     */
    private static long calls(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "CHAT_BROADCAST_ACTION_CALLCOMING".equals(i.getAction())).count();
    }
}
