/*
 * Receives fused location results and keeps only the first location in each batch. It writes
 * latitude, longitude, accuracy, time and provider into the five-slot array the owning tracker
 * passed in. It then asks LocationTracker.updateIfLocationChanged to compare that fix with the
 * copy cached in preferences, and stops further updates after the first fix. If a batch has no
 * locations, nothing is stored and updates keep running.
 */
package com.galsavik.jioads.location

import android.util.Log
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.galsavik.jioads.adinterfaces.JioAds

class LocationResultCallback(
    @JvmField val locationValues: Array<Any?>, @JvmField val locationTracker: LocationTracker
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult) {
        super.onLocationResult(locationResult)

        // Only the first reported location is used
        val iterator = locationResult.locations.iterator()
        if (iterator.hasNext()) {
            val location = iterator.next()
            val logMessage =
                "Latitude from mFusedLocationClient: " + location.latitude + " ,Longitude: " + location.longitude + " ,Accuracy: " + location.accuracy + " ,GTS: " + location.time + " ,Provider: " + location.provider
            if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", logMessage)
            }
            // Slot order 0 to 4 must match what saveLocation reads and loadLocation returns, since
            // updateIfLocationChanged compares the two arrays by index.
            locationValues[0] = location.latitude
            locationValues[1] = location.longitude
            locationValues[2] = location.accuracy
            locationValues[3] = location.time
            locationValues[4] = location.provider

            // loadLocation casts the tracker's context to Context, so this callback only works
            // with a tracker built for location, type 0.
            val oldLoc = locationTracker.loadLocation()
            LocationTracker.updateIfLocationChanged(
                locationTracker, locationValues, oldLoc
            )

            // Remove location updates after getting it once
            LocationTracker.stopLocationUpdates(locationTracker)
        }
    }
}
