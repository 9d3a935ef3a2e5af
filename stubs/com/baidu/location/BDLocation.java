// Stand-in for the location SDK's fix (com.baidu.location.BDLocation).
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * A position with the kind of fix it came from.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;

    public static final int TypeOffLineLocation = 66;

    public static final int TypeNetWorkLocation = 161;

    private final int locType;

    private final double latitude;

    private final double longitude;

    BDLocation(Location location) {
        // Never yields TypeOffLineLocation, unlike the Baidu SDK; every non-GPS fix counts as
        // network.
        this.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? TypeGpsLocation : TypeNetWorkLocation;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
