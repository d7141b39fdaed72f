package app.mediastream;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.task2.TaskRunnable;

import com.galsavik.jioads.location.c_2;
import com.galsavik.jse.ui.service.JseForegroundService;

public final class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final c_2 owner;

    public NsdRegistrationListener(c_2 registrationHelper) {
        this.owner = registrationHelper;
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        AppLogger.getInstance().getClass();
        RegistrationState state = RegistrationState.NON_REGISTERED;
        owner.e = state;
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
        String serviceName = nsdServiceInfo.getServiceName();
        c_2 registrationHelper = owner;
        registrationHelper.b = serviceName;
        AppLogger logger = AppLogger.getInstance();
        Object name = registrationHelper.b;
        logger.getClass();
        if (((MultiRoleHolder) registrationHelper.c) != null) {
            ((MultiRoleHolder) registrationHelper.c).getClass();
            AppLogger.getInstance().getClass();
        }
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo nsdServiceInfo) {
        AppLogger.getInstance().getClass();
        RegistrationState status = RegistrationState.NON_REGISTERED;
        c_2 registrationHelper = owner;
        registrationHelper.e = status;
        MultiRoleHolder multiRoleHolder = (MultiRoleHolder) registrationHelper.c;
        if (multiRoleHolder != null) {
            multiRoleHolder.getClass();
            AppLogger logger1 = AppLogger.getInstance();
            boolean isRunning = ((JseForegroundService) multiRoleHolder.delegate).isRunning;
            logger1.getClass();
            if (((JseForegroundService) multiRoleHolder.delegate).locationTracker != null) {
                AppLogger.getInstance().getClass();
                ((JseForegroundService) multiRoleHolder.delegate).locationTracker.getClass();
                c_2.g = null;
                AppLogger.getInstance().getClass();
            }
            if (((JseForegroundService) multiRoleHolder.delegate).isRunning) {
                AppLogger logger2 = AppLogger.getInstance();
                c_2 helper1 = ((JseForegroundService) multiRoleHolder.delegate).locationTracker;
                logger2.getClass();
                ((JseForegroundService) multiRoleHolder.delegate).isRunning = false;
                if (((JseForegroundService) multiRoleHolder.delegate).locationTracker == null) {
                    new Handler().postDelayed(new TaskRunnable(multiRoleHolder, 22), 300L);
                }
            }
        }
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo nsdServiceInfo, int errorCode) {
        AppLogger.getInstance().getClass();
    }
}
