/*
 * Exposes a shared instance whose getVersion returns b_2.t() unchanged.
 */
package app.ads;

import com.google.android.gms.internal.ads.b_2;

public final class AdHelper {
    public static final AdHelper INSTANCE = new AdHelper();

    public final int getVersion() {
        return b_2.t();
    }
}
