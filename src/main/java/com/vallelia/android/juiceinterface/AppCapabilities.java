package com.vallelia.android.juiceinterface;

/**
 * The capability mask an app registers with. The array is kept as given, not copied; the request
 * builders write it element by element into the registration and update-capability requests.
 */
public class AppCapabilities {
    private int[] capabilities;

    public AppCapabilities(int[] capabilities) {
        this.capabilities = capabilities;
    }

    public int[] getCapabilities() {
        return capabilities;
    }
}
