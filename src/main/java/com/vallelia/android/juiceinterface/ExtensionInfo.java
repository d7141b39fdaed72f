/*
 * Wraps a single CVOInfo that is created on construction, so mCVOInfo is not null unless it is
 * reassigned.
 */
package com.vallelia.android.juiceinterface;

public class ExtensionInfo {
    public CVOInfo mCVOInfo = new CVOInfo();
}
