/*
 * An empty interface: implementing it adds a type but no methods.
 */
package com.galsavik.jioads.controller;

public interface ControllerMarker {
}
