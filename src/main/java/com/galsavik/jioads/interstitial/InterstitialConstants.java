/*
 * A final class that declares no fields or methods of its own.
 */
package com.galsavik.jioads.interstitial;

public final class InterstitialConstants {
}
