// Stand-in for the Baidu location SDK's LocationClient (the SDK can't be had here): a device that
// reports the position set in system properties - baidu.location.latitude and
// baidu.location.longitude, with baidu.location.address, .province, .city and .cityCode for the
// address when the option asks for one. When no position is set, every fix reports type 62 (no
// fix). A fix is made on start(), on requestLocation() and every scan span (1 s or more) while
// started, and is handed to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String PREFIX = "baidu.location.";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
                if (option.scanSpan >= 1000) {
                    handler.postDelayed(this, option.scanSpan);
                }
            }
        }
    };

    /**
     * The context is ignored in this stub; the Baidu LocationClient uses it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    /**
     * Returns 0 when a fix is on its way, 1 when the client is not started.
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
        return 0;
    }

    private void deliver() {
        BDLocation location = makeFix(option.needAddress);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * The position set for this device as {latitude, longitude}, or null when none is set.
     */
    public static double[] configuredFix() {
        try {
            String lat = System.getProperty(PREFIX + "latitude");
            String lng = System.getProperty(PREFIX + "longitude");
            if (lat == null || lng == null) {
                return null;
            }
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BDLocation makeFix(boolean needAddress) {
        BDLocation location = new BDLocation();
        double[] fix = configuredFix();
        if (fix == null) {
            location.locType = 62;
            return location;
        }
        location.locType = 61;
        location.latitude = fix[0];
        location.longitude = fix[1];
        if (needAddress) {
            location.addrStr = System.getProperty(PREFIX + "address");
            location.province = System.getProperty(PREFIX + "province");
            location.city = System.getProperty(PREFIX + "city");
            location.cityCode = System.getProperty(PREFIX + "cityCode");
        }
        return location;
    }
}
