/*
 * Runs one of several jobs chosen by the integer type, reusing five untyped fields whose meaning
 * depends on that job. Type 0 checks that the app is foreground or visible and holds a location
 * permission, then prepares a request and a LocationResultCallback and posts a DispatchTask to the
 * main thread. That callback feeds updateIfLocationChanged, which caches a newer or more accurate
 * fix in common_prefs. The other paths serve multi-ad selection: run starts selectCampaignAds or
 * prunes ads that failed targeting, and onSuccess and onAdData pass results to a MultiAdManager.
 */
package com.galsavik.jioads.location

import app.analytics.AppLogger
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.nsd.NsdManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.multiad.MultiAdListener
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.util.ResponseCallback
import androidx.core.content.ContextCompat
import app.core.DispatchTask
import app.ads3.MultiRoleHolder
import kotlin.jvm.internal.Ref
import app.mediastream.NsdRegistrationListener
import app.mediastream.RegistrationState
import org.json.JSONArray
import storage.NetworkUtils
import java.io.Serializable

// The fields below hold different objects depending on which job (type) this instance runs
class LocationTracker : ResponseCallback, MultiAdListener {
    /**
     * Picks the branch in run; it is fixed at construction. Value 0 means location, 1 means
     * campaign selection, and any other value takes the pruning branch.
     */
    @JvmField
    val type: Int
    /**
     * Holds a Context for type 0 and the location helpers, a MultiAdManager for run's other
     * branches and onSuccess, an ObjectRef<String> for onAdData, and a plain string for type 4.
     */
    @JvmField
    var context: Any? = null
    /**
     * Holds a FusedLocationProviderClient for type 0, created lazily when null. It is a Campaign
     * for type 1, a Runnable continuation for pruning and onSuccess, a MultiAdManager for onAdData
     * and a MultiRoleHolder for type 4.
     */
    @JvmField
    var fusedClient: Any? = null
    /**
     * Holds the LocationResultCallback for type 0, an id map for type 1 and onAdData, the
     * JSONArray of failed ads when pruning, and the NsdManager for type 4.
     */
    @JvmField
    var locationCallback: Any? = null
    /**
     * Holds a list for type 1 and onAdData, the campaign map keyed by campaign id when pruning,
     * and a RegistrationState for type 4.
     */
    @JvmField
    var locationManager: Any? = null
    /**
     * Holds a list for type 1 and onAdData, a label used only in the pruning log, and the
     * registration listener for type 4.
     */
    @JvmField
    var listener: Any? = null

    /**
     * The caller supplies the type together with fields whose types match that job's casts in run
     * or the callbacks. A mismatch shows up only later as a ClassCastException.
     */
    constructor(
        context: Any?,
        fusedClient: Any?,
        locationCallback: Any?,
        locationManager: Any?,
        listener: Serializable?,
        type: Int
    ) {
        this.type = type
        this.context = context
        this.fusedClient = fusedClient
        this.locationCallback = locationCallback
        this.locationManager = locationManager
        this.listener = listener
    }

    /**
     * Sets up the location job. fusedClient stays null here, so run creates it on first use.
     */
    constructor(context: Context) {
        type = 0
        this.context = context
    }

    /**
     * Service discovery: fusedClient holds the owner's settings holder (the service's
     * MultiRoleHolder), locationCallback the NsdManager (null when the service is missing), and
     * listener the registration listener, which reports to a c_2 registration helper. context is
     * a string, not a Context, so loadLocation cannot run on this instance.
     */
    constructor(context: Context, serviceCallback: MultiRoleHolder) {
        type = 4
        this.context = "JTC_MOBILE_CAMERA"
        listener = NsdRegistrationListener(c_2(context, serviceCallback))
        fusedClient = serviceCallback
        locationCallback = context.getSystemService(Context.NSD_SERVICE) as NsdManager?
        locationManager = RegistrationState.NON_REGISTERED
    }

