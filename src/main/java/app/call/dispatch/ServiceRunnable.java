/*
 * Runs one of the foreground service's deferred jobs, chosen by the action code. Code 0 checks the
 * network and registration, code 7 attempts registration, codes 1, 2, 3 and 6 restart call
 * polling, codes 4, 5 and 8 notify listeners of mute, release and unmute, code 9 shows a
 * native-call toast, and any other code notifies accept. Code 0 reposts service.pendingTask until
 * an IP address appears. Once it finds one, it either deregisters and posts code 7 five seconds
 * later, or registers directly. Registration decisions read flags and the stored "IpAddress"
 * preference from the MultiRoleHolder singleton.
 */
package app.call.dispatch;

import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import app.analytics.AppLogger;
import app.call.CallController;
import app.callback.CallEventListener;
import app.ads3.MultiRoleHolder;

import com.galsavik.jse.App;
import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;

import java.util.HashSet;

import storage.NetworkUtils;

/**
 * Runs one of the foreground service's tasks, selected by the action code.
 */
public final class ServiceRunnable implements Runnable {
    public final int action;
    public final JseForegroundService service;

    public ServiceRunnable(JseForegroundService service, int i) {
        this.action = i;
        this.service = service;
    }

    @Override
    public final void run() {
        JseForegroundService service = this.service;
        switch (this.action) {
            case 0: {
                boolean foreground = JseForegroundService.isAppForeground;
                service.getClass();
                AppLogger.getLogger().getClass();
                if (service.retryDelay == 30000L) {
                    AppLogger.getLogger().getClass();
                }
                // Back off before the next network check
                service.retryDelay *= 2L;
                // The delay has already been doubled on this run, even if an address is found,
                // e.g. 30000 ms becomes 60000 and then 120000 on the next retry. The false lookup
                // is tried first and the true one only when it returns empty; empty from both
                // counts as no network.
                String ipAddress = NetworkUtils.getIpAddress(false);
                if (ipAddress.isEmpty()) {
                    ipAddress = NetworkUtils.getIpAddress(true);
                }
                if (!ipAddress.isEmpty()) {
                    AppLogger.getLogger().getClass();
                    // Created lazily here so the code 7 task posted below has a controller to
                    // call.
                    if (service.callController == null) {
                        service.callController = new CallController(service);
                    }
                    AppLogger logger = AppLogger.getLogger();
                    ((SharedPreferences) MultiRoleHolder.getInstance().preferences).getString("IpAddress", "");
                    logger.getClass();
                    // Re-register when the current IP differs from the stored one, or when it
                    // matches but registration is not marked done while a handle other than -1
                    // still exists. Example: stored address A and current address B differ, so
                    // this branch deregisters if a handle exists and then schedules code 7.
                    if (!ipAddress.equals(((SharedPreferences) MultiRoleHolder.getInstance().preferences).getString("IpAddress", "")) || (ipAddress.equals(((SharedPreferences) MultiRoleHolder.getInstance().preferences).getString("IpAddress", "")) && !MultiRoleHolder.getInstance().isAppRegStatus() && MultiRoleHolder.getInstance().getAppRegHandle() != -1)) {
                        if (MultiRoleHolder.getInstance().getAppRegHandle() != -1 && !MultiRoleHolder.getInstance().isDeRegInProgress()) {
                            AppLogger.getLogger().getClass();
                            // Deregister only when there is a handle to release and no
                            // deregistration is already running.
                            service.callController.deregister();
                        }
                        // Code 7 runs 5000 ms later and rechecks that the handle is -1 and no
                        // deregistration is in progress. new Handler() binds to the current
                        // thread's Looper, so this must run on a Looper thread.
                        new Handler().postDelayed(new ServiceRunnable(service, 7), 5000L);
                    } else if (ipAddress.equals(((SharedPreferences) MultiRoleHolder.getInstance().preferences).getString("IpAddress", "")) && !MultiRoleHolder.getInstance().isAppRegStatus() && !MultiRoleHolder.getInstance().isDeRegInProgress() && !MultiRoleHolder.getInstance().isInProgress() && MultiRoleHolder.getInstance().getAppRegHandle() == -1 && !MultiRoleHolder.getInstance().getSelectionMode().equals("Disable") && MultiRoleHolder.getInstance().isOnboarding()) {
                        AppLogger.getLogger().getClass();
                        service.callController.register();
                    }
                    // Once an address is found, any queued network-check retry is cancelled.
                    service.mainHandler.removeCallbacks(service.pendingTask);
                    return;
                }
                // No address: retry after the doubled delay.
                service.mainHandler.postDelayed(service.pendingTask, service.retryDelay);
                return;
            }
            case 1: {
                boolean foreground = JseForegroundService.isAppForeground;
                // Codes 1, 2, 3 and 6 all restart call polling.
                service.restartCallPolling();
                return;
            }
            case 2: {
                boolean foreground = JseForegroundService.isAppForeground;
                service.restartCallPolling();
                return;
            }
            case 3: {
                boolean foreground = JseForegroundService.isAppForeground;
                service.restartCallPolling();
                return;
            }
            case 4: {
                // Listener calls skip null entries, and their order follows HashSet iteration.
                for (CallEventListener callEventListener : (HashSet<CallEventListener>) service.listeners) {
                    if (callEventListener != null) {
                        callEventListener.onMute();
                    }
                }
                return;
            }
            case 5: {
                for (CallEventListener callEventListener : (HashSet<CallEventListener>) service.listeners) {
                    if (callEventListener != null) {
                        callEventListener.onRelease();
                    }
                }
                return;
            }
            case 6: {
                boolean foreground = JseForegroundService.isAppForeground;
                service.restartCallPolling();
                return;
            }
            case 7: {
                boolean foreground = JseForegroundService.isAppForeground;
                service.getClass();
                AppLogger logger = AppLogger.getLogger();
                MultiRoleHolder.getInstance().isAppRegStatus();
                logger.getClass();
                AppLogger logger2 = AppLogger.getLogger();
                MultiRoleHolder.getInstance().isDeRegInProgress();
                logger2.getClass();
                AppLogger logger3 = AppLogger.getLogger();
                MultiRoleHolder.getInstance().isInProgress();
                logger3.getClass();
                AppLogger logger4 = AppLogger.getLogger();
                MultiRoleHolder.getInstance().getAppRegHandle();
                logger4.getClass();
                AppLogger logger5 = AppLogger.getLogger();
                MultiRoleHolder.getInstance().getSelectionMode().equals("Disable");
                logger5.getClass();
                AppLogger logger6 = AppLogger.getLogger();
                MultiRoleHolder.getInstance().isOnboarding();
                logger6.getClass();
                AppLogger.getLogger().getClass();
                // Rechecks the full register condition at run time, since flags may have changed
                // during the 5000 ms delay. Precondition: service.callController is non-null; code
                // 0 creates it before posting this task.
                if (!MultiRoleHolder.getInstance().isAppRegStatus() && !MultiRoleHolder.getInstance().isDeRegInProgress() && !MultiRoleHolder.getInstance().isInProgress() && MultiRoleHolder.getInstance().getAppRegHandle() == -1 && !MultiRoleHolder.getInstance().getSelectionMode().equals("Disable") && MultiRoleHolder.getInstance().isOnboarding()) {
                    AppLogger.getLogger().getClass();
                    service.callController.register();
                }
                return;
            }
            case 8: {
                for (CallEventListener callEventListener : (HashSet<CallEventListener>) service.listeners) {
                    if (callEventListener != null) {
                        callEventListener.onUnmute();
                    }
                }
                return;
            }
            case 9: {
                boolean foreground = JseForegroundService.isAppForeground;
                service.getClass();
                // The toast shows only while App.foreground is set; otherwise the task does
                // nothing.
                if (App.foreground) {
                    Toast.makeText(service.getApplicationContext(), R.string.native_call_inprogress, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            }
            default: {
                // Any code outside 0 to 9 tells the listeners to accept the call.
                for (CallEventListener callEventListener : (HashSet<CallEventListener>) service.listeners) {
                    if (callEventListener != null) {
                        callEventListener.onAcceptCall();
                    }
                }
                return;
            }
        }
    }
}
