package com.galsavik.jioads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.common.AdConfig;
import com.galsavik.jioads.common.AdContainer2;
import com.galsavik.jioads.common.AdTrackingRequest;

/**
 * Shows an interstitial ad full screen: the ad's HTML in a WebView (whose link clicks open through
 * WebViewClickHandler), a close button that appears once the ad's skip offset has passed, and,
 * when the ad names a click-through URL, a "Learn more" button. The viewable impression fires after
 * a second on screen. Back and the close button close the ad.
 */
public class InterstitialActivity extends Activity implements InterstitialEventListener {

    static final String EXTRA_AD_ID = "com.galsavik.jioads.interstitial.AD_ID";

    private static final String TAG = "merc";

    /** The ad shown here; null when the activity was started for an ad that is gone. */
    public AdConfig adConfig;
    public WebViewClickHandler webViewClickHandler;

    InterstitialAdController controller;
    TextView closeButton;
    TextView ctaButton;
    WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closed;
    private boolean closedByButton;
    private boolean closedBySkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        controller = InterstitialAdController.forId(getIntent().getIntExtra(EXTRA_AD_ID, -1));
        if (controller == null || controller.adMarkup == null) {
            finish();
            return;
        }
        adConfig = controller.adConfig;

        FrameLayout root = controller.container;
        if (root == null) {
            root = new FrameLayout(this);
        } else if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        root.removeAllViews();
        root.setBackgroundColor(Color.BLACK);

        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webViewClickHandler = new WebViewClickHandler(this, webView, this, adConfig);
        webViewClickHandler.loadHtml(controller.adMarkup);

        closeButton = button("Close", Gravity.TOP | Gravity.END);
        closeButton.setOnClickListener(new InterstitialClickListener(this, 0));
        closeButton.setVisibility(View.GONE);
        root.addView(closeButton, closeButton.getLayoutParams());

        if (!TextUtils.isEmpty(controller.clickThroughUrl)) {
            ctaButton = button("Learn more", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ctaButton.setOnClickListener(new InterstitialClickListener(this, 1));
            root.addView(ctaButton, ctaButton.getLayoutParams());
        }
        setContentView(root);

        handler.postDelayed(new InterstitialTask(this, 0), Math.max(0, controller.skipOffsetSeconds) * 1000L);
        controller.onShown(this);
        for (String url : controller.impressionTracker.viewableImpressionUrls) {
            new ViewableImpressionTimer(this, url).start();
        }
    }

    private TextView button(String text, int gravity) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.DKGRAY);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(pad, pad, pad, pad);
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public void onBackPressed() {
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
            closeAd(true, false);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        if (controller != null) {
            if (controller.container != null) controller.container.removeAllViews();
            controller.onActivityClosed(closedByButton, closedBySkip);
        }
        super.onDestroy();
    }

    /** Closes the ad; the buttons say how. */
    void closeAd(boolean byCloseButton, boolean bySkipButton) {
        if (closed) return;
        closed = true;
        closedByButton = byCloseButton;
        closedBySkip = bySkipButton;
        finish();
    }

    void pauseAd() {
        if (webView != null) webView.onPause();
    }

    void resumeAd() {
        if (webView != null) webView.onResume();
    }

    // ---- the handlers the listeners and tasks call ------------------------------------------------

    /** The close button (InterstitialClickListener 0). */
    public static void onPrimaryViewClick(InterstitialActivity activity, View view) {
        activity.closeAd(true, false);
    }

    /** The "Learn more" button (InterstitialClickListener 1): opens the click-through URL. */
    public static void onSecondaryViewClick(InterstitialActivity activity, View view) {
        activity.onAdClicked(activity.controller != null ? activity.controller.clickThroughUrl : null);
    }

    /** A skip control (InterstitialClickListener 2 and up): closes the ad as skipped. */
    public static void onTertiaryViewClick(InterstitialActivity activity, View view) {
        activity.closeAd(false, true);
    }

    /** A close control outside the activity's own listeners: closes the activity it sits in. */
    public static void onViewClick(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof InterstitialActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof InterstitialActivity) {
            ((InterstitialActivity) context).closeAd(true, false);
        }
    }

    /** InterstitialTask 0: the skip offset has passed, the ad may be closed. */
    public static void handlePrimaryTask(InterstitialActivity activity) {
        if (activity.closeButton != null) {
            activity.closeButton.setVisibility(View.VISIBLE);
        }
    }

    /** InterstitialTask 1: the ad is no longer shown (its view was destroyed): close. */
    public static void handleSecondaryTask(InterstitialActivity activity) {
        if (activity.adConfig == null || activity.adConfig.getAdState() == JioAdView.AdState.DESTROYED) {
            activity.closeAd(false, false);
        }
    }

    // ---- InterstitialEventListener ------------------------------------------------------------------

    /**
     * A click-through: the tracking request opens the URL, fires the click trackers and tells the
     * ad view of the click.
     */
    @Override
    public void onAdClicked(String url) {
        if (controller == null || TextUtils.isEmpty(url)) return;
        new AdTrackingRequest(adConfig, controller.adViewHolder, null, url, null, null,
                controller.clickTrackers, null, null, null, null, 1).track();
    }

    @Override
    public void onClose() {
        closeAd(true, false);
    }

    @Override
    public void onError(String error) {
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.e(TAG, (adConfig != null ? adConfig.getAdSpotId() : null) + ": interstitial error " + error);
        }
        closeAd(false, false);
    }

    @Override
    public void onEvent(int eventCode, String eventMessage, String eventSource) {
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d(TAG, (adConfig != null ? adConfig.getAdSpotId() : null) + ": interstitial event " + eventCode + " " + eventMessage);
        }
    }
}
