package app.ads.video

/**
 * The mediation ad an ad view is showing: the partner adapter's class and instance (showAd() is
 * called on it by reflection) and the listener that hears of its failures. Set by a mediation
 * adapter; the app turns Google Play services, and with them mediation, off.
 */
class AdTrackingListener(
    @JvmField var mediationClass: Class<*>?,
    @JvmField var mediationInstance: Any?,
    @JvmField var mediationListener: MediationListener?
) {
    fun interface MediationListener {
        fun onAdFailed(errorCode: String, errorMessage: String)
    }
}
