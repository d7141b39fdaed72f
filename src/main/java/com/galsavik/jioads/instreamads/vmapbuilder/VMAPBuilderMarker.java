/*
 * A final class that declares no fields or methods; its only use is as a type.
 */
package com.galsavik.jioads.instreamads.vmapbuilder;

public final class VMAPBuilderMarker {
}
