package com.google.android.gms.internal.common;

import android.os.LocaleList;

import java.util.Locale;

/** App helper under a short name (not a Play services class): the first of the system locales. */
public final class a_2 {

    private a_2() {
    }

    public static Locale o(LocaleList locales) {
        return locales.get(0);
    }
}
