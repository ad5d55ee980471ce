// Stand-in for the Wildfire IM SDK's SendMessageCallback.
package cn.wildfirechat.remote;

/** The end of sending a message. */
public interface SendMessageCallback {
    void onSuccess(long messageUid, long timestamp);

    void onFail(int errorCode);
}
