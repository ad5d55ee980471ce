package network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import com.im.service.IMService;

/**
 * Watches the network for the IM service: when a network comes back while the service runs
 * unconnected, it logs in to IM again.
 */
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    private final IMService service;

    public NetworkChangeCallback(IMService service) {
        this.service = service;
    }

    @Override
    public void onAvailable(Network network) {
        if (service.started && !service.connected) {
            new Handler(Looper.getMainLooper()).post(service::login2);
        }
    }
}
