/*
 * Reports the device's last known position as a {latitude, longitude} pair, using -1 for both when
 * the coarse-location permission is missing or no provider has a fix. queryLastKnownLocation scans
 * every enabled provider and keeps the fix with the smallest accuracy radius; getLocation gates it
 * on hasLocationPermission.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.meta.android.sdk.realname.game.mix.context.ContextProvider;

import java.util.Iterator;

public class LocationUtil {
    /**
     * Returns {latitude, longitude} of the most accurate last known location, or -1 values.
     */
    @SuppressLint("MissingPermission")
    public static double[] queryLastKnownLocation() {
        double longitude = -1.0D;
        double latitude = -1.0D;

        try {
            LocationManager locationManager = (LocationManager) ContextProvider.getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                latitude = -1.0D;
                Location best = null;
                // getProviders(true) limits the scan to enabled providers.
                Iterator providers = locationManager.getProviders(true).iterator();

                search:
                while (true) {
                    Location candidate;
                    // The inner loop skips providers with no cached fix; the outer loop skips a
                    // candidate whose accuracy radius is not strictly smaller than the best so
                    // far, so on a tie the earlier provider wins. For example, radii of 20 then 15
                    // keep the 15 m fix.
                    do {
                        do {
                            if (!providers.hasNext()) {
                                if (best != null) {
                                    longitude = best.getLongitude();
                                    latitude = best.getLatitude();
                                } else {
                                    longitude = -1.0D;
                                }
                                break search;
                            }

                            String provider = (String) providers.next();
                            candidate = locationManager.getLastKnownLocation(provider);
                        } while (candidate == null);
                    } while (best != null && !(candidate.getAccuracy() < best.getAccuracy()));

                    best = candidate;
                }
            }
        } catch (Throwable e) {
            // A failure mid-scan leaves both values at -1, since they are only assigned once the
            // scan ends.
            e.printStackTrace();
            Logger.debug(new Object[]{e.toString()});
        }

        return new double[]{latitude, longitude};
    }

    public static final double[] getLocation() {
        return hasLocationPermission() ? queryLastKnownLocation() : new double[]{-1.0D, -1.0D};
    }

    public static boolean hasLocationPermission() {
        return ContextProvider.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
