// Stand-in for the Tencent IM SDK's V2TIMAdvancedMsgListener: receives messages from others. No message
// arrives from anyone else here, so it is never called.
package com.tencent.imsdk.v2;

import java.util.List;

/** Message events; subclasses override the ones they need. */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    public void onRecvMessageModified(V2TIMMessage msg) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }

    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }
}
