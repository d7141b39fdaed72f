package com.galsavik.jioads.instreamads.vastparser;

import app.juice.callback.AppRegEventDispatcher;

import com.vallelia.android.juiceinterface.SipRegSuccess;

/**
 * App code kept under this package name: posts a SIP registration success through
 * AppRegEventDispatcher (kind 1, the one kind AppRegEventDispatcher.onSipRegisterSuccess uses).
 */
public final class SipRegSuccessRunnable implements Runnable {
    public final AppRegEventDispatcher dispatcher;
    public final int handle;
    public final SipRegSuccess sipRegSuccess;
    public final int kind;

    public SipRegSuccessRunnable(final AppRegEventDispatcher dispatcher, final int handle, final SipRegSuccess sipRegSuccess, final int kind) {
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.sipRegSuccess = sipRegSuccess;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppRegEventDispatcher.notifyDomainName(this.dispatcher, this.handle, this.sipRegSuccess);
    }
}
