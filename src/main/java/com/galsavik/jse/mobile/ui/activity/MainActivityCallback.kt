/*
 * Routes the results of MainActivity's Retrofit calls, with kind choosing how each response is
 * handled. For account info, it clears discoveryStarted and then either shows or hides the on-call
 * status line, or logs the error and retries discovery until the attempt limit is reached. For the
 * config response, it saves a reset timestamp and three flags to shared preferences, then updates
 * the message tab and refreshes the recents list. On failure, only kind 0 acts, and it follows the
 * same retry path as an invalid account-info body.
 */
package com.galsavik.jse.mobile.ui.activity

import android.content.SharedPreferences
import android.view.MenuItem
import android.view.View
import app.analytics.EventTracker
import app.analytics.AppLogger
import androidx.appcompat.widget.w_2
import com.google.gson.JsonObject
import com.galsavik.jse.R
import com.galsavik.jse.data.model.AccountInfo
import com.galsavik.jse.data.model.ONTInfo
import app.settings.CallLogFragment
import app.locale.LocaleUtils
import app.ads3.MultiRoleHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Kind 0 handles the account-info response, kind 2 the ONT details (the gateway's software version).
 * Any other kind handles the config response.
 */
class MainActivityCallback<T> constructor(val activity: MainActivity, val kind: Int) : Callback<T> {
    /**
     * Each branch casts response.body() to the type its kind expects, so pairing a kind with the
     * wrong call type throws ClassCastException here.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (kind) {
            0 -> {
                AppLogger.getInstance()
                val activityhost: MainActivity = activity
                // This flag is cleared whether or not the body is usable, matching onFailure, so
                // either outcome below can start discovery again.
                activityhost.discoveryStarted = false
                // A null body, such as Retrofit returns for a non-2xx response, takes the error
                // branch below.
                val result: AccountInfo? = response.body() as AccountInfo?
                if (null != result && null != result.msisdn) {
                    val prefs = MultiRoleHolder.getInstance().preferences as SharedPreferences
                    // "CallInProgress" reads as false when the key has never been written.
                    val callInProgress: Boolean = prefs.getBoolean("CallInProgress", false)
                    // The on-call message shows only when the flag is set and w_2.l().k() returns
                    // 0; every other case hides the status line.
                    if (callInProgress && w_2.l().k() == 0) {
                        activityhost.mNetworkStatus!!.setText(R.string.ont_already_oncall)
                        activityhost.mNetworkStatus!!.visibility = View.VISIBLE
                    } else {
                        activityhost.mNetworkStatus!!.visibility = View.GONE
                    }
                } else {
                    EventTracker.getInstance()
                        .logGetInfoError(activityhost.context, "INVALID_ACCOUNTINFO", "MainActivity -> ")
                    // Retry rule: with discoveryAttempts at 0 or 1, discovery starts again; at 2
                    // or more, the connect-fiber message is shown instead.
                    if (activityhost.discoveryAttempts <= 1) {
                        activityhost.startDiscovery()
                    } else {
                        activityhost.mNetworkStatus!!.setText(R.string.connect_fiber)
                        activityhost.mNetworkStatus!!.visibility = View.VISIBLE
                    }
                }
            }
            // A null body or a null swVersion leaves the stored version untouched.
            2 -> (response.body() as ONTInfo?)?.swVersion?.let { MultiRoleHolder.getInstance().setJfvVersion(it) }
            else -> {
                // The config path needs both a success status and a non-null body; otherwise
                // nothing is stored.
                if (null != response.body() && response.isSuccessful) {
                    AppLogger.getInstance()
                    val result: JsonObject? = response.body() as JsonObject?
                    (MultiRoleHolder.getInstance().preferences as SharedPreferences).edit()
                        .putLong("resetConfigTime", System.currentTimeMillis()).commit()
                    // The resetConfigTime stamp above is written before parsing, so it updates
                    // even when app_config is absent.
                    if (null != result) {
                        if (result.has("app_config")) {
                            val appConfig: JsonObject = result.getAsJsonObject("app_config")
                            // The three config reads sit outside the try below, so a missing key,
                            // for which Gson's get returns null, ends this handler with an
                            // exception.
                            val smsSupport: Boolean = appConfig.get("sms_support").asBoolean
                            (MultiRoleHolder.getInstance().preferences as SharedPreferences).edit()
                                .putBoolean("config_sms_supoort", smsSupport).commit()

                            // The value is read as Int and widened to Long, because the preference
                            // is stored with putLong.
                            val defaultRetry: Long = appConfig.get("no_of_retry").asInt.toLong()
                            (MultiRoleHolder.getInstance().preferences as SharedPreferences).edit()
                                .putLong("no_of_retry", defaultRetry).commit()

                            val qrCode: Boolean = appConfig.get("scan_qr_code").asBoolean
                            (MultiRoleHolder.getInstance().preferences as SharedPreferences).edit()
                                .putBoolean("scan_qr_code", qrCode).commit()
                            AppLogger.getInstance()
                            val activityhost = activity
                            // Any exception in the UI updates, such as a null navigation or a
                            // failed fragment cast, is printed and swallowed; the preferences
                            // written above stay saved.
                            try {
                                // Tab visibility follows LocaleUtils.isSmsSupported(), not the
                                // sms_support value read above.
                                if (LocaleUtils.isSmsSupported()) {
                                    val itemMessage: MenuItem =
                                        activityhost.navigation!!.menu.findItem(R.id.navigation_message)
                                    itemMessage.isVisible = true
                                } else {
                                    val itemMessage: MenuItem =
                                        activityhost.navigation!!.menu.findItem(R.id.navigation_message)
                                    itemMessage.isVisible = false
                                }
                                val pagerAdapter = activityhost.pagerAdapter
                                if (null != pagerAdapter) {
                                    // Page 0's tag locates the recents fragment; a null tag means
                                    // that page has no fragment yet, and recentsFragment becomes
                                    // null.
                                    val tag = pagerAdapter.tags[0]
                                    val recents = (if (tag != null) pagerAdapter.fragmentManager.findFragmentByTag(tag)
                                    else null) as CallLogFragment?
                                    activityhost.recentsFragment = recents
                                    if (null != recents) {
                                        AppLogger.getInstance()
                                        recents.callLogAdapter.notifyDataSetChanged()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        when (kind) {
            0 -> {
                AppLogger.getInstance()
                val activityhost = activity
                var error: String = t.toString()
                // Messages longer than 100 characters are cut to their first 99; for example, a
                // 150-character error is logged as 99 characters, while a 100-character one is
                // kept whole.
                if (error.length > 100) {
                    error = error.substring(0, 99)
                }
                EventTracker.getInstance().logGetInfoError(activityhost.context, error, "MainActivity -> ")
                activityhost.discoveryStarted = false
                // Same retry rule as for an invalid account-info body: at most attempts 0 and 1
                // restart discovery.
                if (activityhost.discoveryAttempts <= 1) {
                    activityhost.startDiscovery()
                } else {
                    activityhost.mNetworkStatus!!.setText(R.string.connect_fiber)
                    activityhost.mNetworkStatus!!.visibility = View.VISIBLE
                }
            }
            else -> AppLogger.getInstance()
        }
    }
}
