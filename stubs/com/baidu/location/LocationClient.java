// Stand-in for the Baidu Location SDK's LocationClient. There is no positioning hardware or
// location service here: the position comes from the system property "stub.location"
// ("latitude,longitude[,city[,address]]"). With none set every result is "no fix" (code 62,
// coordinates 0), as on a device that cannot locate itself.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Delivers location results to its listeners on the main thread while it is started. */
public class LocationClient {
    /** The setting that gives the position. */
    public static final String LOCATION_PROPERTY = "stub.location";

    private static boolean agreePrivacy;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            // Results repeat every scan span (at least 1000 ms) until stop().
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /** Records the user's consent to the location privacy terms. */
    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Starts; the first result follows on the main thread. A started client is left as it is. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Stops and starts again, so a new first result follows. */
    public void restart() {
        stop();
        start();
    }

    /** The result for now: the position the setting gives, or no fix. */
    private BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        String value = agreePrivacy ? System.getProperty(LOCATION_PROPERTY) : null;
        if (value == null || value.trim().isEmpty()) {
            return location;
        }
        String[] parts = value.split(",", 4);
        try {
            location.latitude = Double.parseDouble(parts[0].trim());
            location.longitude = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return new BDLocation();
        }
        location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (option.needAddress) {
            location.city = parts.length > 2 ? parts[2].trim() : null;
            location.addrStr = parts.length > 3 ? parts[3].trim() : null;
        }
        return location;
    }
}
