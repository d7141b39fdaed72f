package com.galsavik.jioads.adinterfaces;

import android.content.Context;

import com.galsavik.jioads.multiad.MultiAdManager;

/**
 * The SDK's entry point: one instance for the process. The app initialises it with its context,
 * sets the log level and may turn Google Play services (advertising id, mediation) off; release()
 * drops what the SDK keeps for the process once no ad view is left.
 */
public final class JioAds {

    public enum LogLevel { NONE, ERROR, DEBUG }

    public enum Environment { PROD, STG, SIT, DEV }

    public enum MediaType { NONE, IMAGE, VIDEO, AUDIO, ALL }

    /** The one instance; Kotlin callers read it as JioAds.instance. */
    public static final JioAds instance = new JioAds();

    /**
     * For callers that go through JioAds.Companion.getInstance() (Kotlin reads the class, Java the
     * field) or hand JioAds.Companion on.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public static JioAds getInstance() {
            return instance;
        }
    }

    private LogLevel logLevel = LogLevel.NONE;
    private Context context;
    private boolean googlePlayServiceDisabled;

    private JioAds() {
    }

    public static JioAds getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /** The name the SDK's own shrunk callers use for getLogLevel(). */
    public LogLevel getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease() {
        return logLevel;
    }

    public void disableGooglePlayService(boolean disable) {
        googlePlayServiceDisabled = disable;
    }

    public boolean isGooglePlayServiceDisabled() {
        return googlePlayServiceDisabled;
    }

    /** Drops the process-wide ad state (master configs, multi-ad data, retry timers) and the context. */
    public void release() {
        MultiAdManager.release();
        context = null;
    }
}
