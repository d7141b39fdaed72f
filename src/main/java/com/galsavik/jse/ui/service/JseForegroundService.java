package com.galsavik.jse.ui.service;

import camera.CameraAction;
import camera.CameraController;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Spanned;

import androidx.appcompat.widget.w_2;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.galsavik.jse.App;
import com.galsavik.jse.R;
import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.data.model.BaseModel;
import com.galsavik.jse.mobile.listener.EndCallBroadcastReceiver;
import com.galsavik.jse.mobile.ui.activity.UiUpdateTask;
import com.galsavik.jse.sms.activity.SMSActivity;
import com.galsavik.jse.sms.smslistener.SendReplySmsReceiver;
import com.galsavik.jse.ui.view.calling.InComingCallActivity;
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.call.CallController;
import app.call.CallStatusObserver;
import app.callback.BaseCallbackView;
import app.callback.CallEventListener;
import app.callback.ViewCallback;
import calllog.CallLogDataSource;
import androidx.core.content.ContextCompat;
import app.core.DispatchTask;
import app.call.dispatch.CallListenerNotifier;
import app.call.dispatch.CallStateCallback;
import app.call.dispatch.MissedCallNotifier;
import app.call.dispatch.PhoneStateHandler;
import app.call.dispatch.ServiceBinder;
import app.call.dispatch.ServiceReceiver;
import app.call.dispatch.ServiceRunnable;
import app.settings.CallLogFragment;
import app.util2.CallbackDispatcher;
import app.call2.CallEventHandler;
import app.call2.PhotoUploadTask;
import entity.CallLogEntry;
import app.analytics.AppLogger;
import androidx.core.app.NotificationCompat;
import app.ads3.MultiRoleHolder;
import app.audio.codec.CallTrigger;
import utils.ChannelHelper;
import app.mediastream.AudioEncoderThread;
import app.mediastream.CallStatusListener;
import app.mediastream.RegistrationState;
import app.mediastream.TcpServerThread;
import app.mediastream.VideoEncoderConfig;
import app.mediastream.SocketHandlerThread;
import app.util.GeneralUtils;
import app.video.gl.VideoDecoder;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class JseForegroundService extends Service implements BaseCallbackView, ViewCallback, Observer, SensorEventListener {
    /**
     * Handed to every client by onBind; it is built with this service so bound components can
     * reach it.
     */
    public final ServiceBinder binder = new ServiceBinder(this);
    public static boolean isAppForeground = false;
    /**
     * Guarded by the synchronized addListener and removeListener; the dispatch paths never iterate
     * it directly but hand a copied snapshot to CallListenerNotifier, so a listener that removes
     * itself while being notified does not disturb the loop.
     */
    public final HashSet<CallEventListener> listeners = new HashSet<>();
    /** The SMS screens' listeners (CallListenerNotifier kinds 0 to 2). */
    public final HashSet<Object> activeCallSet = new HashSet<>();
    /**
     * Holds the last ongoing-call notification built by showCallNotification and is reset to null
     * by stopCallSession.
     */
    public NotificationCompat.Builder notificationBuilder;

    /**
     * Every id in this set is cancelled and the set emptied by cancelNotifications; the
     * ongoing-call notification under NOTIFICATION_ID is not cancelled there but by
     * stopCallSession.
     */
    public final HashSet<Integer> notificationIds = new HashSet<>();

    /**
     * Used for both notify and startForeground, so each showCallNotification call replaces the
     * foreground notification in place instead of stacking a second one.
     */
    private static final int NOTIFICATION_ID = 8899;
    /**
     * Cleared when a missed call is written to the logs in dispatchCallData.
     */
    public Intent incomingIntent;
    /**
     * Maps a session id to its elapsed seconds; showCallNotification shows the stored value plus
     * one, getSessionDuration reads or removes an entry and stopCallSession empties the whole map.
     */
    public final HashMap<Long, Long> sessionDurations = new HashMap<>();
    /**
     * Created once by startCallTimer and cancelled and set to null by stopCallSession; the null
     * reset matters because a cancelled java.util.Timer rejects new tasks, so the next call needs
     * a fresh Timer.
     */
    public Timer durationTimer;

    /**
     * Main-looper handler that all ServiceRunnable, notifier and dispatch tasks are posted to;
     * restartCallPolling recreates it if it is still null.
     */
    public Handler mainHandler;
    /**
     * Kept as the same list object: updateCallDataList replaces its contents in place,
     * findCallData searches it and its JSON form is passed to OutgoingCallingActivity.
     */
    public final ArrayList<CallData> callDataList = new ArrayList<>();
    public static boolean isOnCall = false;

    /**
     * Cleared by stopServiceDiscovery when the tracker is released.
     */
    public boolean isRunning = false;
    /**
     * Static, so a deferred "NETWORK_CONNECTED" or "NETWORK_DISCONNECTED" survives across service
     * instances until handlePendingNetworkEvent consumes it and sets it back to null.
     */
    public static String pendingNetworkEvent;

    /**
     * Both call-start fields are cleared together by resetCallTimer when a call ends.
     */
    public boolean callStarted = false;
    public long callStartTime = 0;

    public CallController callController;

    /**
     * The four ServiceReceiver instances differ only in their kind number (0 to 3) and are
     * registered in onCreate against the idle-mode, headset, Bluetooth and "Socket.Close" filters.
     */
    public final ServiceReceiver idleModeReceiver = new ServiceReceiver(JseForegroundService.this, 0);
    public final ServiceReceiver headsetReceiver = new ServiceReceiver(JseForegroundService.this, 1);
    public final ServiceReceiver bluetoothReceiver = new ServiceReceiver(JseForegroundService.this, 2);

    /**
     * restartCallPolling sets this back to 1000 each time it starts a new kind-0 polling task.
     */
    public long retryDelay = 1000;

    public final ServiceReceiver socketCloseReceiver = new ServiceReceiver(JseForegroundService.this, 3);

    public com.galsavik.jioads.util.c_2 jioUtil;

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.getInstance().getClass();
        return binder;
    }

    public CallStatusObserver callObserver;
    public LocalBroadcastManager localBroadcastManager;
    public PhoneStateHandler phoneStateListener;
    public CallStateCallback telephonyCallback;

    @Override
    public void onCreate() {
        // Registers this service as an Observer of the App object, which is how update() later
        // receives the network and foreground/background strings.
        super.onCreate();
        ((App) getApplication()).addObserver(this);

        // Bound to the main looper so every posted runnable runs on the UI thread regardless of
        // which thread the callback arrived on.
        mainHandler = new Handler(Looper.getMainLooper());
        AppLogger.getInstance().getClass();

        int sdkInt = Build.VERSION.SDK_INT;
        // From API 26 each receiver is registered through ContextCompat with RECEIVER_NOT_EXPORTED
        // so other apps cannot deliver to it; older releases use the plain Context call.
        IntentFilter intentFilter = new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        if (sdkInt >= 26) {
            ContextCompat.registerReceiver(this, idleModeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(idleModeReceiver, intentFilter);
        }

        // One receiver covers ACL connect and disconnect, adapter on/off and SCO audio state, so
        // all Bluetooth audio routing changes reach bluetoothReceiver.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter1.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter1.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter1.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);

        if (sdkInt >= 26) {
            ContextCompat.registerReceiver(this, bluetoothReceiver, intentFilter1, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, intentFilter1);
        }

        IntentFilter intentFilter2 = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        if (sdkInt >= 26) {
            ContextCompat.registerReceiver(this, headsetReceiver, intentFilter2, ContextCompat.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(headsetReceiver, intentFilter2);
        }

        // Both listener objects exist, but only one is registered: TelephonyCallback from API 31
        // (S), where it replaces TelephonyManager.listen, and PhoneStateListener below that.
        phoneStateListener = new PhoneStateHandler(this);
        telephonyCallback = sdkInt >= Build.VERSION_CODES.S ? new CallStateCallback(this) : null;

        AppLogger.getInstance().getClass();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        if (sdkInt >= Build.VERSION_CODES.S) {
            // On API 31 and later call-state callbacks need READ_PHONE_STATE, so without that
            // grant no telephony listener is registered at all.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telephonyManager.registerTelephonyCallback(getMainExecutor(), telephonyCallback);
            }
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // The "Socket.Close" action travels only inside this process through
        // LocalBroadcastManager, not through the system broadcast bus.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction("Socket.Close");
        localBroadcastManager.registerReceiver(socketCloseReceiver, intentFilter3);
        // dispatchCallData reads audioManager, so it has to be set before any call ends.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        callObserver = new CallStatusObserver(this);

        callController = new CallController(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while the sensor reports something
        // near; onSensorChanged acquires and releases it and stopCallSession releases it at the
        // end of a call.
        proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "jiojse:proximity");


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a proximity sensor, which is why
        // showCallNotification checks proximitySensor before registering.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);




        // Polling starts here only when MultiRoleHolder reports a registration handle of -1 while
        // onboarding is set.
        if (MultiRoleHolder.getInstance().getAppRegHandle() == -1 && MultiRoleHolder.getInstance().isOnboarding()) {
            restartCallPolling();
        }

        // This instance is later passed to the c_2 tracker constructor in registerNsdService.
        appSettings = new MultiRoleHolder((Object) this, 22);
        AppLogger.getInstance().getClass();
        // registerNsdService checks App.foreground and the camera switch itself, so this call may
        // do nothing.
        registerNsdService(MultiRoleHolder.getInstance().getMobileCameraDisplayName());

    }

    @Override
    public void onDestroy() {
        AppLogger.getInstance().getClass();
        // Teardown runs in this order: drop the tracked notifications, end the call session
        // (foreground, timer, wake lock, sensor), terminate calls, then release observers and
        // receivers.
        cancelNotifications();
        stopCallSession();
        callController.terminateAllCalls();
        stopForeground(true);
        try {
            ((App) getApplication()).removeObserver(this);
        } catch (Exception e) {
            AppLogger.getInstance().getClass();
        }
        // Removes the tracked polling task so it cannot run against a destroyed service.
        if (mainHandler != null) mainHandler.removeCallbacks(pendingTask);
        pendingTask = null;

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // here that exception is logged and teardown continues.
        try {
            if (idleModeReceiver != null) {
                unregisterReceiver(idleModeReceiver);
            }
        } catch (IllegalArgumentException e) {
            AppLogger.getInstance().getClass();
        }
        AppLogger.getInstance().getClass();

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Unregisters the same kind of telephony listener that onCreate chose for this API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager.unregisterTelephonyCallback(telephonyCallback);
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        if (bluetoothReceiver != null) unregisterReceiver(bluetoothReceiver);
        if (headsetReceiver != null) unregisterReceiver(headsetReceiver);

        localBroadcastManager.unregisterReceiver(socketCloseReceiver);

        // The observer is detached from the CallEventHandler singleton only when its service field
        // is set.
        CallStatusObserver observer = callObserver;
        BaseCallbackView callbackView = observer.service;
        if (callbackView != null) {
            AppLogger.getInstance().getClass();
            CallEventHandler.getInstance((JseForegroundService) callbackView).deleteObserver(observer);
        }
        if (callController != null) callController.detach();


        // Queued before super.onDestroy so a restart request exists even when the service is being
        // killed.
        scheduleServiceRestart(this);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger logger = AppLogger.getInstance();
        MultiRoleHolder.getInstance().isDeRegInProgress();
        MultiRoleHolder.getInstance().isInProgress();
        logger.getClass();
        // Polling restarts only when registration status is false and neither registration nor
        // deregistration is in progress. START_STICKY asks the system to recreate the service
        // after it is killed; the intent is not read, so a null redelivery does no harm.
        if (!MultiRoleHolder.getInstance().isAppRegStatus() && !MultiRoleHolder.getInstance().isInProgress() && !MultiRoleHolder.getInstance().isDeRegInProgress()) {
            restartCallPolling();
        }

        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        AppLogger.getInstance().getClass();
        super.onTaskRemoved(rootIntent);
        scheduleServiceRestart(this);
    }

    /**
     * From API 31 (S) a one-time JseWorkManager request is queued with a 1000 ms delay under a
     * fixed unique name; below that a JobScheduler job is used. An IllegalArgumentException from
     * either path is logged and swallowed so onDestroy still reaches super.onDestroy.
     */
    public void scheduleServiceRestart(final Context context) {
        try {
            AppLogger.getInstance().getClass();
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.S) {
                WorkManager workManager = WorkManager.getInstance(this);
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(JseWorkManager.class).setInitialDelay(1000, TimeUnit.MILLISECONDS).build();
                // The two enum constants are different, so this expression always yields REPLACE,
                // and a newer restart request replaces one still queued under the same name.
                ExistingWorkPolicy policy = ExistingWorkPolicy.REPLACE == ExistingWorkPolicy.KEEP
                        ? ExistingWorkPolicy.KEEP
                        : ExistingWorkPolicy.REPLACE;

                workManager.enqueueUniqueWork(
                        "JseForegroundService -> ",
                        policy,
                        Collections.singletonList(workRequest));
            } else {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Fixed job id 1 means a new schedule replaces any earlier job with that id;
                // minimum latency and override deadline are both 1000 ms, so the job runs about
                // one second later.
                JobInfo jobInfo = new JobInfo.Builder(1, new ComponentName(context, JseServiceJobScheduler.class)).setOverrideDeadline(1000).setMinimumLatency(1000).build();
                jobScheduler.schedule(jobInfo);
            }

        } catch (IllegalArgumentException e) {
            AppLogger.getInstance().getClass();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        AppLogger.getInstance().getClass();
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLogger.getInstance().getClass();
        return false;
    }

    /**
     * The state values 0, 1 and 2 are those of TelephonyManager's CALL_STATE_IDLE,
     * CALL_STATE_RINGING and CALL_STATE_OFFHOOK; any other value does nothing. The ringing branch
     * only logs, whatever the number is. Every posted task needs mainHandler, so onCreate must
     * have run.
     */
    public static void handleNativeCallState(JseForegroundService service, int state, String number) {
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    ((SharedPreferences) MultiRoleHolder.getInstance().delegate).edit().putBoolean("NativeCallState", true).commit();
                    AppLogger.getInstance().getClass();
                    int callCount = w_2.l().k();
                    // t() takes precedence over v(). A ringing t() session is rejected busy (486),
                    // with runnable 8 posted if there is more than one call. Otherwise a v()
                    // session being set up is ended, or with exactly one call runnable 8 is posted.
                    if (w_2.l().t() != -1L) {
                        long activeSessionId = w_2.l().t();
                        AppLogger.getInstance().getClass();
                        service.callController.rejectCall(activeSessionId, false);
                        if (callCount > 1) {
                            AppLogger.getInstance().getClass();
                            service.mainHandler.post(new ServiceRunnable(service, 8));
                        }
                    } else if (w_2.l().v() != -1L) {
                        long sessionId = w_2.l().v();
                        AppLogger.getInstance().getClass();
                        service.callController.terminateCall(sessionId);
                    } else if (callCount == 1) {
                        AppLogger.getInstance().getClass();
                        service.mainHandler.post(new ServiceRunnable(service, 8));
                    }
                    // Sent after the branch in every off-hook case, including when no session was
                    // affected.
                    service.sendCallEvent(new String[]{"NATIVECALL CONNECTED"});
                }
            } else if (number == null) {
                AppLogger.getInstance().getClass();
            } else if (number.equals("000000000")) {
                AppLogger.getInstance().getClass();
            } else {
                AppLogger.getInstance().getClass();
            }
        } else {
            AppLogger.getInstance().getClass();
            // An idle report sends "NATIVECALL ENDED" only when MultiRoleHolder says a native call
            // is active; otherwise nothing is written or sent.
            if (MultiRoleHolder.getInstance().isNativeCallActive()) {
                kotlin.collections.a_2.s((SharedPreferences) MultiRoleHolder.getInstance().delegate, "NativeCallState", false);
                service.sendCallEvent(new String[]{"NATIVECALL ENDED"});
            }
        }
    }

    /** The call has ended (CallStatusObserver, state 23). */
    public void dispatchCallData(CallData callData) {
        // Snapshot taken first so the listener set used below stays fixed even if listeners change
        // while tasks are posted.
        HashSet<CallEventListener> copy = new HashSet<>(listeners);
        // Clears the call-start state and queues a kind-10 refresh before anything else reacts to
        // the ended call.
        resetCallTimer();
        postStateRefresh();

        AppLogger logger = AppLogger.getInstance();
        boolean isBTOn = audioManager.isBluetoothScoOn();
        logger.getClass();

        // Tracked notifications are cleared for a missed call, or when the ended session is the
        // one w_2.l().t() returns.
        if (callData.ismIsMissedCall() || (callData.getSessionId() == w_2.l().t())) {
            cancelNotifications();
        }

        // When w_2.l().k() is 0 the camera is closed and the decoder listener cleared; the session
        // (notification, timer, sensor) is stopped only if no listener was registered in the
        // snapshot, and the call-log screen is told to end its call view either way.
        if (w_2.l().k() == 0) {
            CameraController.getInstance().requestAction(CameraAction.CLOSE_CAMERA);
            VideoDecoder.getInstance().getClass();
            VideoDecoder.listener = null;
            if (copy.isEmpty()) {
                stopCallSession();
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CallLogFragment.Terminate"));
        }

        // Kind 3 tells each snapshot listener about this CallData on the main thread.
        mainHandler.post(new CallListenerNotifier(copy, callData, 3));
        if (callData.ismIsMissedCall()) {
            // Nothing is logged when the "IncomingActive" preference is true, but the missed-call
            // notification below can still run.
            if (!((SharedPreferences) MultiRoleHolder.getInstance().delegate).getBoolean("IncomingActive", false)) {
                incomingIntent = null;
                AppLogger.getInstance().getClass();

                long endTime = System.currentTimeMillis();
                boolean isBlocked = MultiRoleHolder.getInstance().getBlockedContacts().contains(callData.getDestinationNumber());
                // Example: a reason code of 4 gives type 7 and no missed-call notification, while
                // any other code (say 2) gives type 3 and runs MissedCallNotifier. The row has id
                // 0, duration 0 and a blocked flag of 1 when the number is in the blocked
                // contacts.
                int callType = (callData.getReasonCode() == 4) ? 7 : 3;

                AppLogger.getInstance().getClass();
                CallLogEntry logEntry = new CallLogEntry(
                        0,
                        callData.getDestinationNumber(),
                        endTime,
                        0L,
                        callType,
                        callData.getAudioVideoType(),
                        isBlocked ? 1 : 0
                );

                // The app's own log (read by the missed-call notification and the Recents badge)
                // and the system call log both get the row.
                AppDatabase.getDatabase().getCallLogDao().insert(logEntry);
                new CallLogDataSource(this).insertCallLog(logEntry);

                // Both the static reload flag and the refresh broadcast are set, so a
                // CallLogFragment that is not currently listening still reloads later.
                CallLogFragment.needsReload = true;
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent("CallLogFragment.Refresh"));
            }

            if (callData.getReasonCode() != 4) {
                new MissedCallNotifier(this).execute();
            }
        }

    }

    /**
     * Unlike dispatchCallData this neither resets the timer nor stops the session; it clears
     * tracked notifications and sends a kind-5 update to a snapshot of the listeners.
     */
    public void onCallUpdated(CallData callData) {
        AppLogger.getInstance().getClass();
        cancelNotifications();
        HashSet<CallEventListener> copy = new HashSet<>(listeners);
        mainHandler.post(new CallListenerNotifier(copy, callData, 5));
    }

    public void postCallUpdate() {
        mainHandler.post(new ServiceRunnable(this, 5));
    }

    public void launchOutgoingCallScreen() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context,
        // not an Activity.
        Intent i = new Intent(this, OutgoingCallingActivity.class);
        Bundle b = new Bundle();
        // The whole callDataList goes across as one JSON string under "callDataList".
        b.putString("callDataList", new Gson().toJson(callDataList));
        i.putExtras(b);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * The Timer is created only when absent, so repeated calls keep one DispatchTimerTask firing
     * every 1000 ms after a 1000 ms delay, while the notification is rebuilt on each call.
     */
    public void startCallTimer() {

        if (durationTimer == null) {
            durationTimer = new Timer("CallDurationTimerThread");
            durationTimer.scheduleAtFixedRate(new com.galsavik.jioads.native_.utils.DispatchTimerTask(this, 2), 1000, 1000);
        }

        showCallNotification();
    }

    // Shows the ongoing-call notification and keeps the service in the foreground
    public void showCallNotification() {
        // The session is chosen by fallback: p(), then v(), then t(), then r(), taking the first
        // that is not -1; if all are -1, or the id has no CallData in callDataList, no
        // notification is shown and the service is not moved to the foreground.
        long sessionId = w_2.l().p();
        if (sessionId == -1L) {
            sessionId = w_2.l().v();
        }
        if (sessionId == -1L) {
            sessionId = w_2.l().t();
        }
        if (sessionId == -1L) {
            sessionId = w_2.l().r();
        }
        if (sessionId == -1L) return;

        CallData callData = findCallData(sessionId);
        if (callData == null) return;
        Intent intent = new Intent(this, OutgoingCallingActivity.class);
        Bundle b = new Bundle();
        b.putString("callDataList", new Gson().toJson(callDataList));
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one content PendingIntent and replaces its
        // extras, so the tapped notification always carries the latest call list JSON.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext(), "com.galsavik.jse");
        // A missing name, or one equal to "UnKnown" ignoring case, falls back to the destination
        // number as the title.
        if (callData.getmCallName() != null && !callData.getmCallName().equalsIgnoreCase("UnKnown")) {
            builder.setContentTitle(callData.getmCallName());
        } else {
            builder.setContentTitle(callData.getDestinationNumber());
        }
        builder.setContentIntent(pendingIntent);

        // Example for the text: TRIGGER or RINGING gives "Calling...", HOLD gives "On Hold", and
        // otherwise a stored duration of 64 becomes 65 and reads "Ongoing Call | 01:05"; with no
        // stored entry it reads "Ongoing Call | 00:00".
        if (callData.getState() == CallTrigger.TRIGGER || callData.getState() == CallTrigger.RINGING) {
            builder.setContentText("Calling...");
        } else if (callData.getState() == CallTrigger.HOLD) {
            builder.setContentText("On Hold");
        } else {
            String content = "Ongoing Call";
            long duration = sessionDurations.containsKey(callData.getSessionId()) ?
                    sessionDurations.get(callData.getSessionId()) + 1 : 0;
            content = content + " | " + formatDuration(duration);
            builder.setContentText(content);
        }


        int dark_red = ContextCompat.getColor(this, R.color.dark_red);
        int green = ContextCompat.getColor(this, R.color.icon_green);
        builder.setColor(green);
        builder.setSmallIcon(R.drawable.noti_icon);
        Intent endIntent = new Intent(this, EndCallBroadcastReceiver.class);
        endIntent.putExtra("incoming_session_id", callData.getSessionId());
        // FLAG_CANCEL_CURRENT drops any earlier end-call PendingIntent with request code 3, so the
        // action always carries the current session id.
        PendingIntent endCallIntent = PendingIntent.getBroadcast(this, 3, endIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The action title is an HTML font tag holding the dark_red color value and the end_call
        // string, passed to b_2.Z to get the Spanned label.
        Spanned endActionTitle = com.galsavik.jioads.jioreel.tracker.model.b_2.Z("<font color=\"" + dark_red + "\">" + getString(R.string.end_call) + "</font>");
        builder.addAction(new NotificationCompat.Action.Builder(0, endActionTitle, endCallIntent).build());
        // A contact image URI is decoded and cropped to a circle; if loading throws, the error is
        // logged and no large icon is set. Without an image URI the default picture is used.
        if (callData.getmContactImage() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(callData.getmContactImage()));
                if (bitmap != null) {
                    bitmap = makeCircularBitmap(bitmap);
                    builder.setLargeIcon(bitmap);
                }
            } catch (Exception e) {
                AppLogger.getInstance().getClass();
            }
        } else {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_picture));
        }
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        // 2 is NotificationCompat.PRIORITY_MAX, which ranks the call notification highest on
        // releases before notification channels.
        builder.setPriority(2);

        int sdkInt = Build.VERSION.SDK_INT;

        // On API 26 and later the channel from ChannelHelper, passed through silenceChannel, is
        // created and the builder is bound to the "com.galsavik.jse" id that the builder
        // constructor also uses.
        if (sdkInt >= 26) {
            NotificationChannel channel = ChannelHelper.createCallChannel();
            String CHANNEL_ID = "com.galsavik.jse";
            builder.setChannelId(CHANNEL_ID);
            ChannelHelper.silenceChannel(channel);
            notificationManager.createNotificationChannel(channel);
        }

        notificationBuilder = builder;
        // The same NOTIFICATION_ID is posted first and then used for the foreground state, so both
        // refer to one notification entry.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // From API 29 the notification is handed to g_2.p with this service; below that
        // startForeground is called directly.
        if (sdkInt >= 29) {
            com.google.android.gms.internal.ads.g_2.p(this, notificationBuilder.build());
        } else {
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        }

        // The proximity listener is registered only when the device has the sensor;
        // stopCallSession unregisters it.
        if (proximitySensor != null) {
            AppLogger.getInstance().getClass();
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Draws an opaque circle with the default paint, then draws the source with SRC_IN so only
     * pixels inside the circle keep the image. Centre and radius use integer division of the
     * width: a 101-pixel-wide bitmap gets centre x 50 and radius 50. For a bitmap wider than it is
     * tall the circle extends past the top and bottom, so only the corners are cut.
     */
    public static Bitmap makeCircularBitmap(Bitmap bitmap) {

        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        float radius = bitmap.getWidth() / 2;

        canvas.drawCircle(bitmap.getWidth() / 2,

                bitmap.getHeight() / 2, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Every step tolerates a session that never started (absent timer, unheld wake lock, absent
     * notification, unregistered sensor listener), so onDestroy and dispatchCallData can call it
     * without checking state.
     */
    public void stopCallSession() {
        sessionDurations.clear();
        NotificationManager manager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            stopForeground(true);
        }
        notificationBuilder = null;

        if (durationTimer != null) {

            durationTimer.cancel();
            durationTimer = null;
        }
        if (proximityWakeLock.isHeld()) {
            AppLogger.getInstance().getClass();
            proximityWakeLock.release();
        }
        AppLogger.getInstance().getClass();
        // Unregisters this listener from all sensors, which also stops proximity updates.
        sensorManager.unregisterListener(this);
    }

    /**
     * Returns 0 for an unknown session; with removeEntry true the value is read and its entry
     * deleted, so a second call for the same id returns 0.
     */
    public synchronized long getSessionDuration(long sessionId, boolean removeEntry) {
        long duration = 0;
        if (sessionDurations.containsKey(sessionId)) {
            duration = sessionDurations.get(sessionId);
            if (removeEntry) {
                sessionDurations.remove(sessionId);
            }

        }
        return duration;

    }

    public void putSessionDuration(Long sessionId, Long duration) {
        sessionDurations.put(sessionId, duration);
    }

    /**
     * Example: 3725 seconds gives hour 1, min 2, sec 5 and "01:02:05"; 65 gives "01:05" because
     * the hour field is omitted when it is 0. Digits follow the default locale through
     * String.format, so some locales show non-ASCII digits.
     */
    public static String formatDuration(long seconds) {
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hour = (seconds / 60) / 60;
        if (hour == 0) {
            return (String.format("%s:%s", String.format(Locale.getDefault(), "%02d", min), String.format(Locale.getDefault(), "%02d", sec)));
        } else {
            return (String.format("%s:%s:%s", String.format(Locale.getDefault(), "%02d", hour), String.format(Locale.getDefault(), "%02d", min), String.format(Locale.getDefault(), "%02d", sec)));
        }
    }


    /**
     * Contents are replaced in place so the final callDataList object keeps being the one
     * findCallData and the notification read.
     */
    public void updateCallDataList(ArrayList<CallData> callDataList2) {
        if (callDataList != null) {
            callDataList.clear();
            callDataList.addAll(callDataList2);
        }
    }

    /**
     * Cancels each tracked id and then empties the set, so a second call finds nothing to cancel.
     */
    public void cancelNotifications() {
        NotificationManager manager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        for (Integer currNotificationId : notificationIds) {
            manager.cancel(currNotificationId);

        }
        notificationIds.clear();
    }

    /**
     * The single tracked polling runnable; restartCallPolling, update, handlePendingNetworkEvent
     * and onDestroy remove it from mainHandler through this reference.
     */
    public ServiceRunnable pendingTask = null;

    /**
     * Counts system-suspend attempts in onLoadStart (capped at 3) and is reset by onConfirm;
     * callRetryCount counts reconnects in onHide and is reset by onClose.
     */
    public int networkRetryCount = 0;
    public int callRetryCount = 0;

    /**
     * Kind 10 is posted, not run inline, so the refresh runs on the main thread after the current
     * work.
     */
    public void postStateRefresh() {
        mainHandler.post(new ServiceRunnable(this, 10));

    }

    /**
     * Removing the old task first keeps just one kind-0 chain queued; the new one is posted to run
     * immediately with retryDelay back at 1000.
     */
    public void restartCallPolling() {
        if (mainHandler == null) {
            AppLogger.getInstance().getClass();
            mainHandler = new Handler(Looper.getMainLooper());
        }
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        retryDelay = 1000;
        pendingTask = new ServiceRunnable(this, 0);
        mainHandler.post(pendingTask);
    }

    @Override
    public void update(Observable observable, Object o) {

        o.equals("appIsInforeground");
        AppLogger.getInstance().getClass();
        int appRegHandle = MultiRoleHolder.getInstance().getAppRegHandle();
        boolean isInProgress = MultiRoleHolder.getInstance().isInProgress();
        boolean isDeRegInProgress = MultiRoleHolder.getInstance().isDeRegInProgress();
        String settingsRegistrationMode = MultiRoleHolder.getInstance().getSelectionMode();
        boolean isQrRegStatus = MultiRoleHolder.getInstance().isAppRegStatus();

        if (o.equals("NETWORK_CONNECTED")) {
            AppLogger.getInstance().getClass();
            AppLogger.getInstance().getClass();
            // Connected with nothing in progress restarts polling at once; otherwise the event
            // waits for handlePendingNetworkEvent.
            if (!MultiRoleHolder.getInstance().isInProgress() && !MultiRoleHolder.getInstance().isDeRegInProgress()) {
                restartCallPolling();
            } else {
                if (o instanceof String) {
                    pendingNetworkEvent = (String) o;
                }
                AppLogger.getInstance().getClass();
            }
        } else if (o.equals("NETWORK_DISCONNECTED")) {
            AppLogger.getInstance().getClass();
            // Disconnected while registered (handle not -1) and not deregistering stops polling
            // and deregisters, creating a CallController if needed. If registration is in progress
            // the event is parked; with handle -1 and nothing in progress it is ignored.
            if (!MultiRoleHolder.getInstance().isDeRegInProgress() && appRegHandle != -1) {
                if (mainHandler != null && pendingTask != null) {
                    mainHandler.removeCallbacks(pendingTask);
                }
                if (callController == null) {
                    callController = new CallController(this);
                }
                callController.deregister();
            } else if (MultiRoleHolder.getInstance().isInProgress()) {
                if (o instanceof String) {
                    pendingNetworkEvent = (String) o;
                }
                AppLogger.getInstance().getClass();
            }
        } else if (o.equals("appIsInforeground")) {
            AppLogger.getInstance().getClass();
            AppLogger logger1 = AppLogger.getInstance();
            boolean isSysSuspendProgressStatus = MultiRoleHolder.getInstance().isSysSuspendProgressStatus();
            boolean isSysSuspendStatus = MultiRoleHolder.getInstance().isSysSuspendStatus();
            isInProgress = MultiRoleHolder.getInstance().isInProgress();
            isDeRegInProgress = MultiRoleHolder.getInstance().isDeRegInProgress();
            appRegHandle = MultiRoleHolder.getInstance().getAppRegHandle();
            settingsRegistrationMode = MultiRoleHolder.getInstance().getSelectionMode();
            isQrRegStatus = MultiRoleHolder.getInstance().isAppRegStatus();
            logger1.getClass();
            // The TcpServerThread singleton is told "FOREGROUND" before any registration or NSD
            // work begins.
            TcpServerThread.getInstance().sendReply("FOREGROUND");
            // SIP registration starts only when not suspended or suspending, not yet registered, a
            // handle exists, onboarding is set and nothing is in progress. InProgress is set true
            // before registerSip, so a second foreground event arriving meanwhile fails this test.
            if (!MultiRoleHolder.getInstance().isSysSuspendProgressStatus() && !MultiRoleHolder.getInstance().isSysSuspendStatus() && !MultiRoleHolder.getInstance().isAppRegStatus()
                    && MultiRoleHolder.getInstance().getAppRegHandle() != -1 && MultiRoleHolder.getInstance().isOnboarding() && !MultiRoleHolder.getInstance().isDeRegInProgress()
                    && !MultiRoleHolder.getInstance().isInProgress()) {
                AppLogger.getInstance().getClass();
                MultiRoleHolder.getInstance().setInProgress(true);
                CallEventHandler integration = CallEventHandler.getInstance(App.instance);
                integration.registerSip();
            }

            // NSD advertising is refreshed only when no camera call, camera pairing or mobile
            // camera pairing state is active.
            if (!MultiRoleHolder.getInstance().isCameraCallProgressState() && !MultiRoleHolder.getInstance().isCameraPairProgressState() && !MultiRoleHolder.getInstance().isMobileCameraPairState()) {
                AppLogger.getInstance().getClass();
                registerNsdService(MultiRoleHolder.getInstance().getMobileCameraDisplayName());
            }
            mainHandler.post(new UiUpdateTask(2, this, false));
        } else if (o.equals("appIsInbackground")) {
            // Going to the background reports "BACKGROUND" and shuts the camera streams unless one
            // of the same three camera states is active.
            mainHandler.post(new UiUpdateTask(2, this, true));
            TcpServerThread.getInstance().sendReply("BACKGROUND");
            AppLogger logger1 = AppLogger.getInstance();
            boolean isMobileCameraPairState = MultiRoleHolder.getInstance().isMobileCameraPairState();
            logger1.getClass();
            if (!MultiRoleHolder.getInstance().isCameraCallProgressState() && !MultiRoleHolder.getInstance().isCameraPairProgressState() && !MultiRoleHolder.getInstance().isMobileCameraPairState()) {
                AppLogger.getInstance().getClass();
                stopCallServices();
            }
        }

    }

    /**
     * Calls g() on the tracker and drops this service's reference; the static c_2.g field used by
     * registerNsdService is not touched here.
     */
    public void stopServiceDiscovery() {
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(locationTracker);
        logger.getClass();
        if (locationTracker != null) {
            isRunning = false;
            AppLogger.getInstance().getClass();
            locationTracker.g();
            locationTracker = null;
        }
    }

    /**
     * Releases the tracker like stopServiceDiscovery but leaves isRunning alone, then closes the
     * camera streams.
     */
    public void stopCallServices() {
        AppLogger.getInstance().getClass();

        if (locationTracker != null) {
            AppLogger.getInstance().getClass();
            locationTracker.g();
            locationTracker = null;
        }
        closeStreams();

    }

    /**
     * Only when the screen is not interactive, a new screen-bright wake lock with
     * ACQUIRE_CAUSES_WAKEUP turns the display on; acquire(5000) releases it after five seconds, so
     * no reference is kept.
     */
    public void acquireIncomingWakeLock() {
        AppLogger.getInstance().getClass();
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (!powerManager.isInteractive()) {
            powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "jiojse:incomingLock").acquire(5000);
        }

    }

    @Override
    public void onCancel() {
        AppLogger.getInstance().getClass();
    }

    @Override
    public void onConfirm() {
        AppLogger.getInstance().getClass();
        networkRetryCount = 0;
    }

    @Override
    public void onClose() {
        AppLogger.getInstance().getClass();
        callRetryCount = 0;
    }

    @Override
    public void onShow() {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
    }

    @Override
    public void onHide() {
        AppLogger.getInstance().getClass();
        // At most three reconnect attempts (counter 0, 1, 2) are made until onClose (resume done) resets
        // callRetryCount.
        if (callRetryCount < 3) {
            // The counter is raised before reconnect, so a reconnect that fails straight back into
            // onHide still counts toward the limit.
            callRetryCount++;
            AppLogger.getInstance().getClass();
            CallController controller = callController;
            controller.reconnect();
        }
    }

    @Override
    public void onBack() {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
    }

    @Override
    public void onStart2() {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
    }

    @Override
    public void onRefresh() {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
    }

    @Override
    public void onModelLoaded(BaseModel model) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public void onError(int code, String message) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public void onRetry() {
        // Replays any parked network event, then schedules a kind-1 task 30 seconds later and
        // tracks it as pendingTask.
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
        if (mainHandler != null) {
            pendingTask = new ServiceRunnable(this, 1);
            mainHandler.postDelayed(pendingTask, 30000);
        }
    }

    @Override
    public void onSelect(int position) {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
        if (mainHandler != null) {
            pendingTask = new ServiceRunnable(this, 2);
            // The position argument is used as the delay in milliseconds: a value of 5000 runs the
            // kind-2 task five seconds later.
            mainHandler.postDelayed(pendingTask, position);
        }

    }

    @Override
    public void onFinish() {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
        if (mainHandler != null) {
            pendingTask = new ServiceRunnable(this, 3);
            // Same pattern with kind 3 after one second.
            mainHandler.postDelayed(pendingTask, 1000);
        }

    }

    public void resetCallTimer() {
        AppLogger.getInstance().getClass();
        callStarted = false;
        callStartTime = 0;
    }

    @Override
    public void onToggle(boolean isOn) {
        AppLogger.getInstance().getClass();
    }

    /**
     * Same receiver and request code 0 as buildReplyIntent, but the different action string makes
     * the intents unequal, so the two PendingIntents stay separate. API 31 and later require a
     * mutability flag, hence FLAG_MUTABLE there.
     */
    public PendingIntent buildMarkReadIntent(CallData callData) {
        Intent intent = new Intent(this, SendReplySmsReceiver.class);
        intent.putExtra("notification_id", androidx.work.c_2.p);
        intent.putExtra("ACTION_TYPE", "action_mark_read");
        intent.setAction("action_mark_read");
        Bundle b = new Bundle();
        // The thread id is turned into a string with "" + so the receiver reads every field as a
        // string.
        b.putString("threadId", "" + callData.getmSmsThreadId());
        b.putString("name", callData.getmCallName());
        b.putString("phoneNumber", callData.getDestinationNumber());
        b.putString("ActionType", "action_mark_read");
        intent.putExtras(b);
        return PendingIntent.getBroadcast(this, 0, intent, Build.VERSION.SDK_INT >= 31
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Uses FLAG_CANCEL_CURRENT, so an earlier reply PendingIntent is discarded and rebuilt with
     * the current extras; it is mutable from API 31 so the system can attach reply input to it.
     */
    public PendingIntent buildReplyIntent(CallData callData) {
        Intent intent = new Intent(this, SendReplySmsReceiver.class);
        intent.putExtra("notification_id", androidx.work.c_2.p);
        intent.putExtra("ACTION_TYPE", "action_reply");
        Bundle b = new Bundle();
        b.putString("threadId", "" + callData.getmSmsThreadId());
        b.putString("name", callData.getmCallName());
        b.putString("phoneNumber", callData.getDestinationNumber());
        b.putString("ActionType", "action_reply");
        intent.putExtras(b);
        intent.setAction("action_reply");
        return PendingIntent.getBroadcast(this, 0, intent, Build.VERSION.SDK_INT >= 31
                ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE
                : PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * setFlags replaces all flags with FLAG_ACTIVITY_NEW_TASK, which the activity start from this
     * service context requires.
     */
    public Intent buildIncomingCallIntent(CallData incomingCallData) {
        Intent callIntent = new Intent(this, InComingCallActivity.class);
        callIntent.putExtra("INCOMING_NUMBER", incomingCallData.getDestinationNumber());
        callIntent.putExtra("incoming_session_id", incomingCallData.getSessionId());
        callIntent.putExtra("audio_video_type", incomingCallData.getAudioVideoType());
        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return callIntent;
    }

    /**
     * Carries the same thread id, name and number extras as the reply intents but sets no flags or
     * action.
     */
    public Intent buildSmsIntent(CallData callData) {
        Intent intent = new Intent(this, SMSActivity.class);
        Bundle b = new Bundle();
        b.putString("threadId", "" + callData.getmSmsThreadId());
        b.putString("name", callData.getmCallName());
        b.putString("phoneNumber", callData.getDestinationNumber());
        intent.putExtras(b);
        return intent;
    }

    @Override
    public void onReset() {
        AppLogger.getInstance().getClass();
    }


    @Override
    public void onEnabled(boolean b) {
        AppLogger.getInstance().getClass();
        // A false argument ends every call through the controller; true does nothing.
        if (!b) {
            callController.terminateAllCalls();
        }
    }

    @Override
    public void onLoadStart() {
        AppLogger.getInstance().getClass();
        // Up to three suspend attempts are made until onConfirm resets the counter. The handle
        // must be greater than 0, so a handle of 0 does not trigger one, and the suspend-progress
        // flag is set before systemSuspend is called.
        if (networkRetryCount < 3) {
            networkRetryCount++;
            AppLogger.getInstance().getClass();
            if (MultiRoleHolder.getInstance().getAppRegHandle() > 0 && MultiRoleHolder.getInstance().isOnboarding()) {
                MultiRoleHolder.getInstance().setSysSuspendProgressStatus(true);
                callController.systemSuspend();
            }
        }
    }

    @Override
    public void onLoadEnd() {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
        if (mainHandler != null) {
            pendingTask = new ServiceRunnable(this, 6);
            // Schedules a kind-6 task three seconds later after replaying any parked event.
            mainHandler.postDelayed(pendingTask, 3000);
        }

    }

    @Override
    public void onShowDialog() {
        AppLogger.getInstance().getClass();
        // InProgress is cleared only while the app is not in the foreground.
        if (!App.foreground) {
            AppLogger.getInstance().getClass();
            MultiRoleHolder.getInstance().setInProgress(false);
        }
    }

    @Override
    public void onHideDialog() {
        AppLogger.getInstance().getClass();
        handlePendingNetworkEvent();
    }

    @Override
    public void onSuccess() {
        AppLogger.getInstance().getClass();
    }

    @Override
    public Context getContext() {
        return JseForegroundService.this;
    }

    /**
     * Replays a parked network event once and then clears it. A parked connect restarts polling
     * without rechecking the in-progress flags that update() checks; a parked disconnect follows
     * the same registered/not-deregistering test as update() but is never parked again.
     */
    public void handlePendingNetworkEvent() {
        if (pendingNetworkEvent != null) {
            AppLogger.getInstance().getClass();
            if (Objects.equals(pendingNetworkEvent, "NETWORK_CONNECTED")) {
                restartCallPolling();
            } else if (Objects.equals(pendingNetworkEvent, "NETWORK_DISCONNECTED")) {
                int appRegHandle = MultiRoleHolder.getInstance().getAppRegHandle();
                if (!MultiRoleHolder.getInstance().isDeRegInProgress() && appRegHandle != -1) {
                    if (mainHandler != null && pendingTask != null) {
                        mainHandler.removeCallbacks(pendingTask);
                    }
                    if (callController == null) {
                        callController = new CallController(this);
                    }
                    callController.deregister();
                }

            }
            pendingNetworkEvent = null;
        }
    }

    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public PowerManager.WakeLock proximityWakeLock;

    /**
     * When true, onSensorChanged always takes the release path, so the proximity lock never turns
     * the screen off.
     */
    public boolean proximityDisabled = false;
    /**
     * Static flags read by closeStreams to decide whether the TCP streamer may be closed.
     */
    public static boolean isVideoCall;

    public AudioManager audioManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading below the sensor's maximum range counts as near: with a maximum of 5.0, a
            // reading of 0.0 is near and 5.0 is far.
            float distance = event.values[0];
            float maxDistance = event.sensor.getMaximumRange();

            AppLogger logger1 = AppLogger.getInstance();
            proximityWakeLock.isHeld();
            isBluetoothAudioOn();
            callDataList.size();
            logger1.getClass();


            // The lock is taken only when near, the app is foreground, the outgoing call screen is
            // visible, exactly one call is listed and proximity is not disabled; any other reading
            // releases a held lock.
            if (distance < maxDistance && App.foreground && OutgoingCallingActivity.isActivityVisible &&
                    callDataList.size() == 1 && !proximityDisabled) {

                // No lock is taken while wired headphones or a headset are attached, or when it is
                // already held.
                if (!proximityWakeLock.isHeld() && !isBluetoothAudioOn()) {


                    AppLogger.getInstance().getClass();
                    proximityWakeLock.acquire();
                    long sessionId = w_2.l().p();
                    CallData callData = findCallData(sessionId);
                    w_2 dataManager = w_2.l();
                    // When j(sessionId) is a video call (bitFlags 2) or the speaker is on, the lock is released right
                    // after acquiring, so the screen stays on.
                    if ((dataManager.j(sessionId) != null && dataManager.j(sessionId).bitFlags == 2)
                            || (callData != null && callData.isSpeakerOn())) {
                        proximityWakeLock.release();
                    }

                }
            } else {
                if (proximityWakeLock.isHeld()) {
                    AppLogger.getInstance().getClass();
                    proximityWakeLock.release();
                }
            }
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter. On Android 12 and later it also
     * returns false when BLUETOOTH_CONNECT is not granted.
     */
    public boolean isBluetoothHeadsetConnected() {
        // Profile state is read for BluetoothProfile.HEADSET and compared with STATE_CONNECTED.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null)
            return false;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) ==
                    PackageManager.PERMISSION_GRANTED) {
                int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                return a2dp == BluetoothAdapter.STATE_CONNECTED;
            }
        } else {
            int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            return a2dp == BluetoothAdapter.STATE_CONNECTED;
        }
        return false;
    }

    // True when wired headphones or a wired headset are attached
    public boolean isBluetoothAudioOn() {
        // AudioManager.getDevices returns both input and output devices for GET_DEVICES_ALL, so
        // either side of a wired headset is enough.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
        for (AudioDeviceInfo device : devices) {
            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        AppLogger.getInstance().getClass();

    }

    /**
     * Built by registerNsdService as a kind-4 CallbackDispatcher and set as the TCP streamer's
     * connection listener.
     */
    public CallbackDispatcher cameraHandler;
    public MultiRoleHolder appSettings;

    public void registerNsdService(String cameraName) {
        // Runs only when the app is in the foreground and either w_2.l().k() is 0 or less or
        // w_2.l().t() is not -1; running streams are shut first unless a camera call is in
        // progress, so the sockets below start from scratch.
        if (App.foreground && (w_2.l().k() <= 0 || w_2.l().t() != -1L)) {

            if (!MultiRoleHolder.getInstance().isCameraCallProgressState()) {
                stopCallServices();
            }

            AppLogger.getInstance().getClass();
            cameraHandler = new CallbackDispatcher(this, 4);

            AppLogger.getInstance().getClass();
            // An empty display name is replaced by the device model.
            if (cameraName.isEmpty()) {
                cameraName = Build.MODEL;
            }

            // Everything below needs the "CameraEnableSwitch" preference to be true; otherwise
            // only the dispatcher is created.
            boolean isAutoLoginEnable = ((SharedPreferences) MultiRoleHolder.getInstance().delegate).getBoolean("CameraEnableSwitch", false);
            if (isAutoLoginEnable) {
                MultiRoleHolder appSettings = this.appSettings;
                // A single tracker is shared through the static c_2.g field and created only when
                // that field is null.
                com.galsavik.jioads.location.c_2 tracker = com.galsavik.jioads.location.c_2.g;
                if (tracker == null) {
                    tracker = new com.galsavik.jioads.location.c_2(this, appSettings);
                    com.galsavik.jioads.location.c_2.g = tracker;
                }
                locationTracker = tracker;
                videoStreamer = TcpServerThread.getInstance();
                videoStreamer.connectionListener = cameraHandler;

                VideoEncoderConfig videoServer = VideoEncoderConfig.getInstance();
                this.videoServer = videoServer;
                // The video sink is created only when absent, so repeated calls keep the same
                // port. ServerSocket(0) takes any free port; 9300 remains only if opening the
                // socket fails.
                if (videoServer.sink == null) {
                    SocketHandlerThread sink = new SocketHandlerThread("VideoSocketThread");
                    sink.running = true;
                    sink.port = 9300;
                    try {
                        sink.serverSocket = new ServerSocket(0);
                        sink.port = sink.serverSocket.getLocalPort();
                    } catch (IOException e) {
                        AppLogger.getInstance().getClass();
                    }
                    videoServer.sink = sink;
                    sink.start();
                }

                AudioEncoderThread audioServer = AudioEncoderThread.getInstance();
                this.audioServer = audioServer;
                // Same rule for audio: the port comes from ServerSocket(0), and 9400 stays only
                // when the socket cannot be opened.
                if (audioServer.recordingSink == null) {
                    SocketHandlerThread recordingSink = new SocketHandlerThread("AudioSocketThread");
                    recordingSink.running = true;
                    recordingSink.port = 9400;
                    try {
                        recordingSink.serverSocket = new ServerSocket(0);
                        recordingSink.port = recordingSink.serverSocket.getLocalPort();
                    } catch (IOException e) {
                        GeneralUtils.logIOException(e);
                    }
                    audioServer.recordingSink = recordingSink;
                    recordingSink.start();
                }
                AppLogger.getInstance().getClass();

                com.galsavik.jioads.location.c_2 registrationTracker = locationTracker;
                int servicePort = videoStreamer.port;
                int videoPort = this.videoServer.sink.port;
                int audioPort = this.audioServer.recordingSink.port;
                AppLogger logger1 = AppLogger.getInstance();
                Objects.toString((RegistrationState) registrationTracker.e);
                logger1.getClass();
                // A tracker already marked REGISTERED is not advertised again.
                if ((RegistrationState) registrationTracker.e == RegistrationState.REGISTERED) {
                    AppLogger.getInstance().getClass();
                } else {
                    AppLogger.getInstance().getClass();
                    NsdServiceInfo serviceInfo = new NsdServiceInfo();
                    // First non-loopback IPv4 address of any interface
                    InetAddress hostAddress = null;
                    try {
                        search:
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    hostAddress = inetAddress;
                                    break search;
                                }
                            }
                        }
                    } catch (SocketException ex) {
                        AppLogger.getInstance().getClass();
                    }
                    // If no IPv4 address is found, or listing interfaces throws, the host stays
                    // null.
                    serviceInfo.setHost(hostAddress);
                    serviceInfo.setPort(servicePort);
                    serviceInfo.setServiceName((String) registrationTracker.b);
                    serviceInfo.setServiceType("_jtc._tcp.");
                    serviceInfo.setAttribute("DISPLAYNAME", cameraName);
                    // The video and audio ports go out as DNS-SD text attributes, while the
                    // service port itself is the TCP streamer's.
                    serviceInfo.setAttribute("VIDEO_PORT", "" + videoPort);
                    serviceInfo.setAttribute("AUDIO_PORT", "" + audioPort);
                    serviceInfo.setAttribute("OS", "ANDROID");
                    // The state is set before registerService, so another call that arrives before
                    // the registration callback skips re-registering.
                    registrationTracker.e = RegistrationState.REGISTERED;
                    AppLogger.getInstance().getClass();
                    ((NsdManager) registrationTracker.d).registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, (NsdManager.RegistrationListener) registrationTracker.f);
                }
                AppLogger.getInstance().getClass();
            }
        } else {
            AppLogger.getInstance().getClass();
        }

    }

    public com.galsavik.jioads.location.c_2 locationTracker;

    /**
     * The TCP streamer stays open during a video or secondary call, while remote controlled, or
     * when camera streaming and sharing are both on; otherwise it sends "END" through
     * PhotoUploadTask if a client output exists, or just closes its server socket. The video and
     * audio servers are always shut.
     */
    public void closeStreams() {
        AppLogger logger = AppLogger.getInstance();
        logger.getClass();
        if (this.videoStreamer != null && (!isVideoCall && !isSecondaryCall) && (!isCameraStreaming || !isCameraShared) && !isRemoteControlled) {
            AppLogger.getInstance().getClass();
            TcpServerThread videoStreamer = this.videoStreamer;
            if (videoStreamer.output != null) {
                AppLogger.getInstance().getClass();
                new PhotoUploadTask(videoStreamer).execute(new String[]{"END"});
            } else {
                try {
                    ServerSocket serverSocket = videoStreamer.serverSocket;
                    if (serverSocket != null) {
                        serverSocket.close();
                        videoStreamer.serverSocket = null;
                        AppLogger.getInstance().getClass();
                    }
                } catch (IOException ex) {
                    GeneralUtils.logIOException(ex);
                }
            }
            // Dropping the static instance and this reference means later code cannot reach the
            // old streamer through either.
            TcpServerThread.instance = null;
            this.videoStreamer = null;
        }
        VideoEncoderConfig videoServer = this.videoServer;
        if (videoServer != null) {
            // The codec is stopped before the sockets are closed.
            videoServer.stopCodec();
            SocketHandlerThread sink = videoServer.sink;
            if (sink != null) {
                // Output, client socket and server socket are closed in separate try blocks, so
                // one IOException does not leave the others open.
                sink.running = false;
                OutputStream output = sink.output;
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ex) {
                        GeneralUtils.logIOException(ex);
                    }
                }
                Socket socket = sink.clientSocket;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex) {
                        GeneralUtils.logIOException(ex);
                    }
                }
                ServerSocket serverSocket = sink.serverSocket;
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                        sink.serverSocket = null;
                        AppLogger.getInstance().getClass();
                    } catch (IOException ex) {
                        GeneralUtils.logIOException(ex);
                    }
                }
                videoServer.sink = null;
            }
            VideoEncoderConfig.instance = null;
            this.videoServer = null;
        }
        AudioEncoderThread audioServer = this.audioServer;
        if (audioServer != null) {
            AudioEncoderThread audioServer2 = audioServer;
            // The encoder's running flag and the static isAudioStreaming are cleared before its
            // sockets are closed.
            audioServer2.running = false;
            isAudioStreaming = false;
            SocketHandlerThread recordingSink = audioServer2.recordingSink;
            if (recordingSink != null) {
                recordingSink.running = false;
                OutputStream output = recordingSink.output;
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException ex) {
                        GeneralUtils.logIOException(ex);
                    }
                }
                Socket socket = recordingSink.clientSocket;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex) {
                        GeneralUtils.logIOException(ex);
                    }
                }
                ServerSocket serverSocket = recordingSink.serverSocket;
                if (serverSocket != null) {
                    try {
                        serverSocket.close();
                        AppLogger.getInstance().getClass();
                        recordingSink.serverSocket = null;
                    } catch (IOException ex) {
                        GeneralUtils.logIOException(ex);
                    }
                }
                audioServer2.recordingSink = null;
            }
            AudioEncoderThread.instance = null;
            this.audioServer = null;
        }
    }

    public CallStatusListener nsdHelper;

    public VideoEncoderConfig videoServer;
    public AudioEncoderThread audioServer;
    public TcpServerThread videoStreamer;

    public static boolean isCameraStreaming;
    public static boolean isCameraShared;
    public static boolean isRemoteControlled;
    public static boolean isAudioStreaming;
    public static boolean isSecondaryCall;

    /**
     * The contains check only avoids logging; adding an existing listener leaves the set
     * unchanged.
     */
    public synchronized void addListener(CallEventListener listener) {
        if (!listeners.contains(listener)) {
            AppLogger logger = AppLogger.getInstance();
            Objects.toString(listener);
            logger.getClass();
            listeners.add(listener);
        }
    }

    /**
     * Linear scan returning the first non-null entry with the matching session id, or null when
     * none matches; showCallNotification and onSensorChanged handle that null.
     */
    public CallData findCallData(long sessionId) {
        for (CallData callData : callDataList) {
            if (callData != null && callData.getSessionId() == sessionId) {
                return callData;
            }
        }
        return null;
    }

    /**
     * Removing a listener that is not present does nothing.
     */
    public synchronized void removeListener(CallEventListener listener) {
        if (listeners.contains(listener)) {
            AppLogger logger = AppLogger.getInstance();
            Objects.toString(listener);
            logger.getClass();
            listeners.remove(listener);
        }
    }

    // Resolves the SMS thread id through the hidden Telephony.Threads API
    public static long getOrCreateThreadId(JseForegroundService service, HashSet<String> recipients) {
        // Any failure, including a missing class or method, an invocation error or a null result
        // failing to unbox to long, is rethrown as IllegalArgumentException with the original
        // cause.
        try {
            Method method = Class.forName("android.provider.Telephony$Threads")
                    .getMethod("getOrCreateThreadId", Context.class, Set.class);
            method.setAccessible(true);
            return (Long) method.invoke(null, service, recipients);
        } catch (Exception e) {
            throw new IllegalArgumentException("Unable to find or allocate a thread ID.", e);
        }
    }

    /**
     * Posts a kind-19 DispatchTask to the main thread, so callers on any thread can send events
     * once onCreate has created mainHandler.
     */
    public void sendCallEvent(final String[] callEvents) {
        mainHandler.post(new DispatchTask(this, callEvents, 19));
    }
}
