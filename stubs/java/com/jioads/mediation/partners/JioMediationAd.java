package com.jioads.mediation.partners;

/** Plain stand-in: a mediation adapter's ad (what the adapters have in common). */
public interface JioMediationAd {
}
