package host.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * The ads tests' shared set-up (test harness, not app code): before each test the ad-server stand-in
 * serves the given ad spots, an activity is open to hold ad views and JioAds is initialised with it;
 * after it the stand-in stops and JioAds is released.
 */
public final class AdServerRule extends ExternalResource {

    private final String[] spots;
    public AdServerStandIn server;
    public Activity host;

    public AdServerRule(String... spots) {
        this.spots = spots;
    }

    @Override
    protected void before() throws Throwable {
        server = new AdServerStandIn();
        for (String spot : spots) server.serve(spot);
        server.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        JioAds.getInstance().init(host);
    }

    @Override
    protected void after() {
        server.stop();
        JioAds.getInstance().release();
    }

    /** A new ad view of the spot, shown as the activity's content. */
    public JioAdView placedView(String spot, JioAdView.AD_TYPE type) {
        JioAdView view = new JioAdView(host, spot, type);
        FrameLayout root = new FrameLayout(host);
        root.addView(view);
        host.setContentView(root);
        return view;
    }

    /** Whether the stand-in got the tracking ping of the event for the ad. */
    public boolean tracked(String event, String ad) {
        for (AdServerStandIn.Request request : server.requests("/track")) {
            if (event.equals(request.param("e")) && ad.equals(request.param("ad"))) return true;
        }
        return false;
    }
}
