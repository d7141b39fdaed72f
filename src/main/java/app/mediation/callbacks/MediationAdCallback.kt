/*
 * Forwards Google Mobile Ads full-screen events for one mediated ad to that ad's own listener,
 * choosing the concrete ad class from adType: 0 for the interstitial, 1 for the rewarded ad, and
 * any other value for the rewarded interstitial. Each override casts mediationAd to that class,
 * logs under the "merc" tag when the JioAds log level is not NONE, and calls the matching listener
 * method. Clicks become onAdClicked, impressions become onAdRender, shows become onAdShown and
 * closes become onAdDismissed. Dismissal and show failure also clear the loaded-ad field held by
 * the mediation ad, releasing it after that one full-screen showing.
 */
package app.mediation.callbacks

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.galsavik.jioads.adinterfaces.JioAds
import com.jioads.mediation.partners.GooglePlayServicesInterstitial
import com.jioads.mediation.partners.GooglePlayServicesRewarded
import com.jioads.mediation.partners.GooglePlayServicesRewardedInterstitial
import com.jioads.mediation.partners.JioMediationAd

/**
 * Full screen callback shared by the GMA mediation ads.
 * adType 0 is an interstitial, 1 a rewarded ad, anything else a rewarded interstitial.
 */
class MediationAdCallback(
    val mediationAd: JioMediationAd,
    val adType: Int
) : FullScreenContentCallback() {

    /**
     * Runs when the user taps the ad. adType must agree with the concrete class of mediationAd, or
     * the cast in the chosen branch throws ClassCastException.
     */
    override fun onAdClicked() {
        // The three branches differ in cast target and log text. In the interstitial branch the
        // log is written even when no listener is set, while the other two branches log only when
        // a listener exists.
        when (adType) {
            0 -> {
                super.onAdClicked()
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "GMA Mediation Interstitial Ad Clicked")
                }
                (mediationAd as GooglePlayServicesInterstitial).run {
                    // With no listener set, the click is dropped without any further effect.
                    if (jioMediationListener != null) {
                        jioMediationListener?.onAdClicked()
                    }
                }
            }
            1 -> {
                super.onAdClicked()
                (mediationAd as GooglePlayServicesRewarded).run {
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation Rewarded adClicked")
                        }
                        jioMediationListener?.onAdClicked()
                    }
                }
            }
            else -> {
                super.onAdClicked()
                (mediationAd as GooglePlayServicesRewardedInterstitial).run {
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation RewardedInterstitial adClicked")
                        }
                        jioMediationListener?.onAdClicked()
                    }
                }
            }
        }
    }

    /**
     * Called once the ad closes. Each branch clears the mediation ad's loaded-ad field before it
     * reports the close.
     */
    override fun onAdDismissedFullScreenContent() {
        when (adType) {
            0 -> {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "GMA Mediation Interstitial onAdClosed ")
                }
                (mediationAd as GooglePlayServicesInterstitial).run {
                    // Because the field is cleared before the listener is notified, a listener
                    // reacting to the dismissal already finds this field null.
                    this.mInterstitialAd = null
                    // An interstitial carries no video completion or reward state, so both flags
                    // are passed as false. A null listener just skips the call.
                    jioMediationListener?.onAdDismissed(false, false)
                }
            }

            1 -> {
                (mediationAd as GooglePlayServicesRewarded).run {
                    this.rewardedAd = null
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation Rewarded onAdClosed ")
                        }
                        // Completion and reward eligibility are read from the rewarded ad at the
                        // moment of closing and passed as the two dismissal flags.
                        jioMediationListener?.onAdDismissed(isVideoCompleted(), isEligibleForReward())
                    }
                }
            }
            else -> {
                (mediationAd as GooglePlayServicesRewardedInterstitial).run {
                    this.rewardedInterstitialAd = null
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation RewardedInterstitial onAdClosed ")
                        }
                        // Passes the same pair of flags as the rewarded branch, here read from the
                        // rewarded interstitial ad.
                        jioMediationListener?.onAdDismissed(isVideoCompleted(), isEligibleForReward())
                    }
                }
            }
        }
    }

    /**
     * Called when a loaded ad cannot be presented. The branches only log and clear the loaded-ad
     * field, and adError is not read, so no listener method is called from here.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (adType) {
            0 -> {
                // Ad failed to show.
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.e("merc", "Ad failed to show fullscreen content.")
                }
                (mediationAd as GooglePlayServicesInterstitial).run {
                    if (jioMediationListener != null) {
                        // In the interstitial and rewarded branches the field is cleared only when
                        // a listener is set, so with no listener the reference stays in place.
                        mInterstitialAd = null
                    }
                }
            }
            1 -> {
                (mediationAd as GooglePlayServicesRewarded).run {
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.e("merc", "Ad failed to show fullscreen content.")
                        }
                        rewardedAd = null //Set the rewarded ad to null as it failed to show
                    }
                }
            }
            else -> {
                (mediationAd as GooglePlayServicesRewardedInterstitial).run {
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.e("merc", "Ad failed to show fullscreen content.")
                    }
                    // Unlike the other two branches, this one clears the field whether or not a
                    // listener is set.
                    rewardedInterstitialAd = null //Set the rewarded interstitial ad to null as it failed to show
                }
            }
        }
    }

    /**
     * Impressions are reported to the listener as onAdRender. This is a separate signal from
     * onAdShown, which is sent when the content opens.
     */
    override fun onAdImpression() {
        when (adType) {
            0 -> {
                super.onAdImpression()
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "GMA Mediation Interstitial Impression Fired")
                }
                (mediationAd as GooglePlayServicesInterstitial).run {
                    if (jioMediationListener != null) {
                        jioMediationListener?.onAdRender()
                    }
                }
            }
            1 -> {
                super.onAdImpression()
                (mediationAd as GooglePlayServicesRewarded).run {
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation Rewarded Impression Fired")
                        }
                        jioMediationListener?.onAdRender()
                    }
                }
            }
            else -> {
                super.onAdImpression()
                (mediationAd as GooglePlayServicesRewardedInterstitial).run {
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation RewardedInterstitial Impression Fired")
                        }
                        jioMediationListener?.onAdRender()
                    }
                }
            }
        }
    }

    /**
     * Fires when the full-screen content opens and is forwarded as onAdShown. Unlike the click and
     * impression handlers, this one does not call the superclass method.
     */
    override fun onAdShowedFullScreenContent() {
        when (adType) {
            0 -> {
                // The interstitial branch logs before it checks the listener, while the other
                // branches log only when a listener is set.
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "GMA Mediation Interstitial Ad Rendered")
                }
                (mediationAd as GooglePlayServicesInterstitial).run {
                    if (jioMediationListener != null) {
                        jioMediationListener?.onAdShown()
                    }
                }
            }
            1 -> {
                (mediationAd as GooglePlayServicesRewarded).run {
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation Rewarded Ad Rendered")
                        }
                        jioMediationListener?.onAdShown()
                    }
                }
            }
            else -> {
                (mediationAd as GooglePlayServicesRewardedInterstitial).run {
                    if (jioMediationListener != null) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "GMA Mediation RewardedInterstitial Ad Rendered")
                        }
                        jioMediationListener?.onAdShown()
                    }
                }
            }
        }
    }
}
