// Stand-in for the Wildfire IM SDK's OnReceiveMessageListener.
package cn.wildfirechat.remote;

import cn.wildfirechat.message.Message;

import java.util.List;

/** Receives messages from others (none arrive here). */
public interface OnReceiveMessageListener {
    void onReceiveMessage(List<Message> messages, boolean hasMore);
}
