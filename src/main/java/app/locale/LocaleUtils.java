/*
 * Static helpers that read SMS support from two boolean preferences and cache the system locale in
 * a shared static field.
 */
package app.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import app.ads3.MultiRoleHolder;

public abstract class LocaleUtils {

    public static Locale currentLocale;

    public static boolean isSmsSupported() {
        // Both flags must be true. A missing key reads as false, which disables SMS.
        return ((SharedPreferences) MultiRoleHolder.getInstance().prefs).getBoolean("SmsSupport", false)
                && ((SharedPreferences) MultiRoleHolder.getInstance().prefs).getBoolean(
                "config_sms_supoort", false);
    }

    public static void updateLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            // getSystem is static, so this reads the system configuration and ignores any locale
            // override the given context carries.
            LocaleList systemLocales = context.getResources().getSystem().getConfiguration().getLocales();
            currentLocale = com.google.android.gms.internal.common.a_2.o(systemLocales);
        } else {
            // Below API 24 the single deprecated locale field is the only source.
            currentLocale = context.getResources().getSystem().getConfiguration().locale;
        }
    }
}
