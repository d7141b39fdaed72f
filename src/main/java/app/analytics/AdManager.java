/*
 * Holds two JioAds views in a lazily created singleton, tears them down, and rebuilds a parameter
 * map. AdEventListener calls closeFirstAd or releaseSecondAd on close or load failure, but only
 * releaseSecondAd releases the SDK, and only once both view fields are null. updateParams closes
 * views that are playing or finished and reads the app version from the package manager, caching
 * it statically for the process.
 */
package app.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;

import java.util.HashMap;
import java.util.Objects;

import app.ads3.MultiRoleHolder;

public final class AdManager {
    public static String appVersion;
    public static AdManager instance;
    public JioAdView firstAdView;
    public HashMap params;
    public JioAdView secondAdView;

    /**
     * The first call creates the instance and its params map, and later calls return that same
     * object.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            AdManager adManager = new AdManager();
            adManager.params = new HashMap();
            instance = adManager;
        }
        return instance;
    }

    public final void releaseSecondAd() {
        AppLogger.getInstance().getClass();
        JioAdView jioAdView = this.secondAdView;
        if (jioAdView != null) {
            // The listener is detached before closing so that any callback raised by closeAd or
            // onDestroy cannot re-enter this method through AdEventListener.
            jioAdView.setAdListener(null);
            this.secondAdView.closeAd();
            this.secondAdView.onDestroy();
            this.secondAdView = null;
        }
        // This check runs even when secondAdView was already null. Closing the first view alone
        // does not release the SDK, but a later call here does.
        if (this.secondAdView == null && this.firstAdView == null) {
            JioAds.Companion.getInstance().release();
        }
    }

    public final void closeFirstAd() {
        AppLogger.getInstance().getClass();
        JioAdView jioAdView = this.firstAdView;
        if (jioAdView != null) {
            jioAdView.setAdListener(null);
            this.firstAdView.closeAd();
            this.firstAdView.onDestroy();
            this.firstAdView = null;
        }
    }

    public final void updateParams(Context context) {
        if (this.secondAdView != null) {
            AppLogger logger = AppLogger.getInstance();
            Objects.toString(this.secondAdView.getAdState());
            logger.getClass();
        }
        JioAdView jioAdView = this.secondAdView;
        // Only views in the STARTED, ENDED or INTERACTED state are closed, so a PREPARED view is
        // kept and reloadAd can still load it.
        if (jioAdView != null && (jioAdView.getAdState() == JioAdView.AdState.STARTED || this.secondAdView.getAdState() == JioAdView.AdState.ENDED || this.secondAdView.getAdState() == JioAdView.AdState.INTERACTED)) {
            this.secondAdView.closeAd();
        }
        if (this.firstAdView != null) {
            AppLogger logger = AppLogger.getInstance();
            Objects.toString(this.firstAdView.getAdState());
            logger.getClass();
        }
        JioAdView jioAdView2 = this.firstAdView;
        if (jioAdView2 != null && (jioAdView2.getAdState() == JioAdView.AdState.STARTED || this.firstAdView.getAdState() == JioAdView.AdState.ENDED || this.firstAdView.getAdState() == JioAdView.AdState.INTERACTED)) {
            this.firstAdView.closeAd();
        }
        // A failed lookup leaves appVersion null, so the lookup is tried again on the next call.
        if (appVersion == null) {
            String str = null;
            try {
                str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appVersion = str;
        }
        HashMap hashMap = this.params;
        // The map is cleared each time, so afterwards it holds exactly these two keys.
        hashMap.clear();
        hashMap.put("jiocallVersion", appVersion);
        hashMap.put("fln", MultiRoleHolder.getInstance().getFln());
    }

    public final void reloadAd() {
        if (this.secondAdView != null) {
            AppLogger logger = AppLogger.getInstance();
            Objects.toString(this.secondAdView.getAdState());
            logger.getClass();
        }
        JioAdView jioAdView = this.secondAdView;
        // Only a PREPARED second view is loaded again. A missing view or a view in any other state
        // is released instead, which may release the SDK.
        if (jioAdView == null || jioAdView.getAdState() != JioAdView.AdState.PREPARED) {
            releaseSecondAd();
        } else {
            this.secondAdView.loadAd();
        }
    }
}
