/*
 * Plays one of two roles, depending on what its three untyped fields hold. As a DnssdQuery, the
 * fields are cast to a DnssdSource, a registration type and a domain for a browse. As a native-ad
 * listener, they are cast to the mediation adapter, its listener and the ad view, and the loaded
 * ad is forwarded through GooglePlayServicesNative.a. Calling the method that does not match the
 * stored types throws ClassCastException.
 */
package app.discovery;

import app.ads3.MultiRoleHolder;
import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;
import com.google.android.gms.ads.nativead.NativeAd;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.jioads.mediation.partners.GooglePlayServicesNative;
import com.jioads.mediation.partners.JioMediationListener;

public final class NativeAdListener implements DnssdQuery, NativeAd.OnNativeAdLoadedListener {
  public final Object adLoader;
  public final Object nativeAd;
  public final Object adOptions;

  public NativeAdListener(Object adLoader, Object nativeAd, Object adOptions) {
    this.adLoader = adLoader;
    this.nativeAd = nativeAd;
    this.adOptions = adOptions;
  }

  @Override
  public final DNSSDService createService(io.reactivex.FlowableEmitter subscription) throws DNSSDException {
    // Flags 0 and interface index 0, which DNS-SD treats as all interfaces. Browse results reach
    // the emitter through a MultiRoleHolder built with role 4.
    return ((DnssdSource) adLoader).dnssd.browse(0, 0, (String) nativeAd, (String) adOptions, new MultiRoleHolder(subscription, 4));
  }

  @Override
  public final void onNativeAdLoaded(NativeAd ad) {
    final var adLoader = (GooglePlayServicesNative) this.adLoader;
    GooglePlayServicesNative.a(adLoader, (JioMediationListener) nativeAd, (JioAdView) adOptions, ad);
  }
}
