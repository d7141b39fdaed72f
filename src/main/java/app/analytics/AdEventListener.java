/*
 * Routes JioAds view callbacks to AdManager, with one listener instance per ad view chosen by
 * kind. Close and load-failure events tear down that view: kind 0 calls closeFirstAd, and any
 * other kind calls releaseSecondAd, which also releases the JioAds SDK once both views are gone.
 * Prepared, render and media-end events only touch the logger and change no state.
 */
package app.analytics;

import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.adinterfaces.JioAdListener;
import com.galsavik.jioads.adinterfaces.JioAdView;

public final class AdEventListener extends JioAdListener {
    // 0 handles the first ad view, any other value the second one
    public final int kind;
    public final AdManager manager;

    public AdEventListener(AdManager adManager, int i) {
        super();
        this.kind = i;
        this.manager = adManager;
    }

    @Override
    public final void onAdClosed(JioAdView v, boolean isOnCloseButtonClicked, boolean isOnSkipButtonClicked) {
        // Both close paths run AdManager teardown, which first detaches this listener from the
        // view, so later callbacks from that view no longer reach this listener.
        switch (this.kind) {
            case 0:
                AppLogger.getInstance().getClass();
                this.manager.closeFirstAd();
                break;
            default:
                AppLogger.getInstance().getClass();
                this.manager.releaseSecondAd();
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(JioAdView v, JioAdError adError) {
        // A failed load is handled like a close, so a view that never loaded is still destroyed
        // and, for the second view, may trigger SDK release.
        switch (this.kind) {
            case 0:
                AppLogger.getInstance().getClass();
                this.manager.closeFirstAd();
                return;
            default:
                AppLogger logger = AppLogger.getInstance();
                adError.getErrorDescription();
                logger.getClass();
                this.manager.releaseSecondAd();
                return;
        }
    }

    @Override
    public final void onAdMediaEnd(JioAdView view) {
        switch (this.kind) {
            case 0:
                AppLogger.getInstance().getClass();
                return;
            default:
                AppLogger.getInstance().getClass();
                return;
        }
    }

    @Override
    public final void onAdPrepared(JioAdView view) {
        switch (this.kind) {
            case 0:
                AppLogger.getInstance().getClass();
                return;
            default:
                AppLogger.getInstance().getClass();
                return;
        }
    }

    @Override
    public final void onAdRender(JioAdView view) {
        switch (this.kind) {
            case 0:
                AppLogger.getInstance().getClass();
                return;
            default:
                AppLogger.getInstance().getClass();
                return;
        }
    }
}
