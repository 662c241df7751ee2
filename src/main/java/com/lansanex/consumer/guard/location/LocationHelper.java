/*
 * Process-wide holder of one AMap location session that fans each successful fix out to registered
 * callbacks. Callers get it through getInstance, add LocationCallback listeners, then call
 * requestLocation, which makes this object the AMap listener. The AMapLocation overload of
 * onLocationChanged logs address fields and forwards fixes with error code 0. stopLocation ends
 * updates, destroys the proxy and drops every listener, so callers must register again before the
 * next request.
 */
package com.lansanex.consumer.guard.location;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lansanex.consumer.guard.app.AppContext;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper implements AMapLocationListener {
    static LocationHelper instance;
    private LocationManagerProxy locationManager;

    /**
     * Created lazily on the first addListener call and null until then, which onLocationChanged
     * and stopLocation both check for.
     */
    private List<LocationCallback> listeners;

    private LocationHelper() {
        init();

    }

    public static LocationHelper getInstance() {
        synchronized (LocationHelper.class) {
            if (instance == null) {
                instance = new LocationHelper();
            }
        }
        return instance;
    }

    private void init() {

    }

    /**
     * The interval goes straight to AMap as the time between updates, with 15 as the minimum
     * distance, on the "lbs" provider; this object receives the results.
     */
    public void requestLocation(long requestInterval) {
        locationManager = LocationManagerProxy.getInstance(AppContext
                .getInstance());
        locationManager.requestLocationData("lbs", requestInterval, 15f, this);
    }

    public void addListener(LocationCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList<LocationCallback>();
        }
        listeners.add(listener);
    }

    /**
     * stop location
     */
    public void stopLocation() {
        // Needs a prior requestLocation, since locationManager is only assigned there; calling
        // this first throws NullPointerException.
        locationManager.removeUpdates(this);
        locationManager.destroy();
        if (listeners != null) {
            listeners.clear();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /*
     * 定位失败回调接口,定位成功回调,
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            // Only an error code of 0 counts as a fix; any other code is just logged and no
            // listener is told.
            if (location.getAMapException().getErrorCode() == 0) {
                Log.d("AMapLocationHelper", "address:" + location.getAddress());
                Log.d("AMapLocationHelper", "city:" + location.getCity());
                Log.d("AMapLocationHelper", "city code:" + location.getCityCode());
                Log.d("AMapLocationHelper", "District:" + location.getDistrict());
                Log.d("AMapLocationHelper", "Street:" + location.getStreet());
                if (listeners != null) {
                    // A copy, so a listener may stop location (clearing the list) from its callback.
                    for (LocationCallback listener : new ArrayList<LocationCallback>(listeners)) {
                        listener.onLocationFound(location);
                    }
                }
            } else {
                Log.d("AMapLocationHelper", "location fail errorcode:" + location.getAMapException().getErrorCode());
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
