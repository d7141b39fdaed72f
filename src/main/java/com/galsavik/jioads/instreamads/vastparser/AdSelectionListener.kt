/*
 * Receives the outcome of multi-ad selection and hands it back to an instream controller. The
 * event is acted on only while the ad view is not destroyed. A selected ad is applied through
 * InstreamAdController.applySelectedAd, together with the locally saved multi-ad config and the
 * campaign. A null ad instead marks the VAST result as having no selection and resumes processing.
 * Messages are logged under the "merc" tag unless the log level is NONE.
 */
package com.galsavik.jioads.instreamads.vastparser

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.multiad.MultiAdEventListener
import com.galsavik.jioads.multiad.model.Ad
import com.galsavik.jioads.multiad.model.Campaign

internal class AdSelectionListener(private val adController: InstreamAdController) :
    MultiAdEventListener {
    override fun onAdEvent(ad: Ad?, campaign: Campaign?, extra: String?) {
        val selectedMessage =
            "onAdSelected: call getProductionAd: ${ad?.id}: ${campaign?.campaignType}"
        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", selectedMessage)
        }
        // Once the view is destroyed, a late selection event is dropped without any further work.
        if (adController.adViewController.getAdState() != JioAdView.AdState.DESTROYED) {
            try {
                if (ad != null) {
                    val backupMessage =
                        "${adController.adViewController.getAdSpotId()}: Selected Backup Ad from locally saved config"
                    if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                        Log.d("merc", backupMessage)
                    }
                    val localConfig =
                        (adController.controllerCallback as AdController).getMultiAdData()?.multiAd
                    InstreamAdController.applySelectedAd(adController, ad, localConfig?.config, campaign)
                } else {
                    adController.vastResult?.noAdSelected = true
                    adController.continueAdProcessing()
                }
            } catch (e: Exception) {
                // failures while applying the selection are ignored
            }
        }
    }
}
