/*
 * Abstract LocationListener that adds nothing; subclasses must implement the listener's abstract
 * callbacks.
 */
package com.galsavik.jioads.location;

import android.location.LocationListener;

public abstract class BaseLocationListener implements LocationListener {
}
