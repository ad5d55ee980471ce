// Stand-in for the Tencent IM SDK's TIMMessageStatus.
package com.tencent.imsdk;

/** Where a message stands in its sending. */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
