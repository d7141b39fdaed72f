package com.galsavik.jioads.location;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.os.Build;

import app.analytics.AppLogger;
import app.mediastream.NsdRegistrationListener;
import app.mediastream.RegistrationState;

/**
 * Network service discovery tracker of the phone-as-camera service ("_jtc._tcp."): holds the
 * registered service name (b), the owner's settings (c), the NsdManager (d), the registration
 * state (e) and the registration listener (f). The last one made is kept in g. g() unregisters.
 */
public final class c_2 {
    public static c_2 g;

    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;

    public c_2(Context context, Object settings) {
        this.b = "JSE-" + Build.MODEL;
        this.c = settings;
        this.d = context.getSystemService(Context.NSD_SERVICE);
        this.e = RegistrationState.NON_REGISTERED;
        this.f = new NsdRegistrationListener(this);
    }

    /** Withdraws the advertised service while it is registered. */
    public void g() {
        if (e == RegistrationState.REGISTERED && d != null) {
            try {
                ((NsdManager) d).unregisterService((NsdManager.RegistrationListener) f);
            } catch (IllegalArgumentException ex) {
                AppLogger.getInstance().getClass();
            }
            e = RegistrationState.NON_REGISTERED;
        }
    }
}
