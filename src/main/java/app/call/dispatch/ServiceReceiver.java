/*
 * Handles four kinds of broadcast for the foreground service, one kind per action code fixed at
 * construction: 0 handles device idle mode, 1 wired headset plugging, 2 Bluetooth SCO audio and
 * connection events, and any other code the "Socket.Close" broadcast. Every branch works through
 * the shared service object and the flags in the MultiRoleHolder singleton, so its outcome depends
 * on registration and suspend state set elsewhere. Headset results are posted to the service's
 * main handler as ReceiverRunnable tasks, which may call back into runAction.
 */
package app.call.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.Toast;

import app.analytics.AppLogger;
import app.callback.CallEventListener;
import app.task2.TaskRunnable;
import app.ads3.MultiRoleHolder;

import com.galsavik.jse.App;
import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;

import java.util.HashSet;
import java.util.Objects;

/**
 * Receives idle-mode, headset, Bluetooth and socket broadcasts for the service, selected by the action code.
 */
public final class ServiceReceiver extends BroadcastReceiver {
    /**
     * Equals 0, the same value as the idle-mode action code.
     */
    public static final int INIT;
    public final int action;
    public final JseForegroundService service;

    static {
        INIT = 0;
    }

    public ServiceReceiver(JseForegroundService service, int i) {
        this.action = i;
        this.service = service;
    }

