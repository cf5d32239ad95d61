/*
 * Location helpers: the permission pair to request, a check for any granted permission, and a
 * check that location services are on.
 */
package com.rendalio.pvcore.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class LocationUtil {

    public static final int LOCATION_PERMISSION_REQUEST = 555;

    public static String[] getLocationPermissionRequest() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static boolean hasALocationPermission(Context context) {
        for (String permission : getLocationPermissionRequest()) {
            // Returns true as soon as either fine or coarse location is granted, so coarse alone
            // is enough.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLocationServicesEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // From API 28 the manager reports the overall location switch. Before that, either the GPS
        // or the network provider being on counts as enabled, and a null manager counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return locationManager.isLocationEnabled();
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
