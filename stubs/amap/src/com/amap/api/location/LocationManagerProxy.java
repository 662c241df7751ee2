// Stand-in for the AMap location SDK's LocationManagerProxy: hands requests on to Android's own LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> wrappers = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Provider "lbs" (AMap's network positioning) maps to Android's network provider. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener wrapper = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(context, location));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        removeUpdates(listener);
        wrappers.put(listener, wrapper);
        manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
                minTime, minDistance, wrapper);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener wrapper = wrappers.remove(listener);
        if (wrapper != null) manager.removeUpdates(wrapper);
    }

    public void destroy() {
        for (LocationListener wrapper : wrappers.values()) manager.removeUpdates(wrapper);
        wrappers.clear();
    }
}
