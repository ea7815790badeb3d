/*
 * Keeps the most recent plausible GPS fix for the app through a lazily created shared instance.
 * init registers a listener that stores each accepted update. getCurrentLocation returns whatever
 * was stored last, or null if nothing has been accepted, and stopGetLocation unregisters the
 * listener.
 */
package com.tordemex.custom;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class AndroidLocation {

    private static AndroidLocation instance;

    LocationManager locationManager;
    LocationListener locationListener;
    Location lastLocation = null;

    public void init(Context con) {
        
        locationManager = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            public void onProviderDisabled(String provider) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onLocationChanged(Location location) {
                if (isValid(location)) {
                    lastLocation = location;
                }

            }
        };

        // Updates arrive at most every 600 ms and only after the device moves 15 m. Until the
        // first update arrives, the last known GPS fix is used if it passes the same check.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 600, 15, locationListener);

        if (lastLocation == null) {
            Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (isValid(lastKnown)) {
                lastLocation = lastKnown;
            }
        }

    }

    public static AndroidLocation getInstance() {
        if (instance == null) {
            instance = new AndroidLocation();
        }
        return instance;
    }

    private boolean isValid(Location location) {
        // A null fix is rejected, and so is one whose latitude or longitude is below 0.01, so a
        // 0,0 reading never replaces the stored location.
        return !(location == null || location.getLatitude() < 0.01 || location.getLongitude() < 0.01);
    }

    public Location getCurrentLocation() {
        return lastLocation;
    }

    public void stopGetLocation() {
        // Does nothing if init has not run yet.
        if (locationManager != null && locationListener != null)
            locationManager.removeUpdates(locationListener);
    }

    public void test() {

        float[] results = new float[3];
        android.location.Location.distanceBetween(30.123, 104.123, 30.122, 104.123, results);

        float distance = results[0];

    }

}
