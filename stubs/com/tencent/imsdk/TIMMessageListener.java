// Stand-in for the Tencent IM SDK's TIMMessageListener.
package com.tencent.imsdk;

import java.util.List;

/** Receives new messages; true stops the delivery to later listeners. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
