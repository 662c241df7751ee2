// Stand-in for the AMap location SDK's AMapLocationListener (outside SDK, no registry).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
