/*
 * An empty interface with no methods; implementing it only marks a type.
 */
package com.galsavik.jioads.instreamads.vastparser;

public interface VastParseable {
}
