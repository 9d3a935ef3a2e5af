// Stand-in for the location SDK's client (com.baidu.location.LocationClient); hands on to Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the device's last known fix (GPS, else network) to the registered listeners on the main
 * thread: on start() and requestLocation(), then every scan span until stop(). No fix, no report.
 */
public class LocationClient {

    private final LocationManager locationManager;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private LocationClientOption option = new LocationClientOption();

    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    /** Reports now and counts the next scan span from here. Does nothing unless started. */
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(scan);
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private void report() {
        // Reads only the last known fix, where the Baidu SDK works out a fresh one, so a device
        // without a stored fix never reports.
        Location fix = lastKnown(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = lastKnown(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            return;
        }
        BDLocation location = new BDLocation(fix);
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private Location lastKnown(String provider) {
        try {
            return locationManager == null ? null : locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // Location permission not granted: no fix from this provider.
            return null;
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            return null;
        }
    }
}