    /**
     * Dispatches on type. Only the type 0 branch catches its own exceptions; failures in the other
     * branches reach the caller.
     */
    fun run() {
        when (type) {
            0 -> {
                if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                    Log.i("merc", "location version 16")
                }
                // getMyMemoryState fills in the importance of this process. A background process
                // silently skips the whole location job.
                val appProcessInfo = ActivityManager.RunningAppProcessInfo()
                ActivityManager.getMyMemoryState(appProcessInfo)
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    try {
                        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                            Log.i("merc", "inside getAndStoreLocationData()")
                        }
                        val isFineLocationPermissionGranted = AdUtils.hasPermission(
                            context as Context,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        val isCoarseLocationPermissionGranted = AdUtils.hasPermission(
                            context as Context,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                        )

                        // Either permission is enough; LocationResultCallback fills locVal later,
                        // after a fix arrives.
                        if (isFineLocationPermissionGranted || isCoarseLocationPermissionGranted) {
                            val locVal = arrayOfNulls<Any>(5)
                            val locRequest = LocationRequest()
                            locRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)

                            // A client passed to the general constructor is reused instead of
                            // replaced.
                            if (fusedClient == null) {
                                fusedClient =
                                    LocationServices.getFusedLocationProviderClient(context as Context)
                            }
                            // Each run makes a new callback and overwrites the field, so
                            // stopLocationUpdates can only remove the most recent callback.
                            locationCallback = LocationResultCallback(locVal, this)
                            if (ContextCompat.checkSelfPermission(
                                    context as Context,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION
                                )
                                == PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(
                                    context as Context,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                                == PackageManager.PERMISSION_GRANTED
                            ) {
                                // The request goes to the main thread through a Handler, tagged
                                // with this tracker and the code 9.
                                Handler(Looper.getMainLooper()).post(
                                    DispatchTask(
                                        this,
                                        locRequest,
                                        9
                                    )
                                )
                            }

                        } else {
                            if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                                Log.d("merc", "Location permission is not available")
                            }

                        }
                    } catch (e: Exception) {
                        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                            Log.e(
                                "merc",
                                "Exception while getting location data inside JioAds class $e"
                            )
                        }
                    }
                }
            }

            // Campaign selection, with the fields reread as the campaign, an id map and two id
            // lists; the source tag "prm" is passed along.
            1 -> {
                (this.context as MultiAdManager).selectCampaignAds(
                    fusedClient as Campaign,
                    locationCallback as HashMap<String, ArrayList<String>>,
                    locationManager as ArrayList<String>,
                    listener as ArrayList<String>,
                    (this.context as MultiAdManager).adSelectionType, "prm"
                )
            }

            else -> {
                // When adConfig is null the nullable concatenation writes "null" as the spot id
                // rather than failing.
                val logMessage = (this.context as MultiAdManager).adConfig?.getAdSpotId() +
                        ": targeting failed. continuing further selection"
                if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", logMessage)
                }
                val removedAds = StringBuilder()

                // Each adId must have the form campaign_creative: "12_34" gives campaign "12" and
                // creative "34". An id without an underscore, including the empty string optString
                // returns for a missing key, makes split[1] throw, and nothing here catches it.
                for (i in 0..<((locationCallback as JSONArray).run { length() })) {
                    val adId = (locationCallback as JSONArray).getJSONObject(i).optString("adId")
                    val split = adId.split("_")
                    val campaignId = split[0]
                    // Safe calls skip campaigns that are missing from the map or that have no ads
                    // list.
                    val creativeId = split[1]
                    removedAds.append(
                        "[" + "campaignId: " + campaignId + " " + "adId: " + creativeId + "], "
                    )
                    (locationManager as HashMap<String, Campaign>)[campaignId]?.ads?.remove(
                        creativeId
                    )
                }
                val removeAdLog =
                    (this.context as MultiAdManager).adConfig?.getAdSpotId() + ": removed ads from " + (listener as String?) + " after targeting: " + removedAds
                if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", removeAdLog)
                }
                // Once the log is written, the Runnable held in fusedClient runs on this thread,
                // so selection goes on with the pruned map.
                removedAds.clear()

                (fusedClient as Runnable).run()
            }
        }
    }

    /**
     * Each element's text is split on "_": "7_15" adds "7" to campaignIds and "15" to adIds. The
     * Runnable in fusedClient runs afterwards whether or not the response was a list.
     */
    override fun onSuccess(adResponseObject: Any?) {
        if (adResponseObject is MutableList<*>) {

            for (adDetails in adResponseObject) {
                val split = adDetails.toString().split("_")
                // The contains checks keep both lists free of duplicates. The !! requires the
                // manager to have created both lists before this callback runs.
                if (!(context as MultiAdManager).campaignIds!!.contains(split[0])) {
                    (context as MultiAdManager).campaignIds!!.add(split[0])
                }
                if (!(context as MultiAdManager).adIds!!.contains(split[1])) {
                    (context as MultiAdManager).adIds!!.add(split[1])
                }
            }

        } else {
            if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", "no response from campaign qualifier")
            }
        }
        (fusedClient as Runnable).run()
    }

    /**
     * context is a shared ObjectRef, so setting it to "prm" before handleCampaign lets any holder
     * of the same ref see the source tag.
     */
    override fun onAdData(adResponse: Campaign) {
        (context as Ref.ObjectRef<String>).element = "prm"
        (fusedClient as MultiAdManager).handleCampaign(
            adResponse,
            "prm",
            locationManager as ArrayList<String>,
            listener as ArrayList<String>,
            locationCallback as HashMap<String, ArrayList<String>>,
        )
    }

    /**
     * Expects slots typed Double, Double, Float, Long and String. Doubles are stored as raw long
     * bits because SharedPreferences has no double type. A null array, a null slot or a wrong type
     * throws before apply, so nothing is written and the exception is dropped.
     */
    fun saveLocation(locVal: Array<Any?>?) {
        try {
            val lat = locVal?.get(0)
            val lon = locVal?.get(1)
            val accuracy = locVal?.get(2)
            val gts = locVal?.get(3)
            val provider = locVal?.get(4)
            val prefs = NetworkUtils.getPreferences(
                context as Context,
                "common_prefs"
            )
            val edit = prefs.edit()
            edit.putLong("lat", java.lang.Double.doubleToRawLongBits((lat as Double?)!!))
            edit.putLong("lon", java.lang.Double.doubleToRawLongBits((lon as Double?)!!))
            edit.putFloat("accu", (accuracy as Float?)!!)
            edit.putLong("gts", (gts as Long?)!!)
            edit.putString("provider", provider as String)
            // apply commits the edit to memory at once and writes it to disk in the background.
            edit.apply()
        } catch (e: Exception) {
        }
    }

    /**
     * With nothing cached this returns 0.0, 0.0, 0f, 0L and null. The timestamp of 0 is what
     * updateIfLocationChanged reads as "no previous location".
     */
    fun loadLocation(): Array<Any?> {
        val retVal = arrayOfNulls<Any>(5)
        val prefs = NetworkUtils.getPreferences(
            context as Context,
            "common_prefs"
        )
        retVal[0] = java.lang.Double.longBitsToDouble(prefs.getLong("lat", 0))
        retVal[1] = java.lang.Double.longBitsToDouble(prefs.getLong("lon", 0))
        retVal[2] = prefs.getFloat("accu", 0.toFloat())
        retVal[3] = prefs.getLong("gts", 0)
        retVal[4] = prefs.getString("provider", null)

        return retVal
    }


    /**
     * Uses the type 4 fields. When NsdManager was null the cast throws and the exception is
     * caught, so nothing is unregistered.
     */
    fun stopServiceDiscovery() {
        try {
            AppLogger.getInstance()
            (locationCallback as NsdManager).unregisterService(listener as NsdManager.RegistrationListener)
        } catch (e: Exception) {
            AppLogger.getInstance()
            e.toString()
        }
    }

    companion object {

        fun stopLocationUpdates(locationTracker: LocationTracker) {
            try {
                if (locationTracker.locationManager as LocationManager? != null) {
                    locationTracker.listener
                }
                // Removal runs only when the fields hold a fused client and a
                // LocationResultCallback, which is the state a type 0 run leaves. Any other state
                // does nothing.
                if (locationTracker.fusedClient is FusedLocationProviderClient && locationTracker.locationCallback is LocationResultCallback) {
                    if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                        Log.d("merc", "Removing updates from fused location client")
                    }
                    (locationTracker.fusedClient as FusedLocationProviderClient?)?.removeLocationUpdates(
                        locationTracker.locationCallback as LocationResultCallback
                    )
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Decides whether the new fix should replace the cached one and, if so, saves it.
         * Comparison errors count as "unchanged".
         */
        fun updateIfLocationChanged(
            locationTracker: LocationTracker,
            newLocVal: Array<Any?>,
            oldLocVal: Array<Any?>
        ) {
            // The array from LocationResultCallback always has five slots, so this check only
            // guards against an empty array.
            if (newLocVal.isNotEmpty()) {
                var isLocationChanged: Boolean
                try {
                    val oldGTS = oldLocVal[3] as Long
                    // Any cached timestamp above 0 triggers the comparison. With no cache the fix
                    // is always accepted.
                    isLocationChanged = if (oldGTS > 0) {
                        val newGTS = newLocVal[3] as Long
                        val timeDiff = newGTS - oldGTS
                        // 1 min = 60 sec = 60000 Milisec
                        val timeDiffMore = timeDiff > 120000
                        val timeDiffLess = timeDiff < -120000
                        val timeDiffIsGreater = timeDiff > 0

                        val logMessage = "timeDiff: $timeDiff"
                        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", logMessage)
                        }

                        if (timeDiffMore) {
                            // new fix is more than 2 minutes newer: take it
                            true
                        } else if (timeDiffLess) {
                            // new fix is more than 2 minutes older: keep the cached location
                            false
                        } else {
                            // Accuracy is a radius in meters, so a smaller value is better. The
                            // difference is truncated to Int: 10.9 against 10.2 gives 0, which
                            // counts as neither better nor worse.
                            val actualAccu = newLocVal[2] as Float
                            val oldAccu = oldLocVal[2] as Float
                            val accuDiff = (actualAccu - oldAccu).toInt()
                            val accuDIffIsGreater = accuDiff > 0
                            val accuDIffIsLess = accuDiff < 0
                            val accuDiffMore = accuDiff > 200
                            val providerEquals = newLocVal[4] as String == oldLocVal[4] as String

                            val logAccDiff = "accuracyDiff: $accuDiff"
                            if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                                Log.d("merc", logAccDiff)
                            }

                            // Accepts when the new fix is more accurate; or when it is newer and
                            // no less accurate; or when it is newer, at most 200 worse and from
                            // the same provider. Example: 60000 ms newer, accuracy 50 against 30,
                            // both "fused": only the third rule holds, so the result is true.
                            accuDIffIsLess || timeDiffIsGreater && !accuDIffIsGreater || timeDiffIsGreater && !accuDiffMore && providerEquals
                        }
                    } else {
                        true
                    }
                } catch (e: Exception) {
                    isLocationChanged = false
                    val logMessage = "Exception in isLocationChanged: $e"
                    if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                        Log.e("merc", logMessage)
                    }
                }

                val logMessage = "Is Location Changed: $isLocationChanged"
                if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", logMessage)
                }
                // saveLocation already swallows its own errors, so this catch adds nothing on the
                // save path.
                if (isLocationChanged) {
                    try {
                        locationTracker.saveLocation(newLocVal)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }

        /**
         * A static slot for one tracker; it starts as null.
         */
        @JvmField
        var instance: LocationTracker? = null
    }
}
