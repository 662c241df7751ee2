// Stand-in for the AMap location SDK's AMapLocation: an Android Location with its address looked up by android.location.Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.List;

public class AMapLocation extends Location {
    private String address, city, district, street;
    private AMapLocException error = new AMapLocException(0, "success");

    /** Copies the fix and fills the address fields when a Geocoder is present; they stay null otherwise. */
    public AMapLocation(Context context, Location location) {
        super(location);
        if (!Geocoder.isPresent()) return;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(getLatitude(), getLongitude(), 1);
            if (found == null || found.isEmpty()) return;
            Address a = found.get(0);
            address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            city = a.getLocality();
            district = a.getSubLocality();
            street = a.getThoroughfare();
        } catch (IOException e) {
            error = new AMapLocException(1, e.getMessage());
        }
    }

    public AMapLocException getAMapException() { return error; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    /** Android's Geocoder knows no city dialling codes, so there is none. */
    public String getCityCode() { return null; }

    public String getDistrict() { return district; }

    public String getStreet() { return street; }
}
