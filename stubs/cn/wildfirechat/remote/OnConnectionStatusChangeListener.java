// Stand-in for the Wildfire IM SDK's OnConnectionStatusChangeListener.
package cn.wildfirechat.remote;

/** Told each change of the connection status (1 connected, -6 token refused, 0 disconnected). */
public interface OnConnectionStatusChangeListener {
    void onConnectionStatusChange(int status);
}
