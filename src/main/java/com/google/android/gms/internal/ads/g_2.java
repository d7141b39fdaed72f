package com.google.android.gms.internal.ads;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * App helper under a short name (not a Play services class): puts the call service in the
 * foreground on API 29 and later, with the service types its manifest entry declares.
 */
public final class g_2 {

    /** The ongoing-call notification's id, shared by the service and its duration timer. */
    static final int NOTIFICATION_ID = 8899;

    private g_2() {
    }

    public static void p(Service service, Notification notification) {
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