    /**
     * Called through ReceiverRunnable code 0. For action 0 it reconnects only after a finished
     * suspend: suspended, not in progress, with a registration handle above 0 and onboarding set.
     * For any other action it calls onIdle on every non-null listener, which the headset receiver
     * uses for an unplugged headset.
     */
    public final void runAction() {
        JseForegroundService service = this.service;
        switch (this.action) {
            case 0:
                if (!MultiRoleHolder.getInstance().isSysSuspendProgressStatus() && MultiRoleHolder.getInstance().isSysSuspendStatus() && MultiRoleHolder.getInstance().getAppRegHandle() > 0 && MultiRoleHolder.getInstance().isOnboarding()) {
                    service.callController.reconnect();
                }
                return;
            default:
                for (CallEventListener callEventListener : (HashSet<CallEventListener>) service.listeners) {
                    if (callEventListener != null) {
                        callEventListener.onIdle();
                    }
                }
                return;
        }
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        JseForegroundService service = this.service;
        switch (this.action) {
            case 0:
                // Entering idle starts a suspend only when none is running or already done. The
                // progress flag is set before systemSuspend, so a repeated idle broadcast does not
                // start a second suspend.
                if (((PowerManager) context.getSystemService("power")).isDeviceIdleMode()) {
                    AppLogger.getLogger().getClass();
                    if (!MultiRoleHolder.getInstance().isSysSuspendProgressStatus() && !MultiRoleHolder.getInstance().isSysSuspendStatus() && MultiRoleHolder.getInstance().getAppRegHandle() > 0 && MultiRoleHolder.getInstance().isOnboarding()) {
                        MultiRoleHolder.getInstance().setSysSuspendProgressStatus(true);
                        service.callController.systemSuspend();
                    }
                } else {
                    AppLogger.getLogger().getClass();
                    // Leaving idle while a suspend is still in progress hands off to a
                    // TaskRunnable posted 5000 ms later instead of reconnecting now.
                    if (MultiRoleHolder.getInstance().isSysSuspendProgressStatus()) {
                        service.mainHandler.postDelayed(new TaskRunnable(this, 21), 5000L);
                    } else if (!MultiRoleHolder.getInstance().isSysSuspendProgressStatus() && MultiRoleHolder.getInstance().isSysSuspendStatus() && MultiRoleHolder.getInstance().getAppRegHandle() > 0 && MultiRoleHolder.getInstance().isOnboarding()) {
                        service.callController.reconnect();
                    }
                }
                return;
            case 1:
                // The HEADSET_PLUG "state" extra is 0 for unplugged and 1 for plugged; a missing
                // extra reads as -1 and takes the unknown-state path.
                if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                    int state = intent.getIntExtra("state", -1);
                    AppLogger logger = AppLogger.getLogger();
                    service.proximityWakeLock.isHeld();
                    logger.getClass();
                    if (state != 0) {
                        if (state != 1) {
                            service.mainHandler.post(new ReceiverRunnable(this, 2));
                        } else {
                            // isHeld() guards release(), so the proximity wake lock is released
                            // only while it is actually held.
                            if (service.proximityWakeLock.isHeld()) {
                                service.proximityWakeLock.release();
                            }
                            AppLogger logger2 = AppLogger.getLogger();
                            service.proximityWakeLock.isHeld();
                            logger2.getClass();
                            service.mainHandler.post(new ReceiverRunnable(this, 1));
                        }
                    } else {
                        // Unplugged: ReceiverRunnable code 0 calls runAction, whose default branch
                        // notifies listeners with onIdle.
                        service.mainHandler.post(new ReceiverRunnable(this, 0));
                    }
                }
                return;
            case 2: {
                String action = intent.getAction();
                if (action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
                    // SCO audio state values: 1 connected, 0 disconnected, 2 connecting, and -1
                    // the error state, which is also the default here when the extra is absent.
                    int scoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
                    AppLogger logger = AppLogger.getLogger();
                    boolean started = service.callStarted;
                    service.isBluetoothHeadsetConnected();
                    logger.getClass();
                    if (scoState != -1) {
                        if (scoState != 0) {
                            if (scoState != 1) {
                                // While connecting, a call update is pushed only if no ACL-timed
                                // attempt is running and a headset is connected.
                                if (scoState == 2 && !service.callStarted && service.isBluetoothHeadsetConnected()) {
                                    AppLogger.getLogger().getClass();
                                    service.postCallUpdate();
                                }
                            } else {
                                // SCO audio connected: resetCallTimer runs without a toast.
                                service.resetCallTimer();
                            }
                        } else {
                            // callStartTime and callStarted are set by ACL_CONNECTED. Example: ACL
                            // connects at t and SCO disconnects at t+3000 ms, so elapsed is 3000 <
                            // 5000 and postCallUpdate runs; at t+6000 ms the error toast shows
                            // instead and the timer is reset.
                            long elapsed = System.currentTimeMillis() - service.callStartTime;
                            boolean callStarted = service.callStarted;
                            if (callStarted && elapsed < 5000L) {
                                service.postCallUpdate();
                            } else {
                                if (callStarted) {
                                    AppLogger.getLogger().getClass();
                                    Toast.makeText(App.instance, service.getString(R.string.error_while_connecting_bt), Toast.LENGTH_SHORT).show();
                                }
                                service.resetCallTimer();
                            }
                        }
                    } else {
                        Toast.makeText(App.instance, service.getString(R.string.error_while_connecting_bt), Toast.LENGTH_SHORT).show();
                        service.resetCallTimer();
                    }
                }
                // Checked even after the SCO block; an SCO intent matches none of these actions
                // and ends in the final else.
                if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                    // 10 is BluetoothAdapter.STATE_OFF
                    if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == 10) {
                        AppLogger.getLogger().getClass();
                        boolean foreground = JseForegroundService.isAppForeground;
                        service.resetCallTimer();
                        service.postStateRefresh();
                    }
                    return;
                } else if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                    // Records when the Bluetooth link came up; the SCO-disconnect branch measures
                    // its 5000 ms window from this time.
                    service.callStartTime = System.currentTimeMillis();
                    service.callStarted = true;
                    AppLogger.getLogger().getClass();
                    service.postCallUpdate();
                    return;
                } else if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                    AppLogger.getLogger().getClass();
                    boolean foreground = JseForegroundService.isAppForeground;
                    // Handled the same way as the adapter turning off.
                    service.resetCallTimer();
                    service.postStateRefresh();
                    return;
                } else {
                    return;
                }
            }
            default:
                if (intent.getAction() != null && intent.getAction().equals("Socket.Close")) {
                    AppLogger.getLogger().getClass();
                    // During a camera call, Socket.Close sends an END event and then closes the
                    // streams; otherwise it only clears the camera pairing progress flag.
                    if (MultiRoleHolder.getInstance().isCameraCallProgressState()) {
                        AppLogger logger = AppLogger.getLogger();
                        Objects.toString(service.videoStreamer);
                        Objects.toString(service.locationTracker);
                        logger.getClass();
                        service.sendCallEvent(new String[]{"END"});
                        AppLogger.getLogger().getClass();
                        service.closeStreams();
                    } else {
                        MultiRoleHolder.getInstance().setCameraPairProgressState(false);
                    }
                }
                return;
        }
    }
}
