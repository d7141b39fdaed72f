package com.google.android.gms.internal.ads;

import android.os.Build;

/** App helper under a short name (not a Play services class): the device's API level. */
public final class b_2 {

    private b_2() {
    }

    public static int t() {
        return Build.VERSION.SDK_INT;
    }
}
