package com.galsavik.jioads.adinterfaces

/**
 * The publisher's callbacks for one JioAdView. Every callback does nothing unless overridden.
 */
abstract class JioAdListener {
    open fun onAdReceived(jioAdView: JioAdView?) {}

    open fun onAdPrepared(jioAdView: JioAdView?) {}

    open fun onAdRender(jioAdView: JioAdView?) {}

    open fun onAdClicked(jioAdView: JioAdView?) {}

    open fun onAdRefresh(jioAdView: JioAdView?) {}

    open fun onAdMediaStart(jioAdView: JioAdView?) {}

    open fun onAdMediaEnd(jioAdView: JioAdView?) {}

    open fun onAdMediaExpand(jioAdView: JioAdView?) {}

    open fun onAdMediaCollapse(jioAdView: JioAdView?) {}

    open fun onAdSkippable(jioAdView: JioAdView?) {}

    open fun onAdMediaProgress(currentPosition: Long, duration: Long) {}

    open fun onAllAdMediaProgress(currentPosition: Long, duration: Long) {}

    open fun onAllAdsExhausted() {}

    open fun onAdChange(jioAdView: JioAdView?, index: Int) {}

    open fun onMediaPlaybackChange(jioAdView: JioAdView?, mediaPlayBack: JioAdView.MediaPlayBack?) {}

    open fun onAdClosed(jioAdView: JioAdView?, isOnCloseButtonClicked: Boolean, isOnSkipButtonClicked: Boolean) {}

    open fun onAdFailedToLoad(jioAdView: JioAdView?, jioAdError: JioAdError?) {}
}
